package com.prirorex.dualmusicplayer;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import app.equalizer.ThemedActivity;
import app.equalizer.TrackListFragment;

/**
 * The searchable activity: the tracks that match the search intent's query, listed by a
 * TrackListFragment with load key 5.
 */
public class SearchTracksActivity extends ThemedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(query);
        a(toolbar);
        // Load key 5 is the search listing.
        TrackListFragment fragment = TrackListFragment.newInstance(5);
        // The query is put before the fragment is added, so it is there when the fragment loads.
        fragment.i.putString("query", query);
        k().a(fragment, findViewById(R.id.list_container));
    }
}
