/*
 * Shows one artist's videos in a three-column grid, loading them page by page through
 * ArtistVideoApi, which answers through the listener methods here. onCreateView reads the artist
 * id, image and title from the arguments, starts the first request, and adds a scroll listener
 * that asks for more as the grid nears its end. Each successful reply is appended to one list that
 * the VideoAdapter also holds, so appending plus an insert notice is what makes new rows appear.
 * Taps on free videos go to MainActivity to play, and taps on priced ones open a pay dialog.
 */
package com.velravio.user.fragment.artists;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.VideoAdapter;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.VideoModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.ArtistVideoApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class ArtistVideoFragment extends Fragment implements ArtistVideoApi.onArtistVideoListener, VideoAdapter.onVideoListener {

    private ImageView iv_image, iv_back;
    /**
     * Backing list shared with the adapter; the grid shows only what has been appended here.
     */
    ArrayList<VideoModel> mainArraylist = new ArrayList<>();
    private RecyclerView recycleView;
    private GridLayoutManager manager;
    /**
     * Filled from the fragment arguments; each stays null when no arguments were set.
     */
    private String artistsId, image, title, whichplay;
    private TextView txt_albumTitle;
    SessionManager sessionManager;
    private VideoAdapter adapter;
    private ArtistVideoApi videoApi;
    private ProgressBar progressbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_video, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        if (getArguments() != null) {
            artistsId = getArguments().getString("artistId");
            image = getArguments().getString("artistImage");
            title = getArguments().getString("artistTitle");
            whichplay = getArguments().getString("whichplay");
        }

        txt_albumTitle.setText(title);
        Glide.with(getActivity()).load(image).into(iv_image);
        progressbar.setVisibility(View.VISIBLE);
        // The list is a field of the fragment instance, so it can still hold the previous view's
        // rows when onCreateView runs again; clearing it keeps a fresh load from repeating them.
        mainArraylist.clear();
        videoApi = new ArtistVideoApi(getActivity(), this);
        // Starts the first page; the answer comes back later through onArtistVideoSuccess,
        // onArtistVideoFailed or onArtistVideoServerFailed.
        videoApi.onArtistVideo(sessionManager.getToken(), artistsId, true);
        adapter = new VideoAdapter(getActivity(), mainArraylist, this);
        recycleView.setAdapter(adapter);

        // Works from manager, so initUI must have set the grid layout manager first; each trigger
        // calls nextCont on the same ArtistVideoApi instance that made the first request.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                videoApi.nextCont(sessionManager.getToken(), artistsId, true);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_artistVideo);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        iv_image = view.findViewById(R.id.iv_artistvideo);
        iv_back = view.findViewById(R.id.iv_artist_videoback);
        txt_albumTitle = view.findViewById(R.id.txt_artist_videoTitle);
        recycleView = view.findViewById(R.id.ry_artistvideo);
        // Three columns per row.
        manager = new GridLayoutManager(getActivity(), 3);
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onArtistVideoSuccess(String artist_id, String artist_name, String artist_image, String artist_type, String aritst_like, ArrayList<VideoModel> arrayList) {
        // The reply can arrive after the fragment has left its activity, and then no view is
        // touched.
        if (getActivity() == null) {
            return;
        }
        progressbar.setVisibility(View.GONE);
        txt_albumTitle.setText(title);
        Glide.with(getActivity()).load(image).into(iv_image);
        // Counted before appending so the insert range starts at the first new row: with 30 rows
        // shown and a page of 15, rows 30 to 44 are announced.
        int start = adapter.getItemCount();
        mainArraylist.addAll(arrayList);
        adapter.notifyItemRangeInserted(start, arrayList.size());

    }

    @Override
    public void onArtistVideoFailed(String msg) {

        // Session is no longer valid: clear stored data, stop playback and go back to login
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            // A playing audio player is handed to PlayerHelper.PlayPauseBackgroud with an empty
            // listener; one that exists but is not playing is stopped, reset, released and its
            // static reference set to null.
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
            } else if (PlayerHelper.mediaPlayer != null) {
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }

            // The video player is released whenever one exists, playing or paused, and the drag
            // panel is closed in that case.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }
            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // These flags open LoginActivity in a new task and clear the current one, so back
            // cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // Runs for every failure, including after the login redirect, so the raw message is also
        // shown as a toast.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onArtistVideoServerFailed(String msg) {
        // Only the spinner is hidden; a server failure shows no message.
        progressbar.setVisibility(View.GONE);

    }

    /**
     * Casts the host to MainActivity, which then plays the chosen video.
     */
    @Override
    public void onVideoClick(String videoTitle, String videoId, String videoUrl) {
        ((MainActivity) getActivity()).onVideoPlay(videoTitle, videoId, videoUrl);
    }

    @Override
    public void onVideoPaidClick(String videoId, String videoname, String price) {
        // The dialog gets the id, price and title under fixed keys, with type set to video and the
        // heading to Video.
        PayAndWatchDialog dialog = new PayAndWatchDialog();
        Bundle bundle = new Bundle();
        bundle.putString("Id", videoId);
        bundle.putString("type", "video");
        bundle.putString("price", price);
        bundle.putString("title", videoname);
        bundle.putString("MainTitle", "Video");
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "paynow");

    }
}
