/*
 * Shows the signed-in artist's profile header and a paged feed of their posts, and pauses video in
 * whichever row becomes active while scrolling. onCreateView requests the profile and the first
 * page of posts. The API callbacks fill the header and append rows to mList, which both the
 * adapter and the visibility calculator read. Scrolling asks the same ArtistPostApi for more
 * pages, while the refresh callbacks clear mList and start over with a new ArtistPostApi. The
 * visibility calculator reports the active row through onActiveViewChangedActive, which pauses
 * that row's player and informs the adapter.
 */
package com.velravio.artist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.activity.ArtistFolloweActivity;
import com.velravio.artist.activity.ArtistMainActivity;
import com.velravio.artist.activity.NewPostActivity;
import com.velravio.artist.adapter.SocialPostAdapter;
import com.velravio.artist.model.MainPostModel;
import com.velravio.artist.model.PostModel;
import com.velravio.artist.volley.ArtistPostApi;
import com.velravio.artist.volley.ArtistProfileDetailsApi;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.github.ybq.android.spinkit.style.Wave;
import com.volokh.danylo.video_player_manager.utils.Logger;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import java.util.ArrayList;

/**
 * Acts as the listener for profile, post, adapter and main-activity callbacks, always registered
 * as this. Every callback touches views found in initUI, so they rely on onCreateView having run
 * first.
 */
