/*
 * Shows every paid track in a vertical list that grows as the user scrolls. onCreateView asks
 * PaidMusicApi for the first page, and the scroll listener asks the same api object for more
 * through nextCont. Each successful reply is appended to mainArrayList, the list object given to
 * the adapter, and only the new rows are announced to the adapter. A failure whose text matches
 * the unauthenticated string clears the stored session and card fields, pauses or releases audio,
 * releases the video player and opens the login screen. Tapping a track opens its album's details
 * in the fy_buymusic container, on the back stack.
 */
package com.velravio.user.fragment.paid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.PaidSongAdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.PaidAudioModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.PaidMusicApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class AllPaidTrackFragment extends Fragment implements View.OnClickListener, PaidMusicApi.onPaidMusicListener,PaidSongAdapter.onPaidSongListener {
    private ProgressBar progressbar;
    private RecyclerView recycleView;
    private PaidMusicApi musicApi;
    private PaidSongAdapter adapter;
    private LinearLayoutManager manager;
    private SessionManager sessionManager;
    private ImageView iv_back;
    /**
     * Rows from every page loaded so far. The adapter was built on this same list object, so rows
     * are only ever appended to it, each time followed by a range notification.
     */
    ArrayList<PaidAudioModel> mainArrayList = new ArrayList<>();

    public AllPaidTrackFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_paid_track, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        progressbar.setVisibility(View.VISIBLE);
        mainArrayList.size();
        // Instance fields outlive the view when this fragment comes back from the back stack, so
        // without the clear the first page would be appended after the rows already held.
        mainArrayList.clear();
        // Kept in a field so the scroll listener can reuse the same api object for later pages.
        musicApi = new PaidMusicApi(getActivity(), this);
        musicApi.onPaidMusic(sessionManager.getToken(), true,false);
        // The adapter is attached while the list is still empty; rows appear when
        // onPaidMusicSuccess fills the list.
        adapter = new PaidSongAdapter(getActivity(), mainArrayList, this);
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each onLoadMore asks for one more page; the page number and item count passed in
                // are not used.
                musicApi.nextCont(sessionManager.getToken(), true,false);
            }
        });

        iv_back.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        progressbar =  view.findViewById(R.id.pb_allPaidTracks);
        Wave wave=new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        iv_back =  view.findViewById(R.id.iv_allPaidTracksBack);
        recycleView = view.findViewById(R.id.ry_allPaidTracks);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, so no view id check is made.
        getActivity().onBackPressed();
    }

    @Override
    public void onPaidMusicFailed(String failed) {
        // The failure text is compared case-insensitively with the unauthenticated string
        // resource; any other failure only hides the spinner below.
        if (failed.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");
            // Audio that is playing is handed to PlayPauseBackgroud; a paused player is stopped,
            // reset, released and set to null so later code finds no player.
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
            } else {
                if (PlayerHelper.mediaPlayer != null) {
                    PlayerHelper.mediaPlayer.stop();
                    PlayerHelper.mediaPlayer.reset();
                    PlayerHelper.mediaPlayer.release();
                    PlayerHelper.mediaPlayer = null;
                }
            }

            // The video player is released whenever it exists, playing or paused, and the drag
            // panel is closed.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops the current activity stack, so back from the login
            // screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // Runs for every failure, authentication or not.
        progressbar.setVisibility(View.GONE);;
    }

    @Override
    public void onPaidMusicServerFailed(String failed) {
        progressbar.setVisibility(View.GONE);
        // A server error can come without a message, and the reply can come after the screen
        // is left.
        if (getActivity() != null && failed != null) {
            Toast.makeText(getActivity(), failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaidMusicSuccess(ArrayList<PaidAudioModel> audioArrayList) {
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(audioArrayList);
        // The inserted range starts at the old row count. With 10 old rows and 10 new ones, this
        // marks 10 to 19.
        adapter.notifyItemRangeInserted(mainArrayList.size() - audioArrayList.size(), audioArrayList.size());
    }

    @Override
    public void onPaidSongClick(String album_id) {

        // The album id goes in as "id" with "whichplay" set to "paidalbum", the same arguments the
        // home screen uses for a track or album tap. addToBackStack lets back return to this list
        // with its loaded rows.
        FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
        AlbumDetailsFragment xhome = new AlbumDetailsFragment();
        Bundle xbundle = new Bundle();
        xbundle.putString("id", album_id);
        xbundle.putString("whichplay", "paidalbum");
        xhome.setArguments(xbundle);
        xfragmentTransaction.replace(R.id.fy_buymusic, xhome);
        xfragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        xfragmentTransaction.addToBackStack(null);
        xfragmentTransaction.commit();

    }
}
