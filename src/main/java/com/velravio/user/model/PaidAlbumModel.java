/*
 * Carries one paid album's id, title, image reference, type, price, price currency, currency
 * symbol and like value as strings. They are set in the constructor and read through getters.
 */
package com.velravio.user.model;

public class PaidAlbumModel {
    String albumId;
    String albumTitle;
    String albumImage;
    String type;
    String price;
    String price_currency;
    String currency_symbol;
    String like;

    /**
     * The fields match AlbumModel's, but the argument order differs: type comes fourth, before
     * price. Reusing an AlbumModel call pattern, such as passing price fourth, would store the
     * price as the type without any compile error.
     */
    public PaidAlbumModel(String albumId, String albumTitle, String albumImage, String type, String price, String price_currency, String currency_symbol, String like) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.type = type;
        this.price = price;
        this.price_currency = price_currency;
        this.currency_symbol = currency_symbol;
        this.like = like;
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
}
