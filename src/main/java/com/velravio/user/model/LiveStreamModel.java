/*
 * Describes one live stream: id, title, image reference, date, combined date-time, time, price,
 * currency, currency symbol and a user-pay value, all strings. They are set once in the
 * constructor and read through getters.
 */
package com.velravio.user.model;

public class LiveStreamModel {

    String stream_id;
    String stream_title;
    String stream_image;
    /**
     * Three time fields coexist: stream_date, stream_datetime and stream_time. They are separate
     * strings that are never derived from one another, so keeping them consistent is up to the
     * caller.
     */
    String stream_date;
    String stream_datetime;
    String stream_time;
    /**
     * Price stays a String here. Parsing for display or comparison is up to callers.
     */
    String stream_price;
    String currency;
    String currency_symbol;
    /**
     * A raw string. Nothing here turns it into a boolean.
     */
    String user_pay;

    /**
     * Ten positional String arguments. The order date, datetime, time must be kept, because
     * swapping any two of them still compiles.
     */
    public LiveStreamModel(String stream_id, String stream_title, String stream_image, String stream_date, String stream_datetime, String stream_time, String stream_price, String currency, String currency_symbol, String user_pay) {
        this.stream_id = stream_id;
        this.stream_title = stream_title;
        this.stream_image = stream_image;
        this.stream_date = stream_date;
        this.stream_datetime = stream_datetime;
        this.stream_time = stream_time;
        this.stream_price = stream_price;
        this.currency = currency;
        this.currency_symbol = currency_symbol;
        this.user_pay = user_pay;
    }

    public String getStream_datetime() {
        return stream_datetime;
    }

    public String getStream_time() {
        return stream_time;
    }

    public String getStream_price() {
        return stream_price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getUser_pay() {
        return user_pay;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_title() {
        return stream_title;
    }

    public String getStream_image() {
        return stream_image;
    }

    public String getStream_date() {
        return stream_date;
    }
}
