/*
 * Keeps tracks, artists and albums as JSONArray fields; each setter stores the reference it is
 * given without copying, so the view model and its callers share the same array.
 */
package com.prirorex.dualmusicplayer;

import a.a.b.t;

import org.json.JSONArray;

/**
 * View model holding the track, artist and album lists; clearLists sets all three to null.
 */
public class ListViewModel extends t {
    /**
     * The fields are public, so code can also change them without going through the setters.
     */
    public JSONArray artists;
    public JSONArray albums;
    public JSONArray tracks;

    public JSONArray getTracks() {
        return tracks;
    }

    public void setTracks(final JSONArray tracks) {
        this.tracks = tracks;
    }

    public JSONArray getArtists() {
        return artists;
    }

    public JSONArray getAlbums() {
        return albums;
    }

    public void setArtists(final JSONArray artists) {
        this.artists = artists;
    }

    public void setAlbums(final JSONArray albums) {
        this.albums = albums;
    }

    public void clearLists(){
        setArtists(null);
        setAlbums(null);
        setTracks(null);
    }
}
