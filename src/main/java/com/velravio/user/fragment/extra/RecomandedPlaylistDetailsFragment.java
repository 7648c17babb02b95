/*
 * Shows one recommended playlist's songs in a single scrolling list. The arguments give the header
 * and the playlist id, and RecomanedPlaylistSongApi delivers the songs page by page into
 * mainArrayList. The scroll listener asks that same API object for the next page as the end of the
 * list nears. The list is shared between the adapter, which draws it, and the play-all button,
 * which filters it into a new queue for MainActivity. The "by" line is rewritten on every
 * successful page.
 */
package com.velravio.user.fragment.extra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.fragment.ForcedLogout;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.volley.RecomanedPlaylistSongApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * One recommended playlist: its header and its songs page by page, with play all for the songs the
 * user may play. Args: "id", "title", "image", "whichplay" ("playlist").
 */
public class RecomandedPlaylistDetailsFragment extends Fragment implements RecomanedPlaylistSongApi.onRecomanedPlaylistSongListener {

    private ImageView iv_image;
    private TextView txt_title, txt_by, txt_playall;
    private ProgressBar progressbar;
    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    private SongAdapter adapter;
    private RecomanedPlaylistSongApi songApi;
    /**
     * Handed to SongAdapter by reference, so adding to it and then calling notifyDataSetChanged is
     * how new pages appear.
     */
    private final ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    private String playlistId, whichplay;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomanded_playlist_details, container, false);
        sessionManager = new SessionManager(getActivity());
        progressbar = view.findViewById(R.id.pb_playlistdetails);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        iv_image = view.findViewById(R.id.iv_playlistdetails);
        txt_title = view.findViewById(R.id.txt_playlistdetails_title);
        txt_by = view.findViewById(R.id.txt_playlistdetails_by);
        txt_playall = view.findViewById(R.id.txt_playlistdetails_playall);
        recycleView = view.findViewById(R.id.ry_playlistdetails);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);

        // The arguments are required here: the id, whichplay, title and image are all read from
        // them.
        playlistId = getArguments().getString("id");
        whichplay = getArguments().getString("whichplay");
        txt_title.setText(getArguments().getString("title"));
        Glide.with(getActivity()).load(getArguments().getString("image")).into(iv_image);

        // Cleared because the field outlives the view: returning from the back stack rebuilds the
        // view on this same instance, and the first request below refills the list.
        mainArrayList.clear();
        // Album taps open in fy_home on top of this screen and go on the back stack, so back
        // returns here.
        adapter = new SongAdapter(getActivity(), mainArrayList, "", whichplay, new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String albumId, String whichplay) {
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle args = new Bundle();
                args.putString("id", albumId);
                args.putString("whichplay", whichplay);
                fragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fy_home, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        recycleView.setAdapter(adapter);

        progressbar.setVisibility(View.VISIBLE);
        songApi = new RecomanedPlaylistSongApi(getActivity(), this);
        songApi.onrecomandedPlaylist(sessionManager.getToken(), playlistId);
        // Each trigger requests the API's next page; the page number and item count that the
        // listener passes are not used.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                songApi.nextCont(sessionManager.getToken(), playlistId);
            }
        });

        view.findViewById(R.id.iv_playlistdetails_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Play all queues the songs loaded so far that the user may play; nothing while an ad runs.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationService.isAd) {
                    return;
                }
                ArrayList<AudioModel> list = new ArrayList<>();
                for (AudioModel audio : mainArrayList) {
                    // Only songs whose payment flag reads "true", in any case, are queued, in list
                    // order, and playback starts at index 0 of that filtered list.
                    if (audio.isPayment().equalsIgnoreCase("true")) {
                        list.add(audio);
                    }
                }
                if (list.size() > 0) {
                    ((MainActivity) getActivity()).onClickPlaySong(list, 0, whichplay);
                    // Redraws the rows after playback starts so they reflect the new queue.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "sorry! this songs can not be played.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onRecomanedPlaylistSongSuccess(ArrayList<AudioModel> songarraylist, String serverPlaylistBy, String serverSongCount) {
        progressbar.setVisibility(View.GONE);
        // With serverPlaylistBy "Admin" and serverSongCount "12", the line reads Admin, a bullet,
        // 12, then the songs string.
        txt_by.setText(serverPlaylistBy + " \u2022 " + serverSongCount + " " + getString(R.string.songs));
        // Each page is appended to the shared list, never replacing it, so earlier pages stay in
        // place.
        mainArrayList.addAll(songarraylist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecomanedPlaylistSongFailed(String message) {
        // The failure message goes to ForcedLogout.onUnauthenticated together with the activity;
        // this screen shows no toast of its own for this case.
        ForcedLogout.onUnauthenticated(getActivity(), message);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onRecomanedPlaylistSongServerFailed(String message) {
        progressbar.setVisibility(View.GONE);
        // A server error can come without a message, and the reply can come after the screen
        // is left.
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Redraws the song rows so the one now playing is highlighted. */
    public void onHightlightRefresh() {
        adapter.notifyDataSetChanged();
    }
}
