/*
 * Fills SeeAllFragment's paged list with videos. The superclass asks for pages through loadFirst
 * and loadMore, and VideoApi answers through the callbacks here. Each reply goes back to the
 * superclass as onPageLoaded or onPageFailed. Video taps go to MainActivity's player or to the pay
 * dialog.
 */
package com.velravio.user.fragment.videoFragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.VideoAdapter;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.SeeAllFragment;
import com.velravio.user.model.VideoModel;
import com.velravio.user.volley.VideoApi;

import java.util.ArrayList;

/**
 * All videos ("see all" of the Home row), page by page. A video the user may watch plays in
 * MainActivity's player; a priced one opens the pay dialog, as on Home.
 */
public class AllVideoFragment extends SeeAllFragment<VideoModel> implements VideoApi.onVideoListener, VideoAdapter.onVideoListener {

    private VideoApi videoApi;

    @Override
    protected CharSequence title() {
        return getText(R.string.video);
    }

    @Override
    protected int spanCount() {
        return 3;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The adapter is given the superclass's mainArrayList itself, not a copy made here.
        return new VideoAdapter(getActivity(), mainArrayList, this);
    }

    @Override
    protected void loadFirst() {
        // videoApi is created here, so loadMore needs loadFirst to have run first, or it finds
        // videoApi null.
        videoApi = new VideoApi(getActivity(), this);
        videoApi.onRecentlyVideo(sessionManager.getToken(), true);
    }

    @Override
    protected void loadMore() {
        // Uses the same token and flag as the first request.
        videoApi.nextCont(sessionManager.getToken(), true);
    }

    @Override
    public void onVideoSuceess(ArrayList<VideoModel> arrayList) {
        onPageLoaded(arrayList);
    }

    @Override
    public void onVideoFailed(String msg) {
        onPageFailed(msg);
    }

    @Override
    public void onVideoServerFailed(String msg) {
        // Server failures are handled exactly like other failures.
        onPageFailed(msg);
    }

    /**
     * Requires the host activity to be MainActivity; the cast throws otherwise.
     */
    @Override
    public void onVideoClick(String video_title, String video_id, String artist_video) {
        ((MainActivity) getActivity()).onVideoPlay(video_title, video_id, artist_video);
    }

    @Override
    public void onVideoPaidClick(String video_id, String video_title, String video_price) {
        PayAndWatchDialog payAndWatchDialog = new PayAndWatchDialog();
        Bundle args = new Bundle();
        args.putString("Id", video_id);
        args.putString("type", "video");
        args.putString("price", video_price);
        args.putString("title", video_title);
        args.putString("MainTitle", "Video");
        payAndWatchDialog.setArguments(args);
        // "paynow" is the tag; the bundle keys match those in SearchCategorySongFragment.
        payAndWatchDialog.show(getFragmentManager(), "paynow");
    }
}
