/*
 * Builds either a post or an article on one screen, chosen by the rg_newpost radio group, which
 * only swaps which of two layouts is visible. Picked media come back through onActivityResult:
 * images are scaled and appended to the list that MultiImageAdapter shows, a video is copied into
 * the cache dir, and an article image and visibility are kept in fields. On submit, the checked
 * radio button decides whether ArtistNewArticleApi or ArtistNewPostApi is called. Both report
 * through the same two helpers: posted closes the screen, and refused keeps it open for another
 * try.
 */
package com.velravio.artist.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.artist.adapter.MultiImageAdapter;
import com.velravio.artist.volley.ArtistNewArticleApi;
import com.velravio.artist.volley.ArtistNewPostApi;
import com.velravio.user.helper.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The new-post screen, opened from Home and Social with no extras. A post is text, image(s) or a
 * video, shown with the default visibility from StatusSettingActivity; an article has a title, an
 * image, a description and its own visibility from ArticleStatusSettingActivity. On success the
 * Social tab is flagged to reload.
 */
public class NewPostActivity extends AppCompatActivity implements View.OnClickListener,
        ArtistNewPostApi.onArtistNewPostListener, ArtistNewArticleApi.onArtistNewArticleListener {
    /**
     * Request codes that route onActivityResult; they only need to differ from each other.
     */
    private static final int PICK_IMAGES = 1, PICK_VIDEO = 2, PICK_ARTICLE_IMAGE = 3, ARTICLE_STATUS = 4;

    private RadioGroup rg_newpost;
    private View ly_post, ly_article;
    private EditText ed_post_text, ed_article_title, ed_article_des;
    private TextView txt_post_video, txt_post_status, txt_article_status;
    private ImageView iv_article_image;
    private ProgressBar progressbar;
    private SessionManager sessionManager;
    /**
     * Shared with imageAdapter by reference, so changing this list and then calling
     * notifyDataSetChanged is how the image strip updates; the same list is sent with the post.
     */
    private final ArrayList<Bitmap> images = new ArrayList<>();
    private MultiImageAdapter imageAdapter;
    /**
     * Set only after a video is picked and copied; while non-null it makes the post a video post,
     * and picking images clears it again.
     */
    private String videoPath;
    /**
     * Stays null until an article image is picked; ArtistNewArticleApi then sends an empty
     * article_image.
     */
    private Bitmap articleImage;
    /**
     * Holds the label text "Public" or "Private" as shown, not the session's code, and this text
     * is what the article request sends.
     */
    private String articleStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        sessionManager = new SessionManager(this);
        rg_newpost = findViewById(R.id.rg_newpost);
        ly_post = findViewById(R.id.ly_newpost_post);
        ly_article = findViewById(R.id.ly_newpost_article);
        ed_post_text = findViewById(R.id.ed_post_text);
        ed_article_title = findViewById(R.id.ed_article_title);
        ed_article_des = findViewById(R.id.ed_article_des);
        txt_post_video = findViewById(R.id.txt_post_video);
        txt_post_status = findViewById(R.id.txt_post_status);
        txt_article_status = findViewById(R.id.txt_article_status);
        iv_article_image = findViewById(R.id.iv_article_image);
        progressbar = findViewById(R.id.pb_newpost);

        RecyclerView ry_images = findViewById(R.id.ry_post_images);
        ry_images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new MultiImageAdapter(this, images);
        ry_images.setAdapter(imageAdapter);

        // Session status "0" maps to Public and any other value to Private; this only seeds the
        // article's visibility, which afterwards changes only through an ARTICLE_STATUS result.
        articleStatus = sessionManager.getstatus().equals("0") ? "Public" : "Private";
        txt_article_status.setText(articleStatus);

        rg_newpost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the article button shows the post layout.
                boolean article = checkedId == R.id.rb_newpost_article;
                ly_post.setVisibility(article ? View.GONE : View.VISIBLE);
                ly_article.setVisibility(article ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.btn_add_image).setOnClickListener(this);
        findViewById(R.id.btn_add_video).setOnClickListener(this);
        findViewById(R.id.btn_newpost_submit).setOnClickListener(this);
        txt_post_status.setOnClickListener(this);
        txt_article_status.setOnClickListener(this);
        iv_article_image.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatusSettingActivity writes the default visibility into the session.
        txt_post_status.setText(sessionManager.getstatus().equals("0") ? "Public" : "Private");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_image:
                Intent pickImages = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Lets the picker return several images as ClipData, which onActivityResult
                // handles separately from a single pick.
                pickImages.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(pickImages, PICK_IMAGES);
                break;
            case R.id.btn_add_video:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
                break;
            case R.id.iv_article_image:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_ARTICLE_IMAGE);
                break;
            case R.id.txt_post_status:
                // Launched without waiting for a result: the choice is stored in the session, and
                // onResume reads it back when this screen returns.
                startActivity(new Intent(this, StatusSettingActivity.class));
                break;
            case R.id.txt_article_status:
                Intent status = new Intent(this, ArticleStatusSettingActivity.class);
                // Passes the current label so the settings screen can start from it; the chosen
                // label comes back under the same "post_status" key.
                status.putExtra("post_status", articleStatus);
                startActivityForResult(status, ARTICLE_STATUS);
                break;
            case R.id.btn_newpost_submit:
                // The spinner stays up until a callback arrives; on success the screen finishes
                // instead of hiding it.
                progressbar.setVisibility(View.VISIBLE);
                if (rg_newpost.getCheckedRadioButtonId() == R.id.rb_newpost_article) {
                    new ArtistNewArticleApi(this, this).newArticle(sessionManager.getToken(),
                            ed_article_title.getText().toString(), ed_article_des.getText().toString(),
                            articleStatus, articleImage);
                } else {
                    // Video wins over images, and text alone is "post". For example, three images
                    // and no video give "image", while a video picked after images gives "video"
                    // because picking it emptied the list.
                    String type = videoPath != null ? "video" : images.isEmpty() ? "post" : "image";
                    // The post's visibility is the raw session status, not the Public/Private
                    // label that articles send.
                    new ArtistNewPostApi(this, this).newpost(sessionManager.getToken(), sessionManager.getUserId(),
                            ed_post_text.getText().toString(), type, images, videoPath, sessionManager.getstatus());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or settings screen leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            switch (requestCode) {
                case PICK_IMAGES:
                    // ClipData is present when several items were chosen; a single choice arrives
                    // through getData instead.
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            // Each pick appends, so images pile up across picks until a video
                            // replaces them.
                            images.add(scaled(data.getClipData().getItemAt(i).getUri()));
                        }
                    } else {
                        images.add(scaled(data.getData()));
                    }
                    // A post is either images or a video.
                    videoPath = null;
                    txt_post_video.setText("");
                    imageAdapter.notifyDataSetChanged();
                    break;
                case PICK_VIDEO:
                    videoPath = copyToFile(data.getData());
                    images.clear();
                    imageAdapter.notifyDataSetChanged();
                    // The last path segment only serves as a short label for the picked video.
                    txt_post_video.setText(data.getData().getLastPathSegment());
                    break;
                case PICK_ARTICLE_IMAGE:
                    // Decoded at full size, without the scaling that post images get.
                    articleImage = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    iv_article_image.setImageBitmap(articleImage);
                    break;
                case ARTICLE_STATUS:
                    articleStatus = data.getStringExtra("post_status");
                    txt_article_status.setText(articleStatus);
                    break;
            }
        } catch (IOException e) {
            // A read failure is only toasted; anything already added or set before the exception
            // keeps its value.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Post photos are decoded at most 1280 px on their longer side, so several fit in memory. */
    private Bitmap scaled(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, which is why the stream is opened twice.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // The factor doubles until the longer side divided by it, with integer division, is at
        // most 1280. For a 4000×3000 photo that gives 4000, 2000, then 1000 at a factor of 4, so
        // it decodes at about 1000×750; an image already 1280 or smaller stays at factor 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** ArtistNewPostApi reads the video from a file path, so the picked video is copied to one. */
    private String copyToFile(Uri uri) throws IOException {
        // The name is fixed, so each video pick overwrites the previous copy.
        File file = new File(getCacheDir(), "post_video.mp4");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getPath();
    }

    private void posted(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // Set before finish(), so the flag is already raised when the screen beneath comes back.
        CommentActivity.isSocialRefresh = true;
        finish();
    }

    private void refused(String message) {
        // Hides the spinner but keeps every field and picked item, so submitting again resends the
        // same content.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Post and article replies share posted and refused, so both kinds end the same way.
     */
    @Override
    public void onArtistNewPostSuccess(String message) {
        posted(message);
    }

    @Override
    public void onArtistNewPostFailed(String message) {
        refused(message);
    }

    @Override
    public void onArtistNewPostServerFailed(String message) {
        refused(message);
    }

    @Override
    public void onArtistNewArticleSuccess(String msg) {
        posted(msg);
    }

    @Override
    public void onArtistNewArticleFailed(String msg) {
        refused(msg);
    }

    @Override
    public void onArtistNewArticleServerFailed(String msg) {
        refused(msg);
    }
}
