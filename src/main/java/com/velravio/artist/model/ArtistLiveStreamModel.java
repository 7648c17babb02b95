/*
 * Holds one live stream entry as six strings: its ids, its title, its image, and the advertisement
 * and stream status values. All are set once in the constructor and only read back through
 * getters. There are no setters or checks, so null or empty values pass through as given.
 */
package com.velravio.artist.model;

public class ArtistLiveStreamModel {
    String stream_id,wowza_id,stream_title,image,advertisement_status,stream_status;

    public ArtistLiveStreamModel(String stream_id, String wowza_id, String stream_title, String image, String advertisement_status, String stream_status) {
        this.stream_id = stream_id;
        this.wowza_id = wowza_id;
        this.stream_title = stream_title;
        this.image = image;
        this.advertisement_status = advertisement_status;
        this.stream_status = stream_status;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getWowza_id() {
        return wowza_id;
    }

    public String getStream_title() {
        return stream_title;
    }

    public String getImage() {
        return image;
    }

    public String getAdvertisement_status() {
        return advertisement_status;
    }

    public String getStream_status() {
        return stream_status;
    }
}
