/*
 * Carries one plan's ten string values, copied unchanged from the constructor arguments into
 * fields and exposed only through getters. Interval, trial period and price are kept as text, so
 * any arithmetic or comparison on them needs parsing by the caller.
 */
package com.velravio.user.model;

public class SubscriptionPlanModel {

    /**
     * No access modifier, so code in this package can still overwrite these after construction. No
     * value is checked, and null or empty strings pass through as given.
     */
    String subscription_id, plan_title, description, interval, interval_type,
            trial_period, price, currecny, currency_symbol, subscription_setting;

    /**
     * Every parameter is a String, so swapping two (for example interval and interval_type) still
     * compiles and silently stores the wrong values.
     */
    public SubscriptionPlanModel(String subscription_id, String plan_title, String description, String interval,
                                 String interval_type, String trial_period, String price, String currecny,
                                 String currency_symbol, String subscription_setting) {
        this.subscription_id = subscription_id;
        this.plan_title = plan_title;
        this.description = description;
        this.interval = interval;
        this.interval_type = interval_type;
        this.trial_period = trial_period;
        this.price = price;
        this.currecny = currecny;
        this.currency_symbol = currency_symbol;
        this.subscription_setting = subscription_setting;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public String getPlan_title() {
        return plan_title;
    }

    public String getDescription() {
        return description;
    }

    public String getInterval() {
        return interval;
    }

    public String getInterval_type() {
        return interval_type;
    }

    public String getTrial_period() {
        return trial_period;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrecny() {
        return currecny;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getSubscription_setting() {
        return subscription_setting;
    }
}
