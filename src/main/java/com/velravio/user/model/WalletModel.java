/*
 * Keeps one wallet entry's item type, amount and creation time as raw strings from the
 * constructor. None are parsed, so callers convert or format them.
 */
package com.velravio.user.model;

public class WalletModel {
    String item_type,artist_amount,created_at;

    public WalletModel(String item_type, String artist_amount, String created_at) {
        this.item_type = item_type;
        this.artist_amount = artist_amount;
        this.created_at = created_at;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getArtist_amount() {
        return artist_amount;
    }


    public String getCreated_at() {
        return created_at;
    }
}
