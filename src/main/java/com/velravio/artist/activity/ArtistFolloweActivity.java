/*
 * Lists the artist's followers. onCreate binds a RecyclerView to a FollowerAdapter over
 * mainArraylist, shows the spinner and requests followers with the session token. A successful
 * reply appends the rows to that shared list and tells the adapter about them. Either failure
 * shows the no-data text and a toast with the message.
 */
package com.velravio.artist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.artist.adapter.FollowerAdapter;
import com.velravio.artist.model.FollowerModel;
import com.velravio.artist.volley.ArtistFollowerApi;
import com.velravio.user.helper.SessionManager;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class ArtistFolloweActivity extends AppCompatActivity implements ArtistFollowerApi.onArtistFollowerListener {
    private LinearLayoutManager manager;
    private RecyclerView recycleView;
    private FollowerAdapter adapter;
    /**
     * The adapter is built on this same list object, so rows added here appear once the adapter is
     * notified; change it only together with a notify call.
     */
    ArrayList<FollowerModel> mainArraylist = new ArrayList<>();
    private ProgressBar progressbar;
    private ImageView iv_back;
    private TextView txt_nodata;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_followe);

        sessionManager = new SessionManager(this);

        initUI();
        // Cleared before the adapter is attached so that the first reply's rows start at position
        // 0.
        mainArraylist.clear();
        adapter = new FollowerAdapter(this, mainArraylist);
        recycleView.setAdapter(adapter);

        progressbar.setVisibility(View.VISIBLE);

        new ArtistFollowerApi(this, this).getfollower(sessionManager.getToken());

    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_artist_follower);
        iv_back = findViewById(R.id.iv_back_artist_following);
        txt_nodata = findViewById(R.id.txt_follower_nodata);
        Wave sprite = new Wave();
        sprite.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(sprite);
        recycleView = findViewById(R.id.ry_artist_follower);
        manager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(manager);

    }

    @Override
    public void onArtistFollowerSuccess(ArrayList<FollowerModel> array) {
        // Success always hides the no-data text, even when the reply holds no rows.
        txt_nodata.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        int start = mainArraylist.size();
        // Rows are appended rather than replaced, so a later reply adds to the list: with 5
        // existing rows and 3 new ones, the insert covers positions 5 to 7.
        mainArraylist.addAll(array);
        // The new rows are announced as inserted from the position where they were appended.
        adapter.notifyItemRangeInserted(start, array.size());
    }

    @Override
    public void onArtistFollowerFailed(String field) {
        txt_nodata.setVisibility(View.VISIBLE);

        Toast.makeText(this, field, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onArtistFollowerServerFailed(String error) {
        txt_nodata.setVisibility(View.VISIBLE);

        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }
}
