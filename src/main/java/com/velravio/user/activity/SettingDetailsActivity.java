package com.velravio.user.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.volley.Api;

/**
 * Shows the page named by the extra "settings" ("privacy", "terms" or "faq") in a WebView.
 */
public class SettingDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_details);
        String settings = getIntent().getStringExtra("settings");
        String url = "faq".equals(settings) ? Api.Faq : "terms".equals(settings) ? Api.terms : Api.privacy;
        ((WebView) findViewById(R.id.web_settings)).loadUrl(url);
    }
}
