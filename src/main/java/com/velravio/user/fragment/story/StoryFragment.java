/*
 * Shows a scrolling post feed: the home feed when the "type" argument is "home", otherwise the
 * posts of the artist in "aritst_id". onResume clears mList and requests the first page, an
 * endless scroll listener requests later pages, and each success appends MainPostModel rows and
 * notifies PostAdapter. The same mList instance backs the adapter and the visibility calculator;
 * scroll events drive the calculator, which calls onActiveViewChangedActive to pause the player of
 * a video row. An unauthenticated failure clears the session, stops the players and restarts at
 * login.
 */
package com.velravio.user.fragment.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.artist.model.MainPostModel;
import com.velravio.artist.model.PostModel;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.UserFollowingListActivity;
import com.velravio.user.adapter.PostAdapter;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.UserArtistPostApi;
import com.velravio.user.volley.UserPostApi;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.volokh.danylo.video_player_manager.utils.Logger;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import java.util.ArrayList;

public class StoryFragment extends Fragment implements View.OnClickListener, UserPostApi.onArtistPostListener, UserArtistPostApi.onArtistPostListener, MainPostModel.ItemCallback {

    private RecyclerView recycleView;
    private ImageView iv_back;
    /**
     * Shared by the RecyclerView, the endless scroll listener and the visible-position queries
     * made for the calculator.
     */
    private LinearLayoutManager manager;
    private UserPostApi postApi;
    private String type, aritst_id;
    private PostAdapter postAdapter;
    private TextView txt_nodata;
    private ProgressBar progressbar;
    private FloatingActionButton fa_following;
    /**
     * Must be changed in place: the adapter and the calculator both hold this instance, so
     * assigning a new list would leave them on the old one.
     */
    private ArrayList<MainPostModel> mList = new ArrayList<>();
    /**
     * Last state from onScrollStateChanged, passed to the calculator on each onScrolled.
     */
    private int mScrollState;
    private ItemsPositionGetter mItemsPositionGetter;
    private UserArtistPostApi userArtistPostApi;
    /**
     * Last toast shown by makeToast, kept so the next call can cancel it.
     */
    private Toast mToast;
    public static boolean isUnfollow, isRefresgPost;
    SessionManager sessionManager;

    /**
     * Field initializers run in textual order, so mList is already set when this calculator
     * receives it.
     */
    private ListItemsVisibilityCalculator mListItemVisibilityCalculator = new SingleListViewItemActiveCalculator(
            new DefaultSingleItemCalculatorCallback(), mList);

