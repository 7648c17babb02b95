/*
 * Holds one followed artist's id, name, image reference and status as strings, set once in the
 * constructor and read through getters.
 */
package com.velravio.user.model;

public class FollowingModel {
    String artist_id;
    String name;
    String image;
    String status;

    public FollowingModel(String artist_id, String name, String image, String status) {
        this.artist_id = artist_id;
        this.name = name;
        this.image = image;
        this.status = status;
    }

    public String getArtist_id() {
        return artist_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