public class SocialArtistFragment extends Fragment implements ArtistProfileDetailsApi.onArtistProfileListener,
        View.OnClickListener, ArtistPostApi.onArtistPostListener, SocialPostAdapter.onUpdatePostListener,
        ArtistMainActivity.onSocialUpdateListener, MainPostModel.ItemCallback {

    private TextView txt_artistname, txt_nodata, txt_follower_count;
    private ImageView iv_profile, btn_newpost;
    private RecyclerView ry_social_post;
    private ProgressBar progressbar;
    private Toast mToast;
    private ArtistPostApi postApi;
    private LinearLayoutManager manager;
    SessionManager sessionManager;
    private SocialPostAdapter postAdapter;


    /**
     * Backing list shared by reference with the adapter and the visibility calculator. It is only
     * cleared and appended, never reassigned, so both keep reading the same rows.
     */
    private ArrayList<MainPostModel> mList = new ArrayList<>();
    /**
     * Built in a field initializer with mList, so it holds that exact list instance; assigning a
     * new list to mList would leave the calculator reading the old one.
     */
    private final ListItemsVisibilityCalculator mListItemVisibilityCalculator =
            new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), mList);
    /**
     * Assigned at the end of onCreateView; scroll callbacks that use it only fire after the view
     * is laid out.
     */
    private ItemsPositionGetter mItemsPositionGetter;

    /**
     * Latest scroll state, saved in onScrollStateChanged so onScrolled can pass it to the
     * calculator.
     */
    private int mScrollState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_artist, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        new ArtistProfileDetailsApi(getActivity(), this).userprofile(sessionManager.getToken());

        // The field outlives the view, so clearing here drops rows left from an earlier view
        // before the new adapter is built on the list.
        mList.clear();
        postAdapter = new SocialPostAdapter(getActivity(), mList, this);
        ry_social_post.setAdapter(postAdapter);
        progressbar.setVisibility(View.VISIBLE);

        // Kept in a field so the load-more listener asks this same instance for the following
        // pages.
        postApi = new ArtistPostApi(getActivity(), this);
        postApi.onGetArtistPost(sessionManager.getToken(), sessionManager.getUserId());
        // When the scroll listener calls onLoadMore, the next page is requested with the same
        // token and user id; the page number it supplies is not passed on.
        ry_social_post.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                postApi.nextCont(sessionManager.getToken(), sessionManager.getUserId());
            }
        });
        btn_newpost.setOnClickListener(this);
        // Second scroll listener, which drives the visibility calculator; both callbacks skip an
        // empty list because there is no row to activate.
        ry_social_post.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                // Once scrolling stops, the calculator rechecks the visible range to pick the
                // active row.
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE && !mList.isEmpty()) {
                    mListItemVisibilityCalculator.onScrollStateIdle(
                            mItemsPositionGetter,
                            manager.findFirstVisibleItemPosition(),
                            manager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mList.isEmpty()) {
                    // The third argument is the visible item count, for example first 3 and last 5
                    // gives 5 - 3 + 1 = 3.
                    mListItemVisibilityCalculator.onScroll(
                            mItemsPositionGetter,
                            manager.findFirstVisibleItemPosition(),
                            manager.findLastVisibleItemPosition() -
                                    manager.findFirstVisibleItemPosition() + 1,
                            mScrollState);
                }
            }
        });
        postAdapter.notifyDataSetChanged();
        mItemsPositionGetter = new RecyclerViewItemPositionGetter(manager, ry_social_post);

        return view;
    }

    /**
     * Must run before anything that uses manager or ry_social_post, which is why onCreateView
     * calls it before creating the adapter.
     */
    private void initUI(View view) {
        txt_artistname = view.findViewById(R.id.txt_social_artistname);
        txt_nodata = view.findViewById(R.id.txt_social_nodata);
        txt_follower_count = view.findViewById(R.id.txt_social_follower_count);
        iv_profile = view.findViewById(R.id.iv_socialprofilepic);
        btn_newpost = view.findViewById(R.id.btn_newpost);
        ry_social_post = view.findViewById(R.id.ry_social_post);
        progressbar = view.findViewById(R.id.pb_socialmedia);
        // The Wave drawable from the spinkit library replaces the default progress animation,
        // tinted with the accent color.
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        manager = new LinearLayoutManager(getActivity());
        ry_social_post.setLayoutManager(manager);
    }

    /**
     * Fills the header; a follower count of 12 shows as "12 Followers". The click listener is set
     * again on each success, replacing the earlier one.
     */
    @Override
    public void onArtistProfileSuccess(String message, String email, String profilepic, String name, String
            gender, String birth_date, String description, String follower_count) {
        txt_artistname.setText(name);
        Glide.with(this).load(profilepic).apply(new RequestOptions().circleCrop()).into(iv_profile);
        txt_follower_count.setText(follower_count + " Followers");

        txt_follower_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), ArtistFolloweActivity.class);
                startActivity(in);
            }
        });
    }

    /**
     * Profile failures leave the header as it was.
     */
    @Override
    public void onArtistProfileFailed(String msg) {

    }

    @Override
    public void onArtistProfileServerFailed(String msg) {

    }

    /**
     * Only btn_newpost is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_newpost:
                startActivity(new Intent(getActivity(), NewPostActivity.class));
                break;
        }
    }

    /**
     * Converts each PostModel into a MainPostModel that carries this fragment as its ItemCallback,
     * and appends them so rows from earlier pages stay in place.
     */
    @Override
    public void onArtistPostSuccess(ArrayList<PostModel> array) {
        txt_nodata.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        for (int i = 0; i < array.size(); i++) {
            mList.add(new MainPostModel(array.get(i).getPost_id(), array.get(i).getArtist_id(),
                    array.get(i).getArtist_name(), array.get(i).getArtist_image(),
                    array.get(i).getPost_text(), array.get(i).getPost_type(), array.get(i).getPost_status(),
                    array.get(i).getArticle_title(), array.get(i).getArticle_image(),
                    array.get(i).getArticle_description(), array.get(i).getPost_video(),
                    array.get(i).getPost_like(), array.get(i).getTotal_post_like(),
                    array.get(i).getTotal_post_comment(), array.get(i).getPost_date(),
                    array.get(i).getArrayList(), this));
        }
        // The start index is the size before the add. For example, 10 rows plus 5 added gives
        // a start of 10.
        postAdapter.notifyItemRangeInserted(mList.size() - array.size(), array.size());
    }

    /**
     * Stops the spinner, shows the no-data label and toasts the message.
     */
    @Override
    public void onArtistPostFailed(String msg) {
        txt_nodata.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onArtistPostServerFailed(String msg) {
        txt_nodata.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Full reload after a post changes: clears the rows, then a fresh ArtistPostApi fetches the
     * first page, and later load-more calls go to that new instance.
     */
    @Override
    public void onUpdatePost() {
        progressbar.setVisibility(View.VISIBLE);
        mList.clear();
        postAdapter.notifyDataSetChanged();

        postApi = new ArtistPostApi(getActivity(), this);
        postApi.onGetArtistPost(sessionManager.getToken(), sessionManager.getUserId());
    }

    /**
     * Shows the progress bar while a delete runs, as signalled by the adapter.
     */
    @Override
    public void onUpdatePostDeleteon() {
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar once the adapter reports the delete has finished.
     */
    @Override
    public void onUpdatePostDeleteoff() {
        progressbar.setVisibility(View.GONE);
    }


    /**
     * Same reload as onUpdatePost, triggered by the main activity.
     */
    @Override
    public void onSocialUpdate() {
        progressbar.setVisibility(View.VISIBLE);
        mList.clear();
        postAdapter.notifyDataSetChanged();

        postApi = new ArtistPostApi(getActivity(), this);
        postApi.onGetArtistPost(sessionManager.getToken(), sessionManager.getUserId());
    }

    /**
     * Refetches only the header; the post list is left alone.
     */
    @Override
    public void onProfileUpdate() {
        new ArtistProfileDetailsApi(getActivity(), this).userprofile(sessionManager.getToken());
    }

    /**
     * Cancels the previous toast so rapid messages replace each other instead of queuing.
     */
    @Override
    public void makeToast(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Receives the adapter position of the newly active row and uses it to index mList directly,
     * which matches because the adapter was built on mList. For a video post the row's player is
     * paused, then the adapter is told the active position.
     */
    @Override
    public void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition) {
        Logger.v("YouTubeFragmentTAG", "setActive, newActiveViewPos " + newActiveViewPosition);
        SocialPostAdapter.SocialViewHolder holder =
                (SocialPostAdapter.SocialViewHolder) ry_social_post.getChildViewHolder(newActiveView);
        MainPostModel item = mList.get(newActiveViewPosition);
        if (item.getPost_type().equalsIgnoreCase("video")) {
            holder.andExoPlayerView.pausePlayer();
            Logger.v("YouTubeFragmentTAG", "setActive, newActiveViewPos stop" + newActiveViewPosition);
        }
        postAdapter.onScroll(newActiveViewPosition);
    }

    /**
     * Posting the recheck to the RecyclerView runs it after pending layout, so the first and last
     * visible positions match the current rows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mList.isEmpty()) {
            ry_social_post.post(new Runnable() {
                @Override
                public void run() {
                    mListItemVisibilityCalculator.onScrollStateIdle(
                            mItemsPositionGetter,
                            manager.findFirstVisibleItemPosition(),
                            manager.findLastVisibleItemPosition());
                }
            });
        }
    }
}