    public StoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            type = getArguments().getString("type");
            aritst_id = getArguments().getString("aritst_id");
        }

        initUI(view);

        mList.clear();
        postAdapter = new PostAdapter(getActivity(), mList);
        recycleView.setAdapter(postAdapter);
        progressbar.setVisibility(View.VISIBLE);
        // type must be present in the arguments; if it is null, this throws. The first page is
        // loaded by onResume.
        if (type.equalsIgnoreCase("home")) {
            // This instance serves onLoadMore only until onResume creates a new one; the listener
            // reads the field on every call, so it always uses the latest.
            postApi = new UserPostApi(getActivity(), this);
        } else {
            userArtistPostApi = new UserArtistPostApi(getActivity(), this);
        }

        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                if (type.equalsIgnoreCase("home")) {
                    // Later home pages are requested with a count of "15"; artist pages are
                    // requested by artist id.
                    postApi.nextCont(sessionManager.getToken(), true, "15");
                } else {
                    userArtistPostApi.nextCont(sessionManager.getToken(), aritst_id);
                }
            }
        });
        iv_back.setOnClickListener(this);
        fa_following.setOnClickListener(this);

        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                mScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The calculator is skipped while the list is empty, when there is no row to
                    // activate.
                    if (!mList.isEmpty()) {
                        mListItemVisibilityCalculator.onScrollStateIdle(mItemsPositionGetter, manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mList.isEmpty()) {
                    // The third argument is the visible item count: first 2 and last 5 give 5 - 2
                    // + 1 = 4.
                    mListItemVisibilityCalculator.onScroll(mItemsPositionGetter, manager.findFirstVisibleItemPosition(),
                            manager.findLastVisibleItemPosition() - manager.findFirstVisibleItemPosition() + 1, mScrollState);
                }
            }
        });
        postAdapter.notifyDataSetChanged();
        // Created after the scroll listeners are attached; they read this field only when a scroll
        // event arrives.
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(manager, recycleView);

        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_post);
        iv_back = view.findViewById(R.id.iv_back_post);
        // A SpinKit Wave tinted with colorAccent replaces the progress bar's indeterminate
        // drawable.
        Wave circle = new Wave();
        circle.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(circle);
        fa_following = view.findViewById(R.id.fa_following);

        txt_nodata = view.findViewById(R.id.txt_post_nodata);

        recycleView = view.findViewById(R.id.ry_post);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onClick(View v) {
        // Both iv_back and fa_following route here and are told apart by view id.
        int id = v.getId();
        if (id == R.id.iv_back_post) {
            getActivity().onBackPressed();
        } else if (id == R.id.fa_following) {
            Intent intent = new Intent(getActivity(), UserFollowingListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onUserPostSuccess(ArrayList<PostModel> arrayList) {
        txt_nodata.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        for (int i = 0; i < arrayList.size(); i++) {
            mList.add(new MainPostModel(arrayList.get(i).getPost_id(), arrayList.get(i).getArtist_id(), arrayList.get(i).getArtist_name(), arrayList.get(i).getArtist_image(),
                    arrayList.get(i).getPost_text(), arrayList.get(i).getPost_type(), arrayList.get(i).getPost_status(), arrayList.get(i).getArticle_title(), arrayList.get(i).getArticle_image(),
                    arrayList.get(i).getArticle_description(), arrayList.get(i).getPost_video(), arrayList.get(i).getPost_like(), arrayList.get(i).getTotal_post_like(),
                    arrayList.get(i).getTotal_post_comment(), arrayList.get(i).getPost_date(), arrayList.get(i).getArrayList(), this));
        }
        // Notifies the inserted range, starting at the first of the rows just added.
        int w = postAdapter.getItemCount() - arrayList.size();
        // For example, with 10 rows before and 5 arriving, the count is 15 and the range starts at
        // 10.
        postAdapter.notifyItemRangeInserted(w, arrayList.size());
    }


    @Override
    public void onUserPostFailed(String failed) {
        // Same logout flow as in search: session and card fields cleared, audio and video players
        // stopped, and login started as a new cleared task.
        if (failed.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {

            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                PlayerHelper playerHelper = new PlayerHelper(getActivity(), new onPlayerListener() {
                    @Override
                    public void onSongComepleted() {

                    }

                    @Override
                    public void onShuffleSongComepleted() {

                    }
                });
                playerHelper.PlayPauseBackgroud();
            } else {

                if (PlayerHelper.mediaPlayer != null) {
                    PlayerHelper.mediaPlayer.stop();
                    PlayerHelper.mediaPlayer.reset();
                    PlayerHelper.mediaPlayer.release();
                    PlayerHelper.mediaPlayer = null;
                }
            }
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }
            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // These lines run for every failure, including after login has been started, so the
        // failure text is always shown as a toast.
        txt_nodata.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), failed, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onUserPostServerFailed(String serverfailed) {
        // A server failure shows the no-data text without a toast.
        txt_nodata.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Each resume clears the list and reloads from the first page, with a home count of "10".
     */
    @Override
    public void onResume() {
        super.onResume();

        progressbar.setVisibility(View.VISIBLE);
        mList.clear();
        // Notifying right after the clear keeps the adapter from holding positions of removed rows
        // while the request is pending.
        postAdapter.notifyDataSetChanged();
        if (type.equalsIgnoreCase("home")) {
            postApi = new UserPostApi(getActivity(), this);
            postApi.onGetPost(sessionManager.getToken(), true, "10");
        } else {
            userArtistPostApi = new UserArtistPostApi(getActivity(), this);
            userArtistPostApi.onGetPost(sessionManager.getToken(), aritst_id);
        }

        if (!mList.isEmpty()) {
            // Posting defers the calculation until the RecyclerView has run its pending work, such
            // as layout, so the visible positions are current.
            recycleView.post(new Runnable() {
                @Override
                public void run() {
                    mListItemVisibilityCalculator.onScrollStateIdle(mItemsPositionGetter, manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                }
            });
        }
    }

    @Override
    public void makeToast(String ms) {
        // Cancelling the previous toast makes rapid messages replace each other instead of
        // queueing.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getActivity(), ms, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition) {
        Logger.v("YouTubeFragmentTAG", "setActive, newActiveViewPos " + newActiveViewPosition);
        // The active view's holder is cast to PostAdapter.SocialViewHolder; only rows whose post
        // type is "video", ignoring case, have their player paused when they become active.
        final PostAdapter.SocialViewHolder socialViewHolder = (PostAdapter.SocialViewHolder) recycleView.getChildViewHolder(newActiveView);
        if (mList.get(newActiveViewPosition).getPost_type().equalsIgnoreCase("video")) {
            socialViewHolder.andExoPlayerView.pausePlayer();
            Logger.v("YouTubeFragmentTAG", "setActive, newActiveViewPos stop" + newActiveViewPosition);
        }

    }
}
