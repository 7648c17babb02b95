/*
 * Shows the about-app screen: four menu rows and a back icon. The privacy, terms and FAQ rows each
 * open SettingDetailsActivity with a "settings" extra of "privacy", "terms" or "faq", so that one
 * screen serves all three by reading that key. The review row shows ReviewAppDialog through the
 * support fragment manager under the tag "review". The rows share this activity's onClick, which
 * picks the action from the clicked view's id.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.dialog.ReviewAppDialog;

public class AboutAppActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_backabout;
    private LinearLayout ly_review_app, ly_privacy, ly_terms, ly_faq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        iv_backabout = findViewById(R.id.iv_backabout);
        ly_privacy = findViewById(R.id.ly_privacy);
        ly_terms = findViewById(R.id.ly_terms);
        ly_faq = findViewById(R.id.ly_faq);
        ly_review_app = findViewById(R.id.ly_review_app);



        // The back icon is handled here, not in onClick, which has no case for its id.
        iv_backabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ly_review_app.setOnClickListener(this);
        ly_privacy.setOnClickListener(this);
        ly_terms.setOnClickListener(this);
        ly_faq.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ly_privacy:
                Intent i = new Intent(this, SettingDetailsActivity.class);
                i.putExtra("settings", "privacy");
                this.startActivity(i);
                break;

            case R.id.ly_faq:
                Intent i2 = new Intent(this, SettingDetailsActivity.class);
                i2.putExtra("settings", "faq");
                this.startActivity(i2);
                break;

            case R.id.ly_terms:
                Intent i1 = new Intent(this, SettingDetailsActivity.class);
                i1.putExtra("settings", "terms");
                this.startActivity(i1);
                break;
            // Shown as a dialog fragment over this screen, so no new activity starts.
            case R.id.ly_review_app:
                ReviewAppDialog reviewAppDialog = new ReviewAppDialog();
                reviewAppDialog.show(getSupportFragmentManager(), "review");
                break;

        }
    }
}
