package com.velravio.artist.model;

/**
 * One user who follows the artist, as listed by ArtistFollowerApi.
 */
public class FollowerModel {
    String user_id, name, image;

    public FollowerModel(String user_id, String name, String image) {
        this.user_id = user_id;
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
