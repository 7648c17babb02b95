/*
 * Lists the artist's live streams in a vertical RecyclerView. onCreateView empties the list held
 * by the fragment, binds a new ArtistLiveStreamAdapter to it and requests the streams with the
 * session token. A successful response appends the returned items and tells the adapter which
 * range was inserted, and each outcome hides the progress bar. The endless scroll listener's
 * onLoadMore is empty, so only the first request fills the list.
 */
package com.velravio.artist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.artist.adapter.ArtistLiveStreamAdapter;
import com.velravio.artist.model.ArtistLiveStreamModel;
import com.velravio.artist.volley.ArtistLiveStreamListApi;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;

import java.util.ArrayList;

public class LiveVideoArtistFragment extends Fragment implements ArtistLiveStreamListApi.onArtistLiveStreamListener {
    private RecyclerView recycleview;
    private RelativeLayout ry_live;
    private ProgressBar progressbar;
    private ArtistLiveStreamAdapter adapter;
    private LinearLayoutManager manager;
    SessionManager sessionManager;
    /**
     * This list belongs to the fragment and outlives a recreated view, which is why onCreateView
     * clears it before giving it to a new adapter.
     */
    ArrayList<ArtistLiveStreamModel> mainArraylist = new ArrayList<>();
    private ArtistLiveStreamListApi artistLiveStreamListApi;
    private TextView txt_go_live;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_video_artist, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        mainArraylist.clear();
        adapter = new ArtistLiveStreamAdapter(getActivity(), mainArraylist);
        recycleview.setAdapter(adapter);
        artistLiveStreamListApi = new ArtistLiveStreamListApi(getActivity(), this);
        artistLiveStreamListApi.onLiveSteamList(sessionManager.getToken());

        recycleview.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        });

        return view;
    }

    private void initUI(View view) {
        ry_live = view.findViewById(R.id.ry_live);
        recycleview = view.findViewById(R.id.ry_artist_livestream_list);
        progressbar = view.findViewById(R.id.pb_artist_livestream);
        // The manager is kept in a field because the endless scroll listener must watch the same
        // layout manager the RecyclerView uses.
        manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
    }

    @Override
    public void onArtistLiveStreamSuccess(ArrayList<ArtistLiveStreamModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        // If 3 rows are already shown and 5 arrive, the adapter is told about 5 new rows starting
        // at position 3, and the existing rows are not rebound.
        int start = mainArraylist.size();
        mainArraylist.addAll(arrayList);
        adapter.notifyItemRangeInserted(start, arrayList.size());
    }

    @Override
    public void onArtistLiveStreamFailed(String msg) {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onArtistLiveStreamServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
    }
}
