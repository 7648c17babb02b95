/*
 * Describes one paid audio track: ids, title, link, image reference, album, language, type, price
 * fields, artist, playlist and like value, all strings. They are set once in the constructor and
 * read through getters.
 */
package com.velravio.user.model;

public class PaidAudioModel {

    String audioId;
    String audioTitle;
    String audioLink;
    String audioImage;
    /**
     * Album id for this track, stored as a String.
     */
    String album_id;
    String album;
    String language;
    String type;
    String price;
    String price_currency;
    String currency_symbol;
    String artist;
    String playlist;
    String like;

    /**
     * Fourteen positional Strings. The album id is fifth, after audioImage, while AudioModel takes
     * it second. This model also has price_currency but no downloaded-image or payment fields, so
     * converting between the two is not a one-to-one copy.
     */
    public PaidAudioModel(String audioId, String audioTitle, String audioLink, String audioImage, String album_id, String album, String language, String type, String price, String price_currency, String currency_symbol, String artist, String playlist, String like) {
        this.audioId = audioId;
        this.audioTitle = audioTitle;
        this.audioLink = audioLink;
        this.audioImage = audioImage;
        this.album_id = album_id;
        this.album = album;
        this.language = language;
        this.type = type;
        this.price = price;
        this.price_currency = price_currency;
        this.currency_symbol = currency_symbol;
        this.artist = artist;
        this.playlist = playlist;
        this.like = like;
    }

    public String getAlbum_id() {
        return album_id;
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

    public String getAlbum() {
        return album;
    }

    public String getLanguage() {
        return language;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_currency() {
        return price_currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getArtist() {
        return artist;
    }

    public String getPlaylist() {
        return playlist;
    }

    public String getLike() {
        return like;
    }
}
