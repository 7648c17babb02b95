/*
 * Shows and adds comments for one post, whose id and user type come from the launching Intent.
 * ArtistCommentListApi loads the existing comments into mainArrayList, and the send button posts
 * new text through ArtistCommentApi. The same list object is shared with CommentAdapter, so every
 * change is made to mainArrayList and followed by notifyDataSetChanged. A successful post raises a
 * static refresh flag, which the screen resumed afterwards reads: CommentActivity.isSocialRefresh
 * for artist posts, or PostActivity.isRefresgPost otherwise.
 */
package com.velravio.artist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.artist.adapter.CommentAdapter;
import com.velravio.artist.model.CommentModel;
import com.velravio.artist.model.ReplayCommentModel;
import com.velravio.artist.volley.ArtistCommentApi;
import com.velravio.artist.volley.ArtistCommentListApi;
import com.velravio.user.activity.PostActivity;
import com.velravio.user.helper.SessionManager;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class CommentActivity extends AppCompatActivity implements ArtistCommentListApi.onCommentListener, View.OnClickListener {

    /**
     * Handed to CommentAdapter by reference. Replacing the list instead of mutating it would leave
     * the adapter showing the old one.
     */
    ArrayList<CommentModel> mainArrayList = new ArrayList<>();
    private EditText ed_comment;
    private ImageView btn_comment;
    private RecyclerView recycleview;
    private ProgressBar progressbar;
    private String post_id, user_type;
    /**
     * Static so that ArtistMainActivity.onResume can see it after this screen closes. It stays
     * true until that screen clears it.
     */
    public static boolean isSocialRefresh = false;
    private SessionManager sessionManager;
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Missing extras leave post_id and user_type null, and those values are passed on to the
        // adapter and to both API calls.
        if (getIntent() != null) {
            post_id = getIntent().getStringExtra("post_id");
            user_type = getIntent().getStringExtra("user_type");
        }
        sessionManager = new SessionManager(this);

        initUI();
        // The adapter must exist before the list request starts, because onCommentSuccess calls
        // adapter.notifyDataSetChanged.
        adapter = new CommentAdapter(this, mainArrayList, user_type, post_id);
        recycleview.setAdapter(adapter);
        // Stays visible until one of the three list callbacks hides it.
        progressbar.setVisibility(View.VISIBLE);
        new ArtistCommentListApi(this, this).comment(sessionManager.getToken(), post_id, user_type);

        btn_comment.setOnClickListener(this);
    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_comment);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        ed_comment = findViewById(R.id.ed_comment);

        btn_comment = findViewById(R.id.btn_comment);

        ImageView iv_comm_close = findViewById(R.id.iv_comm_close);

        recycleview = findViewById(R.id.commentList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(linearLayoutManager);

        iv_comm_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onCommentSuccess(String msg, ArrayList<CommentModel> arrayList) {
        progressbar.setVisibility(View.GONE);

        // Appends rather than replaces, so it relies on the list being requested once, from
        // onCreate. A second response would duplicate every comment.
        mainArrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Only a fully empty field is rejected; text made only of spaces is still sent.
        if (ed_comment.getText().toString().equalsIgnoreCase("")) {
            ed_comment.setError("Enter Comment");
        } else {
            progressbar.setVisibility(View.VISIBLE);
            // The comment text is read when the request is made. Every outcome of the request
            // hides the progress bar.
            new ArtistCommentApi(this, new ArtistCommentApi.onArtistCommentListener() {
                @Override
                public void onArtistCommentSuccess(String post_id, String comment_id, String commenter_name, String commenter_image, String comment_date, String comment) {

                    // Chooses which screen refreshes: an "artist" post flags the social page in
                    // ArtistMainActivity, and any other type flags PostActivity.
                    if (user_type.equalsIgnoreCase("artist")) {
                        isSocialRefresh = true;
                    } else {
                        PostActivity.isRefresgPost = true;
                    }

                    progressbar.setVisibility(View.GONE);
                    ArrayList<ReplayCommentModel> replayList = new ArrayList<>();
                    ed_comment.setText("");
                    // Built from the server's reply with an empty reply list, and appended at the
                    // end so the new comment shows last.
                    mainArrayList.add(new CommentModel(comment_id, commenter_name, commenter_image, comment_date, comment, replayList));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onArtistCommentFailed(String msg) {
                    progressbar.setVisibility(View.GONE);
                    Toast.makeText(CommentActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onArtistCommentServerFailed(String msg) {
                    progressbar.setVisibility(View.GONE);
                    Toast.makeText(CommentActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }).comment(sessionManager.getToken(), post_id, sessionManager.getUserId(), ed_comment.getText().toString(), user_type, "");
            // The field is cleared in onArtistCommentSuccess once the server answers.
        }
    }
}
