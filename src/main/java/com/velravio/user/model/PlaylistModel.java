/*
 * Holds one playlist's id, title, image reference, creator value and type as strings. They are set
 * in the constructor and read through getters.
 */
package com.velravio.user.model;

public class PlaylistModel {
    String playlist_id;
    String playlist_title;
    String playlist_image;
    /**
     * Stored as a raw string and exposed through getPlaylist_by. Nothing here checks it.
     */
    String playlist_by;
    String type;

    public PlaylistModel(String playlist_id, String playlist_title, String playlist_image, String playlist_by, String type) {
        this.playlist_id = playlist_id;
        this.playlist_title = playlist_title;
        this.playlist_image = playlist_image;
        this.playlist_by = playlist_by;
        this.type = type;
    }

    public String getPlaylist_by() {
        return playlist_by;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_title() {
        return playlist_title;
    }

    public String getPlaylist_image() {
        return playlist_image;
    }

    public String getType() {
        return type;
    }
}
