/*
 * Holds a language's id, name and like value as strings, set in the constructor and read through
 * getters.
 */
package com.velravio.user.model;

public class LangModel {

    String langId;
    String langName;
    String like;

    public LangModel(String langId, String langName, String like) {
        this.langId = langId;
        this.langName = langName;
        this.like = like;
    }

    public String getLike() {
        return like;
    }


    public String getLangId() {
        return langId;
    }

    public String getLangName() {
        return langName;
    }
}
