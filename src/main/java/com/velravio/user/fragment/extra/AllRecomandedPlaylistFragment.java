package com.velravio.user.fragment.extra;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.adapter.PlayListAdapter;
import com.velravio.user.model.PlaylistModel;
import com.velravio.user.volley.RecommondedPlayListApi;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * All recommended playlists ("see all" of the Home row), page by page; a tap opens the playlist.
 */
public class AllRecomandedPlaylistFragment extends Fragment implements RecommondedPlayListApi.onRecommondedPlayListListener {
    public androidx.fragment.app.FragmentActivity getLifecycleActivity() { return getActivity(); }

    private ProgressBar progressbar;
    private RecyclerView recycleView;
    private GridLayoutManager manager;
    private TextView txt_title;
    private final ArrayList<PlaylistModel> mainArrayList = new ArrayList<>();
    private PlayListAdapter adapter;
    private RecommondedPlayListApi playListApi;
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
        manager = new GridLayoutManager(getLifecycleActivity(), 2);
        recycleView.setLayoutManager(manager);
        txt_title.setText(R.string.recommended_playlists);
        // The list is emptied first: a view re-created from the back stack loads again from page one.
        mainArrayList.clear();
        adapter = new PlayListAdapter(getLifecycleActivity(), mainArrayList, new PlayListAdapter.onClickPlaylistListner() {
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
        recycleView.setAdapter(adapter);

        progressbar.setVisibility(View.VISIBLE);
        playListApi = new RecommondedPlayListApi(getLifecycleActivity(), this);
        playListApi.recommonedPlaylist(sessionManager.getToken(), true);
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                playListApi.nextCont(sessionManager.getToken(), true);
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

    private void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fy_home, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onRecommonededPlayListSuccess(ArrayList<PlaylistModel> songarraylist) {
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(songarraylist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecommonededPlayListFailed(String msg) {
        onUnauthenticated(msg);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onRecommonededPlayListServerFailed(String msg) {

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
