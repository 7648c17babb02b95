/*
 * Carries one artist's id, name, image reference, type and follow value as strings. They are set
 * in the constructor and read through getters only.
 */
package com.velravio.user.model;

public class ArtistsModel {
    String artistsId;
    String artistsName;
    String artistsImage;
    String type;
    String follow;

    /**
     * All five arguments are positional Strings, so callers must keep the order id, name, image,
     * type, follow. Swapping name and image, for example, still compiles.
     */
    public ArtistsModel(String artistsId, String artistsName, String artistsImage, String type, String follow) {
        this.artistsId = artistsId;
        this.artistsName = artistsName;
        this.artistsImage = artistsImage;
        this.type = type;
        this.follow = follow;
    }

    public String getFollow() {
        return follow;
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

    public String getType() {
        return type;
    }
}
