/*
 * Holds one item's eight string values (id, title, image, price, price currency, currency symbol,
 * type, like). They are set once through the constructor and read back through getters. Nothing is
 * parsed, so price stays text and any formatting or arithmetic is left to callers.
 */
package com.velravio.user.model;

public class SubCategroyModel {
    /**
     * The fields have no access modifier and there are no setters. Only the constructor and
     * classes in this package can assign them, and each keeps whatever was passed, null included.
     */
    String albumId, albumTitle, albumImage,price,price_currency,currency_symbol,type,like;

    public SubCategroyModel(String albumId, String albumTitle, String albumImage, String price, String price_currency,
                            String currency_symbol, String type, String like) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.price = price;
        this.price_currency = price_currency;
        this.currency_symbol = currency_symbol;
        this.type=type;
        this.like=like;
    }

    public String getPrice_currency() {
        return price_currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getPrice() {
        return price;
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
