package com.velravio.user.activity;

/**
 * The music languages screen of the settings: the onboarding screen itself. LanguagesAdapter records
 * the rows that arrive ticked in LanguagesActivity.langList, which is the inherited map Done sends,
 * so the languages already chosen are kept; Done saves them and opens home, as after onboarding.
 */
public class LanguagesActivity extends RegisterLanguageActivity {
}
