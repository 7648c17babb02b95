/*
 * Plugs the recently played endpoint into the shared see-all grid. SeeAllFragment supplies
 * mainArrayList, sessionManager, open and the page callbacks; this class supplies a three-column
 * RecentAdapter and forwards each API result to onPageLoaded or onPageFailed. loadFirst must run
 * before loadMore, because it creates the API object that loadMore reuses for each next page.
 */
package com.velravio.user.fragment.extra;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.RecentAdapter;
import com.velravio.user.fragment.SeeAllFragment;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.model.AudioModel;
import com.velravio.user.volley.RecentlyPlayApi;

import java.util.ArrayList;

/**
 * Everything the user played recently ("see all" of the Home row), page by page. A paid song plays
 * from the row, another opens its album.
 */
public class AllRecentFragment extends SeeAllFragment<AudioModel> implements RecentlyPlayApi.onRecentlyPlayListener {

    private RecentlyPlayApi recentlyPlayApi;

    @Override
    protected CharSequence title() {
        return getText(R.string.recently_played);
    }

    @Override
    protected int spanCount() {
        return 3;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Album taps arrive with only the album id, and the album screen is opened with "recently"
        // as its play source.
        return new RecentAdapter(getActivity(), mainArrayList, new RecentAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String albumId) {
                Bundle args = new Bundle();
                args.putString("id", albumId);
                args.putString("whichplay", "recently");
                open(new AlbumDetailsFragment(), args);
            }
        });
    }

    @Override
    protected void loadFirst() {
        // Kept in a field so that loadMore asks this same object for the following pages.
        recentlyPlayApi = new RecentlyPlayApi(getActivity(), this);
        recentlyPlayApi.recentlyPlay(sessionManager.getToken(), true);
    }

    @Override
    protected void loadMore() {
        recentlyPlayApi.nextCont(sessionManager.getToken(), true);
    }

    @Override
    public void onRecentlySuccess(ArrayList<AudioModel> songarraylist) {
        onPageLoaded(songarraylist);
    }

    @Override
    public void onRecentlyFailed(String msg) {
        onPageFailed(msg);
    }

    /**
     * A server failure is reported through the same path as a failed reply, so the base class
     * treats both alike.
     */
    @Override
    public void onRecentlyServerFailed(String msg) {
        onPageFailed(msg);
    }
}
