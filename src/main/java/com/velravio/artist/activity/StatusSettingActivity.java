/*
 * Lets the user choose whether their posts are public or private, stored in SessionManager as
 * status "0" or "1". initUI reads the stored value and marks the current choice with a check mark
 * and white text. Tapping either row saves the new value and leaves the screen at once, so the
 * screen never redraws the choice itself.
 */
package com.velravio.artist.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.helper.SessionManager;

public class StatusSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_public, iv_private, iv_p_right, iv_pri_right;
    private TextView txt_public, txt_private;
    private RelativeLayout ly_public, ly_private;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_setting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Visibility Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Created before initUI, which reads the stored status from it.
        sessionManager = new SessionManager(StatusSettingActivity.this);

        initUI();
        ly_public.setOnClickListener(this);
        ly_private.setOnClickListener(this);


    }

    private void initUI() {
        iv_public = findViewById(R.id.iv_post_public);
        iv_private = findViewById(R.id.iv_post_private);

        ly_public = findViewById(R.id.ly_public);
        ly_private = findViewById(R.id.ly_private);

        iv_p_right = findViewById(R.id.iv_post_publicright);
        iv_pri_right = findViewById(R.id.iv_post_privateright);

        txt_public = findViewById(R.id.txt_post_public);
        txt_private = findViewById(R.id.txt_post_private);

        // Integer.parseInt throws NumberFormatException if the stored status is null or not a
        // number. Any number other than 0 or 1 leaves both rows in their layout's default look.
        if (Integer.parseInt(sessionManager.getstatus()) == 0) {
            iv_p_right.setVisibility(View.VISIBLE);
            iv_pri_right.setVisibility(View.GONE);
            txt_public.setTextColor(getResources().getColor(R.color.white));
        } else if (Integer.parseInt(sessionManager.getstatus()) == 1) {
            iv_pri_right.setVisibility(View.VISIBLE);
            iv_p_right.setVisibility(View.GONE);
            txt_private.setTextColor(getResources().getColor(R.color.white));

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, and the item is still passed to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Saves the choice as a string before going back, so the value is stored even though the
        // screen closes straight away. Taps on any other view do nothing.
        switch (view.getId()) {
            case R.id.ly_public:
                sessionManager.setstatus("0");
                onBackPressed();
                break;
            case R.id.ly_private:
                sessionManager.setstatus("1");
                onBackPressed();
                break;
        }
    }
}
