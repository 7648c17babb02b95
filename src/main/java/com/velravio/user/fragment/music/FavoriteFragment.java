/*
 * Lists the user's liked songs page by page inside MusicFragment. onUpdate empties the list and
 * starts a fresh UserSongListApi request, and the scroll listener asks that same object for later
 * pages. Results are appended to mainArrayList, which SongAdapter draws. onUpdate,
 * onHightlightRefresh and onNointernet are the public ways to reload, redraw or empty the list
 * from outside.
 */
package com.velravio.user.fragment.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.volley.UserSongListApi;

import java.util.ArrayList;

/**
 * Music tab, songs: the songs the user liked, a page at a time. A tap plays through SongAdapter;
 * a song not paid for opens its album.
 */
public class FavoriteFragment extends Fragment implements UserSongListApi.onUserSongListListener, MusicFragment.onNointernet {

    ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    private ProgressBar progressbar;
    private SongAdapter songAdapter;
    private UserSongListApi userSongListApi;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        sessionManager = new SessionManager(getActivity());
        progressbar = view.findViewById(R.id.pb_favorite);
        RecyclerView recycleView = view.findViewById(R.id.rv_favorite_song);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
        mainArrayList.clear();
        // Album taps are handed to the parent, which must be a MusicFragment for the cast to
        // succeed.
        songAdapter = new SongAdapter(getActivity(), mainArrayList, "", "song", new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String album_id, String whichPlay) {
                ((MusicFragment) getParentFragment()).openAlbum(album_id);
            }
        });
        recycleView.setAdapter(songAdapter);
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Reuses the object that onUpdate created; the page and count arguments are not
                // used.
                userSongListApi.nextCont(sessionManager.getToken());
            }
        });
        // Runs after the adapter and the scroll listener are in place, because onUpdate notifies
        // the adapter.
        onUpdate();
        return view;
    }

    /** Reloads the list from the first page. */
    public void onUpdate() {
        // Skipped while detached, since both the API object and the toast need the activity.
        if (getActivity() != null) {
            mainArrayList.clear();
            songAdapter.notifyDataSetChanged();
            progressbar.setVisibility(View.VISIBLE);
            // Each reload gets a new API object, replacing the one the scroll listener pages with.
            userSongListApi = new UserSongListApi(getActivity(), this);
            userSongListApi.usersong(sessionManager.getToken());
        }
    }

    public void onHightlightRefresh() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserSongSuccess(ArrayList<AudioModel> audioArrayList) {
        progressbar.setVisibility(View.GONE);
        // Pages are appended to the list, which onUpdate emptied before the first request.
        mainArrayList.addAll(audioArrayList);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserSongFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        // The reply can arrive after the fragment has detached, so the toast is shown only while
        // an activity is present.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserSongServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onNointernet() {
        // Empties the list without sending a request; the next onUpdate refills it from the first
        // page.
        mainArrayList.clear();
        songAdapter.notifyDataSetChanged();
        progressbar.setVisibility(View.GONE);
    }
}
