/*
 * Holds one ad banner's title, image reference, link and link label as strings. The constructor
 * sets them once and getters read them back; the class has no setters.
 */
package com.velravio.user.model;

public class AdBannerModel {

    String title;
    String ad_image;
    String link;
    String link_label;

    public AdBannerModel(String title, String ad_image, String link, String link_label) {
        this.title = title;
        this.ad_image = ad_image;
        this.link = link;
        this.link_label = link_label;
    }

    public String getTitle() {
        return title;
    }

    public String getAd_image() {
        return ad_image;
    }

    public String getLink() {
        return link;
    }

    public String getLink_label() {
        return link_label;
    }
}
