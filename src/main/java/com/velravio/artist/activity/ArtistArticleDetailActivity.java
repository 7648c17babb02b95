/*
 * Shows one article. onCreate reads the post id and user type from the intent, binds the views,
 * and asks ArtistArticleDetailsApi for the article using the session token. The reply comes back
 * through the listener methods, and only the success callback fills the screen with the author's
 * round avatar, the article image, the title, the body and a status-and-date line.
 */
package com.velravio.artist.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.volley.ArtistArticleDetailsApi;
import com.velravio.user.helper.SessionManager;

public class ArtistArticleDetailActivity extends AppCompatActivity implements ArtistArticleDetailsApi.onArtistArticleDetailsListener {
    private String post_id, user_type;
    private ImageView iv_profilepic, article_image;
    private TextView txt_name, txt_date, article_title, article_des;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_article_detail);

        sessionManager = new SessionManager(this);

        if (getIntent() != null) {
            post_id = getIntent().getStringExtra("post_id");
            user_type = getIntent().getStringExtra("user_type");
        }

        initUI();

        // Called after initUI so the views exist when the reply lands; post_id and user_type stay
        // null if the extras were not sent.
        new ArtistArticleDetailsApi(this, this).onArtistArticleDetails(sessionManager.getToken(), post_id, user_type);

    }

    private void initUI() {
        iv_profilepic = findViewById(R.id.iv_article_profilepic);
        txt_name = findViewById(R.id.txt_article_name);
        txt_date = findViewById(R.id.txt_article_date);
        article_image = findViewById(R.id.txt_article_image);
        article_title = findViewById(R.id.txt_article_title);
        article_des = findViewById(R.id.txt_article_des);
    }

    @Override
    public void onARtistArticleDetailsSuccess(String articletitle, String articleimage, String article_description, String artist_name, String artist_image, String post_date, String artical_status) {

        // circleCrop trims the avatar to a circle, while the article image below is loaded
        // uncropped.
        Glide
                .with(this)
                .load(artist_image)
                .apply(new RequestOptions().circleCrop())
                .into(iv_profilepic);

        Glide.with(this).load(articleimage).into(article_image);

        txt_name.setText(artist_name);
        article_title.setText(articletitle);
        // Status and date share one line separated by a space, so status "Public" and date D read
        // "Public D".
        txt_date.setText(artical_status + " " + post_date);
        article_des.setText(article_description);
    }

    @Override
    public void onARtistArticleDetailsFailed(String msg) {

    }

    @Override
    public void onARtistArticleDetailsServerFailed(String msg) {

    }
}
