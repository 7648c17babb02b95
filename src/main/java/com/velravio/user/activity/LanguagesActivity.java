package com.velravio.user.activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * The music languages screen of the settings. LanguagesAdapter records the rows that arrive ticked
 * in langList, keyed by position.
 */
public class LanguagesActivity extends AppCompatActivity {

    public static HashMap<Integer, String> langList = new HashMap<Integer, String>();
}
