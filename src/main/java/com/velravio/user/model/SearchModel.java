/*
 * A single flat search result that can carry album fields, artist fields and audio fields at once,
 * plus a shared type and like value and a playlist string. Every value is set in the one
 * constructor and read through getters.
 */
package com.velravio.user.model;

public class SearchModel {
    String albumId;
    String albumTitle;
    String albumImage;
    /**
     * One type field is shared by all three field groups. Nothing in this class says which group
     * is filled in.
     */
    String type;
    String like;
    String artistsId;
    String artistsName;
    String artistsImage;
    String artistfollow;
    String audioId;
    /**
     * Separate from albumId: this is the album of the audio result, while albumId belongs to the
     * album fields.
     */
    String audio_album_id;
    String audioTitle;
    String audioLink;
    String audioImage;
    String playlist;


    /**
     * Fifteen positional Strings in the order album, type and like, then artist, then audio, then
     * playlist. Any unused group still has to be passed as placeholders, and a swap between
     * neighbours, such as audioLink and audioImage, compiles without error.
     */
    public SearchModel(String albumId, String albumTitle, String albumImage, String type, String like, String artistsId, String artistsName, String artistsImage, String artistfollow, String audioId, String audio_album_id, String audioTitle, String audioLink, String audioImage, String playlist) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.type = type;
        this.like = like;
        this.artistsId = artistsId;
        this.artistsName = artistsName;
        this.artistsImage = artistsImage;
        this.artistfollow = artistfollow;
        this.audioId = audioId;
        this.audio_album_id = audio_album_id;
        this.audioTitle = audioTitle;
        this.audioLink = audioLink;
        this.audioImage = audioImage;
        this.playlist = playlist;
    }

    public String getAudio_album_id() {
        return audio_album_id;
    }

    public String getArtistfollow() {
        return artistfollow;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getType() {
        return type;
    }

    public String getLike() {
        return like;
    }

    public String getArtistsId() {
        return artistsId;
    }

    public String getArtistsName() {
        return artistsName;
    }

    public String getArtistsImage() {
        return artistsImage;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public String getPlaylist() {
        return playlist;
    }
}
