/*
 * Pairs an album name with raw image bytes. The constructor stores the given array reference, and
 * getAlbum_image returns that same array, so changes made through either are seen by both.
 */
package com.velravio.user.model;

public class AlbumDownloadModel {
    String album_name;
    byte[] album_image;

    public AlbumDownloadModel(String album_name, byte[] album_image) {
        this.album_name = album_name;
        this.album_image = album_image;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public byte[] getAlbum_image() {
        return album_image;
    }
}
