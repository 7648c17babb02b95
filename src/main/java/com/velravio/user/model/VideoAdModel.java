/*
 * Wraps four strings for an ad (title, video, link and link label), assigned once by the
 * constructor and returned as given by the getters, without validation.
 */
package com.velravio.user.model;

public class VideoAdModel {
    String title,ad_video,link,link_label;

    public VideoAdModel(String title, String ad_video, String link, String link_label) {
        this.title = title;
        this.ad_video = ad_video;
        this.link = link;
        this.link_label = link_label;
    }

    public String getTitle() {
        return title;
    }

    public String getAd_video() {
        return ad_video;
    }

    public String getLink() {
        return link;
    }

    public String getLink_label() {
        return link_label;
    }
}
