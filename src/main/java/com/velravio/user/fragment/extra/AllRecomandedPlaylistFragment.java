/*
 * Plugs the recommended-playlist endpoint into the shared see-all grid in two columns. The base
 * class owns the list and the paging; this class creates the adapter, starts the first request and
 * asks the same API object for each next page. Results, and both kinds of failure, go straight to
 * the base class's onPageLoaded and onPageFailed.
 */
package com.velravio.user.fragment.extra;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.PlayListAdapter;
import com.velravio.user.fragment.SeeAllFragment;
import com.velravio.user.model.PlaylistModel;
import com.velravio.user.volley.RecommondedPlayListApi;

import java.util.ArrayList;

/**
 * All recommended playlists ("see all" of the Home row), page by page; a tap opens the playlist.
 */
public class AllRecomandedPlaylistFragment extends SeeAllFragment<PlaylistModel> implements RecommondedPlayListApi.onRecommondedPlayListListener {

    private RecommondedPlayListApi playListApi;

    @Override
    protected CharSequence title() {
        return getText(R.string.recommended_playlists);
    }

    @Override
    protected int spanCount() {
        return 2;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The adapter hands back the id, name and image, which become the "id", "title" and
        // "image" arguments that the details screen reads; "whichplay" is fixed to "playlist".
        return new PlayListAdapter(getActivity(), mainArrayList, new PlayListAdapter.onClickPlaylistListner() {
            @Override
            public void onClick(String playlist_id, String playlist_name, String playlist_img) {
                Bundle args = new Bundle();
                args.putString("id", playlist_id);
                args.putString("title", playlist_name);
                args.putString("image", playlist_img);
                args.putString("whichplay", "playlist");
                open(new RecomandedPlaylistDetailsFragment(), args);
            }
        });
    }

    @Override
    protected void loadFirst() {
        // Created here and kept, so loadMore depends on this having run first.
        playListApi = new RecommondedPlayListApi(getActivity(), this);
        playListApi.recommonedPlaylist(sessionManager.getToken(), true);
    }

    @Override
    protected void loadMore() {
        playListApi.nextCont(sessionManager.getToken(), true);
    }

    @Override
    public void onRecommonededPlayListSuccess(ArrayList<PlaylistModel> songarraylist) {
        onPageLoaded(songarraylist);
    }

    @Override
    public void onRecommonededPlayListFailed(String msg) {
        onPageFailed(msg);
    }

    /**
     * Server failures end in the same onPageFailed as ordinary failures.
     */
    @Override
    public void onRecommonededPlayListServerFailed(String msg) {
        onPageFailed(msg);
    }
}
