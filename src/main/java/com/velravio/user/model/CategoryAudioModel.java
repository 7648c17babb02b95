/*
 * Groups a language id and name with a list of SubCategroyModel entries, set in the constructor
 * and read through getters.
 */
package com.velravio.user.model;

import java.util.ArrayList;

public class CategoryAudioModel {

    String languageId;
    String languageName;
    /**
     * The constructor keeps the given list reference and getArrayList returns it. Adding to or
     * removing from it changes this model's contents too.
     */
    ArrayList<SubCategroyModel> arrayList;

    public CategoryAudioModel(String languageId, String languageName, ArrayList<SubCategroyModel> arrayList) {
        this.languageId = languageId;
        this.languageName = languageName;
        this.arrayList = arrayList;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public ArrayList<SubCategroyModel> getArrayList() {
        return arrayList;
    }
}
