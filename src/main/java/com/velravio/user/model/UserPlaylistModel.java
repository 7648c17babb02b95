/*
 * Holds a playlist's id, name and image as three strings set by the constructor and read through
 * getters. There are no checks, so nulls pass through unchanged.
 */
package com.velravio.user.model;

public class UserPlaylistModel {
    String playlist_id, playlist_name,playlist_image;

    public UserPlaylistModel(String playlist_id, String playlist_name, String playlist_image) {
        this.playlist_id = playlist_id;
        this.playlist_name = playlist_name;
        this.playlist_image = playlist_image;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylist_image() {
        return playlist_image;
    }
}
