package com.prirorex.dualmusicplayer;

import a.a.b.t;

import org.json.JSONArray;

/**
 * View model holding three JSON playlists; clearPlaylists sets all three to null.
 */
public class ListViewModel extends t {
    public JSONArray playlistOne;
    public JSONArray playlistTwo;
    public JSONArray playlist;

    public JSONArray getPlaylist() {
        return playlist;
    }

    public void setPlaylist(final JSONArray playlist) {
        this.playlist = playlist;
    }

    public JSONArray getPlaylistOne() {
        return playlistOne;
    }

    public JSONArray getPlaylistTwo() {
        return playlistTwo;
    }

    public void setPlaylistOne(final JSONArray playlistOne) {
        this.playlistOne = playlistOne;
    }

    public void setPlaylistTwo(final JSONArray playlistTwo) {
        this.playlistTwo = playlistTwo;
    }

    public void clearPlaylists(){
        setPlaylistOne(null);
        setPlaylistTwo(null);
        setPlaylist(null);
    }
}
