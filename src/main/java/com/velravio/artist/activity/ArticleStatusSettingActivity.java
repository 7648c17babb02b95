/*
 * Lets the user pick whether an article is public or private and hands the choice back to the
 * screen that started it. The current value arrives as the post_status extra, and initUI marks the
 * matching row with a tick and primary-coloured text. Tapping either row puts the new value into
 * the launching intent, returns it with RESULT_OK and closes the screen.
 */
package com.velravio.artist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.helper.SessionManager;

public class ArticleStatusSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txt_public, txt_private;
    /**
     * Status passed in by the caller, read once in onCreate before initUI uses it.
     */
    private String post_status;
    private ImageView iv_public, iv_p_right, iv_private, iv_pri_right;
    private RelativeLayout ly_public, ly_private;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_status_setting);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Visibility Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

        }

        if (getIntent() != null) {
            post_status = getIntent().getStringExtra("post_status");
        }

        sessionManager = new SessionManager(this);

        // Runs after post_status is read, because the tick and colour choice depends on it; the
        // click listeners are attached only once the rows exist.
        initUI();

        ly_public.setOnClickListener(this);
        ly_private.setOnClickListener(this);
    }

    private void initUI() {

        iv_public = findViewById(R.id.iv_article_post_public);
        iv_private = findViewById(R.id.iv_article_post_private);
        ly_public = findViewById(R.id.ly_article_public);
        ly_private = findViewById(R.id.ly_article_private);
        iv_p_right = findViewById(R.id.iv_article_post_publicright);
        iv_pri_right = findViewById(R.id.iv_article_post_privateright);
        txt_public = findViewById(R.id.txt_article_post_public);
        txt_private = findViewById(R.id.txt_article_post_private);

        // Matching ignores case, so the "Public" this screen returns selects the public row when
        // it is passed back in; any other value, including "Private", selects the private row.
        if (post_status.equalsIgnoreCase("public")) {
            iv_p_right.setVisibility(View.VISIBLE);
            iv_pri_right.setVisibility(View.GONE);

            txt_public.setTextColor(getResources().getColor(R.color.colorPrimary));

            iv_public.setImageDrawable(getResources().getDrawable(R.drawable.world_appcolor));

        } else {
            iv_pri_right.setVisibility(View.VISIBLE);
            iv_p_right.setVisibility(View.GONE);

            txt_private.setTextColor(getResources().getColor(R.color.colorPrimary));

            iv_private.setImageDrawable(getResources().getDrawable(R.drawable.private_blue));
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow behaves like the back key, leaving without setting a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_article_public:
                // The caller's own intent is reused as the result, so any extras it sent come back
                // along with the new post_status.
                Intent intent = getIntent();
                intent.putExtra("post_status", "Public");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ly_article_private:
                Intent intent1 = getIntent();
                intent1.putExtra("post_status", "Private");
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }
}
