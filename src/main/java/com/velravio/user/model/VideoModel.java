/*
 * Holds ten string values for one video, including its price, currency, creator and user_pay
 * fields. They are filled by a single constructor and read through getters, with no setters or
 * checks.
 */
package com.velravio.user.model;

public class VideoModel {
    /**
     * These fields are package-private, so besides the constructor, classes in this package can
     * change them. Every value, price included, is stored as text, so numeric use needs parsing.
     */
    String video_id, video_title, video_image,artist_video,video_price,currency,
            creater_id,creater_name,currency_symbol,user_pay;

    /**
     * All ten parameters are Strings, so the compiler cannot catch a swapped pair; callers must
     * pass them in exactly this order.
     */
    public VideoModel(String video_id, String video_title, String video_image, String artist_video,
                      String video_price, String currency, String creater_id,
                      String creater_name, String currency_symbol, String user_pay) {
        this.video_id = video_id;
        this.video_title = video_title;
        this.video_image = video_image;
        this.artist_video = artist_video;
        this.video_price = video_price;
        this.currency = currency;
        this.creater_id = creater_id;
        this.creater_name = creater_name;
        this.currency_symbol = currency_symbol;
        this.user_pay = user_pay;
    }

    public String getCreater_id() {
        return creater_id;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public String getUser_pay() {
        return user_pay;
    }

    public String getArtist_video() {
        return artist_video;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_price() {
        return video_price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }
}
