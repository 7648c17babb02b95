/*
 * Carries one album's id, title, image reference, price, price currency, currency symbol, type and
 * like value, all as strings. They are fixed in the constructor and read through getters, with no
 * setters.
 */
package com.velravio.user.model;

public class AlbumModel {
    String albumId;
    String albumTitle;
    String albumImage;
    /**
     * The price is kept as a String and never parsed here, so number formatting and validation are
     * left to whoever creates or displays the model.
     */
    String price;
    String price_currency;
    String currency_symbol;
    String type;
    String like;

    /**
     * All eight arguments are Strings taken by position, so swapping two, for example price and
     * price_currency, compiles without error. Note that PaidAlbumModel takes type before price,
     * while this constructor takes it after currency_symbol.
     */
    public AlbumModel(String albumId, String albumTitle, String albumImage, String price, String price_currency, String currency_symbol, String type, String like) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.price = price;
        this.price_currency = price_currency;
        this.currency_symbol = currency_symbol;
        this.type = type;
        this.like = like;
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

    public String getLike() {
        return like;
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
}
