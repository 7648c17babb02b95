/*
 * Holds one suggested track for a user playlist: its id, title, image, album, artist and type.
 * Every field except selected is fixed at construction.
 */
package com.velravio.user.model;

/**
 * One song suggested for a user playlist; selected turns true once it has been added.
 */
public class AddPlaylistSuggestionModel {
    String audio_id, audio_title, audio_image, album, artist, type;
    /**
     * Because this flag is mutable, an item can be marked in place without building a new object.
     */
    boolean selected;

    public AddPlaylistSuggestionModel(String audio_id, String audio_title, String audio_image, String album, String artist, String type, boolean selected) {
        this.audio_id = audio_id;
        this.audio_title = audio_title;
        this.audio_image = audio_image;
        this.album = album;
        this.artist = artist;
        this.type = type;
        this.selected = selected;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public String getAudio_title() {
        return audio_title;
    }

    public String getAudio_image() {
        return audio_image;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Changes only the flag; no other field changes after construction.
        this.selected = selected;
    }
}
