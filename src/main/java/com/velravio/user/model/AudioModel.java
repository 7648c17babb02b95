/*
 * Describes one audio track: ids, title, stream link, image reference, price and currency symbol,
 * album, language, type, artist, playlist and like value, all as strings. It can also hold an
 * optional byte array for a locally stored image and a payment string. Everything is set once in
 * the constructor and read through getters.
 */
package com.velravio.user.model;

public class AudioModel {


    String audioId;
    String albumId;
    String audioTitle;
    String audioLink;
    String audioImage;
    String price;
    String currency_symbol;
    String album;
    String language;
    String type;
    String artist;
    String playlist;
    String like;
    /**
     * Image bytes for a downloaded copy. The constructor keeps the passed array reference and the
     * getter returns it directly, so callers share one array.
     */
    byte[] downloadedAudioImage;
    String payment;

    /**
     * Fifteen positional arguments, fourteen of them Strings, so the compiler only catches a
     * misplaced byte array. Here albumId comes second; in PaidAudioModel the album id follows
     * audioImage, so code moving data between the two must reorder the arguments.
     */
    public AudioModel(String audioId, String albumId, String audioTitle, String audioLink, String audioImage, String price, String currency_symbol, String album, String language, String type, String artist, String playlist, String like, byte[] downloadedAudioImage, String payment) {
        this.audioId = audioId;
        this.albumId = albumId;
        this.audioTitle = audioTitle;
        this.audioLink = audioLink;
        this.audioImage = audioImage;
        this.price = price;
        this.currency_symbol = currency_symbol;
        this.album = album;
        this.language = language;
        this.type = type;
        this.artist = artist;
        this.playlist = playlist;
        this.like = like;
        this.downloadedAudioImage = downloadedAudioImage;
        this.payment = payment;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getPayment() {
        return payment;
    }

    public byte[] getDownloadedAudioImage() {
        return downloadedAudioImage;
    }


    public String getAudioId() {
        return audioId;
    }

    public String getPlaylist() {
        return playlist;
    }

    public String getLike() {
        return like;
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

    public String getArtist() {
        return artist;
    }

    public String getAlbumId() {
        return albumId;
    }

    /**
     * Returns the same payment field as getPayment. Despite the "is" prefix it yields a String,
     * not a boolean.
     */
    public String isPayment() {
        return payment;
    }
}
