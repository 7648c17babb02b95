/*
 * Fills SeeAllFragment's two-column grid with one language's albums. title() and loadFirst() read
 * the arguments, one CategorySeeAllApi kept in a field serves the first and later pages, and each
 * of its three replies is passed to the base class's onPageLoaded or onPageFailed. A tapped album
 * opens AlbumDetailsFragment through the base class's open().
 */
package com.velravio.user.fragment.album;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.user.adapter.Albumdapter;
import com.velravio.user.fragment.SeeAllFragment;
import com.velravio.user.model.AlbumModel;
import com.velravio.user.volley.CategorySeeAllApi;

import java.util.ArrayList;

/**
 * All albums of one language ("see all" of a Home language row), page by page. Args: "id" (the
 * language id) and "langName" (the title).
 */
public class AllAlbumFragment extends SeeAllFragment<AlbumModel> implements CategorySeeAllApi.onCategorySeeAllListener {

    /**
     * Set in loadFirst and reused by loadMore, so loadMore depends on loadFirst having run, which
     * the base onCreateView does before adding the scroll listener.
     */
    private CategorySeeAllApi seeAllApi;
    private String languageId;

    @Override
    protected CharSequence title() {
        return getArguments().getString("langName");
    }

    @Override
    protected int spanCount() {
        return 2;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new Albumdapter(getActivity(), mainArrayList, false, false, new Albumdapter.onAlbumListener() {
            @Override
            public void onAlbumClick(String album_id, String album_title, String album_image, String like) {
                Bundle args = new Bundle();
                args.putString("id", album_id);
                args.putString("whichplay", "album");
                // open() replaces fy_home and adds the change to the back stack.
                open(new AlbumDetailsFragment(), args);
            }
        });
    }

    @Override
    protected void loadFirst() {
        languageId = getArguments().getString("id");
        seeAllApi = new CategorySeeAllApi(getActivity(), this);
        seeAllApi.seeall(sessionManager.getToken(), languageId, true);
    }

    @Override
    protected void loadMore() {
        // Same language id and flag as the first request.
        seeAllApi.nextCont(sessionManager.getToken(), languageId, true);
    }

    @Override
    public void onCategorySeeAllSuccess(ArrayList<AlbumModel> albumList) {
        onPageLoaded(albumList);
    }

    @Override
    public void onCategorySeeAllFailed(String msg) {
        onPageFailed(msg);
    }

    @Override
    public void onCategorySeeAllServerFailed(String msg) {
        // Handled like a plain failure; a null message never equals the unauthenticated text, so
        // it only hides the spinner.
        onPageFailed(msg);
    }
}
