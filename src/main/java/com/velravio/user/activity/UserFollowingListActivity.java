/*
 * Shows the artists the user follows as one list that grows on scroll. onCreate builds the views,
 * binds the adapter to mainArraylist and asks UserFollowingApi for the first page; each onLoadMore
 * from the scroll helper then asks the same API object for the next page. Replies come back
 * through the three listener methods, which hide the spinner and decide whether the empty-state
 * text shows. Pages are only appended to mainArraylist, and the adapter is told after each append.
 */
package com.velravio.user.activity;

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
import com.velravio.user.adapter.UserFollowingAdapter;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.FollowingModel;
import com.velravio.user.volley.UserFollowingApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * The artists the user follows, page by page; each row can unfollow.
 */
public class UserFollowingListActivity extends AppCompatActivity implements UserFollowingApi.onUserFollowingListener {
    private RecyclerView recycleView;
    private UserFollowingAdapter adapter;
    /**
     * Given to the adapter in onCreate and appended to by success replies, so new rows appear only
     * after notifyDataSetChanged.
     */
    private ArrayList<FollowingModel> mainArraylist = new ArrayList<>();
    private ProgressBar progressbar;
    private TextView txt_nodata;
    /**
     * Kept as a field so the scroll listener's nextCont calls go to the instance that made the
     * first request.
     */
    private UserFollowingApi followingApi;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_following_list);
        sessionManager = new SessionManager(this);

        progressbar = findViewById(R.id.pb_user_following);
        // A spinkit Wave animation in the accent color replaces the bar's default indeterminate
        // drawable.
        Wave sprite = new Wave();
        sprite.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(sprite);
        txt_nodata = findViewById(R.id.txt_user_following_nodata);
        ImageView iv_back = findViewById(R.id.iv_back_user_following);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recycleView = findViewById(R.id.ry_user_following);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(manager);
        adapter = new UserFollowingAdapter(this, mainArraylist);
        recycleView.setAdapter(adapter);

        // Shown before the first request; each of the three callbacks hides it again.
        progressbar.setVisibility(View.VISIBLE);
        followingApi = new UserFollowingApi(this, this);
        followingApi.onUserFollowing(sessionManager.getToken());
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // page and totalItemsCount are ignored; only the token is passed.
                followingApi.nextCont(sessionManager.getToken());
            }
        });
    }

    @Override
    public void onUserFollowingSuccess(ArrayList<FollowingModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        // Appends rather than replaces: a first page of 10 and a second of 10 give 20 rows.
        mainArraylist.addAll(arrayList);
        // Checked after the append, so an empty first page shows the text while an empty later
        // page leaves it hidden.
        txt_nodata.setVisibility(mainArraylist.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserFollowingFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        // Rows already loaded stay; the text shows only if nothing was loaded.
        txt_nodata.setVisibility(mainArraylist.isEmpty() ? View.VISIBLE : View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserFollowingServerFailed(String msg) {
        // Unlike onUserFollowingFailed, no message is shown.
        progressbar.setVisibility(View.GONE);
        txt_nodata.setVisibility(mainArraylist.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
