package com.velravio.user.fragment.videoFragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.adapter.VideoAdapter;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.model.VideoModel;
import com.velravio.user.volley.VideoApi;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * All videos ("see all" of the Home row), page by page. A video the user may watch plays in
 * MainActivity's player; a priced one opens the pay dialog, as on Home.
 */
public class AllVideoFragment extends Fragment implements VideoApi.onVideoListener, VideoAdapter.onVideoListener {
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() { return getActivity(); }

    private ProgressBar progressbar;
    private RecyclerView recycleView;
    private GridLayoutManager manager;
    private TextView txt_title;
    private final ArrayList<VideoModel> mainArrayList = new ArrayList<>();
    private VideoAdapter adapter;
    private VideoApi videoApi;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_all, container, false);
        sessionManager = new SessionManager(getLifecycleActivity());
        progressbar = view.findViewById(R.id.pb_seeall);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        txt_title = view.findViewById(R.id.txt_seeall_title);
        recycleView = view.findViewById(R.id.ry_seeall);
        manager = new GridLayoutManager(getLifecycleActivity(), 3);
        recycleView.setLayoutManager(manager);
        txt_title.setText(R.string.video);
        // The list is emptied first: a view re-created from the back stack loads again from page one.
        mainArrayList.clear();
        adapter = new VideoAdapter(getLifecycleActivity(), mainArrayList, this);
        recycleView.setAdapter(adapter);

        progressbar.setVisibility(View.VISIBLE);
        videoApi = new VideoApi(getLifecycleActivity(), this);
        videoApi.onRecentlyVideo(sessionManager.getToken(), true);
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                videoApi.nextCont(sessionManager.getToken(), true);
            }
        });

        ((ImageView) view.findViewById(R.id.iv_seeall_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onVideoSuceess(ArrayList<VideoModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVideoFailed(String msg) {
        onUnauthenticated(msg);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onVideoServerFailed(String msg) {

    }

    @Override
    public void onVideoClick(String video_title, String video_id, String artist_video) {
        ((MainActivity) getLifecycleActivity()).onVideoPlay(video_title, video_id, artist_video);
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
        payAndWatchDialog.show(getFragmentManager(), "paynow");
    }

    /**
     * The session was ended elsewhere: clear it, stop the players and go back to sign-in, as the
     * other screens do.
     */
    private void onUnauthenticated(String msg) {
        if (getLifecycleActivity() == null || !msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            return;
        }
        sessionManager.setToken("");
        sessionManager.setBoolenRemeder(String.valueOf(false));
        sessionManager.setCardNumber("");
        sessionManager.setMonthyear("");
        sessionManager.setCvc("");
        sessionManager.setZipcode("");
        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
            new PlayerHelper(getLifecycleActivity(), new onPlayerListener() {
                @Override
                public void onSongComepleted() {

                }

                @Override
                public void onShuffleSongComepleted() {

                }
            }).PlayPauseBackgroud();
        } else if (PlayerHelper.mediaPlayer != null) {
            PlayerHelper.mediaPlayer.stop();
            PlayerHelper.mediaPlayer.reset();
            PlayerHelper.mediaPlayer.release();
            PlayerHelper.mediaPlayer = null;
        }
        if (TopFragment.mMediaPlayer != null && TopFragment.mMediaPlayer.isPlaying()) {
            TopFragment.mMediaPlayer.stop();
            TopFragment.mMediaPlayer.reset();
            TopFragment.mMediaPlayer.release();
            TopFragment.mMediaPlayer = null;
            MainActivity.dragView.close();
        }
        Toast.makeText(getLifecycleActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getLifecycleActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
