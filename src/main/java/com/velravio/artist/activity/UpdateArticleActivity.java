/*
 * Fills an article editor from the launching intent, lets the user swap the image or the
 * visibility through a picker and a settings screen, then sends everything with
 * ArtistUpdateArticleApi. post_id and post_status come from the extras. post_status is then
 * replaced by whatever ArticleStatusSettingActivity returns, and image stays null unless a new one
 * is picked. Success raises the refresh flag and closes the screen; either failure only hides the
 * spinner and toasts the message.
 */
package com.velravio.artist.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.artist.volley.ArtistUpdateArticleApi;
import com.velravio.user.helper.SessionManager;

import java.io.IOException;

/**
 * Edits an article, opened from its card with the extras post_status, post_id, articleimage (URL),
 * articletext (the title) and articledes. A new image is optional; the visibility comes from
 * ArticleStatusSettingActivity. On success the Social tab is flagged to reload.
 */
public class UpdateArticleActivity extends AppCompatActivity implements View.OnClickListener,
        ArtistUpdateArticleApi.onArtistUpdateArticleListener {
    /**
     * Separate request codes tell the two results apart in onActivityResult.
     */
    private static final int PICK_IMAGE = 1, ARTICLE_STATUS = 2;

    private EditText ed_title, ed_des;
    private ImageView iv_image;
    private TextView txt_status;
    private ProgressBar progressbar;
    private String post_id, post_status;
    /**
     * Null means no new image was chosen; in that case it is passed to updateArticle as null.
     */
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_article);
        ed_title = findViewById(R.id.ed_update_article_title);
        ed_des = findViewById(R.id.ed_update_article_des);
        iv_image = findViewById(R.id.iv_update_article_image);
        txt_status = findViewById(R.id.txt_update_article_status);
        progressbar = findViewById(R.id.pb_update_article);

        post_id = getIntent().getStringExtra("post_id");
        post_status = getIntent().getStringExtra("post_status");
        ed_title.setText(getIntent().getStringExtra("articletext"));
        ed_des.setText(getIntent().getStringExtra("articledes"));
        // The label and post_status hold the same string, so the text shown is the text that gets
        // sent.
        txt_status.setText(post_status);
        // The current image is only displayed from its URL and is never loaded into the image
        // field, which stays null.
        Glide.with(this).load(getIntent().getStringExtra("articleimage")).into(iv_image);

        iv_image.setOnClickListener(this);
        txt_status.setOnClickListener(this);
        findViewById(R.id.btn_update_article).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_update_article_image:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.txt_update_article_status:
                Intent status = new Intent(this, ArticleStatusSettingActivity.class);
                // Hands over the current visibility so the settings screen starts from it; the
                // choice comes back under the same key.
                status.putExtra("post_status", post_status);
                startActivityForResult(status, ARTICLE_STATUS);
                break;
            case R.id.btn_update_article:
                // The text fields are read when the button is tapped, so every edit up to that
                // moment is sent.
                progressbar.setVisibility(View.VISIBLE);
                // A new SessionManager is made on each tap only to read the token.
                new ArtistUpdateArticleApi(this, this).updateArticle(new SessionManager(this).getToken(), post_id,
                        ed_title.getText().toString(), ed_des.getText().toString(), post_status, image);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing, so the values filled in from the extras
        // remain.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ARTICLE_STATUS) {
            post_status = data.getStringExtra("post_status");
            txt_status.setText(post_status);
        } else if (requestCode == PICK_IMAGE) {
            try {
                // Decoded at full size; on IOException the previous image and preview stay as they
                // were.
                image = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                iv_image.setImageBitmap(image);
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onArtistUpdateArticleSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Raises the same static flag NewPostActivity uses, before closing.
        CommentActivity.isSocialRefresh = true;
        finish();
    }

    @Override
    public void onArtistUpdateArticleFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onArtistUpdateArticleServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
