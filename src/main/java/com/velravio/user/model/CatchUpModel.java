/*
 * Describes one catch-up item: id, title, image reference, date, time, price, currency, currency
 * symbol and a user-pay value, all strings. They are set once in the constructor and read through
 * getters.
 */
package com.velravio.user.model;

public class CatchUpModel {
    String catchup_id;
    String catchup_title;
    String catchup_image;
    /**
     * Date and time are kept as two separate strings. Nothing here parses or combines them, so
     * their format is whatever the creator supplied.
     */
    String catchup_date;
    String catchup_time;
    /**
     * Price is a String. Any arithmetic or comparison needs parsing by the caller.
     */
    String catchup_price;
    /**
     * Currency and currency_symbol are stored independently, and nothing keeps them consistent
     * with each other.
     */
    String currency;
    String currency_symbol;
    /**
     * Kept as a raw string. This class does not turn it into a paid or unpaid flag.
     */
    String user_pay;

    public CatchUpModel(String catchup_id, String catchup_title, String catchup_image, String catchup_date, String catchup_time, String catchup_price, String currency, String currency_symbol, String user_pay) {
        this.catchup_id = catchup_id;
        this.catchup_title = catchup_title;
        this.catchup_image = catchup_image;
        this.catchup_date = catchup_date;
        this.catchup_time = catchup_time;
        this.catchup_price = catchup_price;
        this.currency = currency;
        this.currency_symbol = currency_symbol;
        this.user_pay = user_pay;
    }

    public String getCatchup_id() {
        return catchup_id;
    }

    public String getCatchup_title() {
        return catchup_title;
    }

    public String getCatchup_image() {
        return catchup_image;
    }

    public String getCatchup_date() {
        return catchup_date;
    }

    public String getCatchup_time() {
        return catchup_time;
    }

    public String getCatchup_price() {
        return catchup_price;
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
}
