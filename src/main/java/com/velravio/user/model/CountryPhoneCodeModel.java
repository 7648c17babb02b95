/*
 * Holds a country name, country code and phone code as strings, set in the constructor and read
 * through getters.
 */
package com.velravio.user.model;

public class CountryPhoneCodeModel {
    String country;
    String country_code;
    String phone_code;

    public CountryPhoneCodeModel(String country, String country_code, String phone_code) {
        this.country = country;
        this.country_code = country_code;
        this.phone_code = phone_code;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPhone_code() {
        return phone_code;
    }
}
