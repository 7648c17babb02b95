/*
 * Holds one billing record's date, service start and end, currency, currency symbol, paid amount,
 * payment mode and status as strings. They are set in the constructor and read through getters.
 */
package com.velravio.user.model;

public class PaymentHistoryModel {
    String billing_date;
    /**
     * Start and end are separate strings with no parsing or ordering check, so an end before a
     * start is stored as given.
     */
    String streaming_services_start;
    String streaming_services_end;
    String currency;
    String currency_symbol;
    /**
     * The amount is a String, so totals or comparisons need parsing by the caller.
     */
    String paid_amount;
    String payment_mode;
    /**
     * The getter takes its name from this field's spelling, so callers must use getPaymetn_status.
     */
    String paymetn_status;

    public PaymentHistoryModel(String billing_date, String streaming_services_start, String streaming_services_end, String currency, String currency_symbol, String paid_amount, String payment_mode, String paymetn_status) {
        this.billing_date = billing_date;
        this.streaming_services_start = streaming_services_start;
        this.streaming_services_end = streaming_services_end;
        this.currency = currency;
        this.currency_symbol = currency_symbol;
        this.paid_amount = paid_amount;
        this.payment_mode = payment_mode;
        this.paymetn_status = paymetn_status;
    }

    public String getBilling_date() {
        return billing_date;
    }

    public String getStreaming_services_start() {
        return streaming_services_start;
    }

    public String getStreaming_services_end() {
        return streaming_services_end;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPaymetn_status() {
        return paymetn_status;
    }
}
