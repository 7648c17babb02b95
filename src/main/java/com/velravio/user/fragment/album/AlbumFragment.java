/*
 * Lists the user's albums in a RecyclerView by loading pages from UserAlbumListApi into
 * mainArrayList, which Albumdapter displays. The first page is requested when the view is created,
 * more pages are requested on scroll, and onUpdate reloads everything. The search box filters
 * through the adapter and also refetches the list through a separate API object. A failure whose
 * message matches the unauthenticated string clears the session, stops any media that is loaded
 * and opens LoginActivity in a fresh task. Album taps are forwarded to a listener taken from the
 * constructor, the parent fragment or the activity.
 */
package com.velravio.user.fragment.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.Albumdapter;
import com.velravio.user.fragment.music.MusicFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AlbumModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.UserAlbumListApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class AlbumFragment extends Fragment implements UserAlbumListApi.onUserAlbumListListener, Albumdapter.onAlbumListener, MusicFragment.onNointernet, MusicFragment.onLikeAlbumChange {

    ArrayList<AlbumModel> mainArrayList = new ArrayList<>();
    private RecyclerView recycleView;
    private UserAlbumListApi userAlbumListApi;
    private Albumdapter albumdapter;
    private LinearLayoutManager manager;
    private ProgressBar progressbar;
    private TextView txt_nodataalbum;
    SessionManager sessionManager;
    private EditText ed_search;
    /**
     * Optional; when it is null, onAlbumClick falls back to the parent fragment, then to the
     * activity.
     */
    onAlbumAListener listener;

    public AlbumFragment() {
    }

    public AlbumFragment(onAlbumAListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        // The list and child views are cleared first because fields outlive the view, so a
        // re-created view would otherwise show albums kept from a previous view of this fragment.
        progressbar.setVisibility(View.VISIBLE);
        mainArrayList.clear();
        recycleView.removeAllViews();
        // The scroll listener calls nextCont on whatever object this field holds at that moment,
        // so replacing it in onUpdate also changes which object serves later pages.
        userAlbumListApi = new UserAlbumListApi(getActivity(), this);
        userAlbumListApi.useralbum(sessionManager.getToken());
        albumdapter = new Albumdapter(getActivity(), mainArrayList, true, false, this);
        recycleView.setAdapter(albumdapter);

        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // page and totalItemsCount are not passed on; only the session token reaches
                // nextCont.
                userAlbumListApi.nextCont(sessionManager.getToken());
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int beforeT, int count) {
                // Non-empty text filters the adapter locally, shows the spinner and starts a new
                // full fetch. Each keystroke with text starts its own request.
                if (s.length() > 0) {
                    albumdapter.getFilter().filter(s);
                    progressbar.setVisibility(View.VISIBLE);

                    // A separate listener handles the search reply, so it replaces the list rather
                    // than going through onUserAlbumListSuccess, which appends a page.
                    UserAlbumListApi searchAlbumListApi = new UserAlbumListApi(getActivity(), new UserAlbumListApi.onUserAlbumListListener() {
                        @Override
                        public void onUserAlbumListSuccess(ArrayList<AlbumModel> arrayList) {
                            // The list is cleared and the adapter notified before the new results
                            // are added, so no rows from the earlier list remain bound.
                            mainArrayList.clear();
                            albumdapter.notifyDataSetChanged();
                            recycleView.removeAllViews();
                            progressbar.setVisibility(View.GONE);
                            mainArrayList.addAll(arrayList);
                            albumdapter.notifyItemRangeChanged(albumdapter.getItemCount() + 1, mainArrayList.size());
                        }

                        @Override
                        public void onUserAlbumListFailed(String msg) {
                            progressbar.setVisibility(View.GONE);
                            txt_nodataalbum.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onUserAlbumListServerFailed(String msg) {
                            progressbar.setVisibility(View.GONE);
                        }
                    });
                    searchAlbumListApi.useralbum(sessionManager.getToken());
                } else {
                    // Clearing the text only re-runs the filter with the empty sequence; no
                    // request is made.
                    albumdapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_album);
        txt_nodataalbum = view.findViewById(R.id.txt_nodataalbum);
        ed_search = view.findViewById(R.id.ed_searchAlbum);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        recycleView = view.findViewById(R.id.rv_music_album);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);

    }

    @Override
    public void onUserAlbumListSuccess(ArrayList<AlbumModel> arrayList) {
        // Appends one page to the end of mainArrayList; earlier pages stay in place.
        progressbar.setVisibility(View.GONE);
        albumdapter.notifyDataSetChanged();
        mainArrayList.addAll(arrayList);
        albumdapter.notifyItemRangeChanged(albumdapter.getItemCount() + 1, arrayList.size());
    }

    @Override
    public void onUserAlbumListFailed(String msg) {
        // The session is cleared only when the message equals the unauthenticated string resource,
        // ignoring case; any other failure only hides the spinner and shows the no-data text.
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            // The token, the remember flag and the stored card number, expiry, CVC and zip code
            // are all reset together.
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");
            // A playing shared player is handed to PlayerHelper.PlayPauseBackgroud. A player that
            // exists but is not playing is stopped, reset, released and set to null, so no
            // released player stays referenced.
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

            // The video player is released the same way, and MainActivity's drag view is closed
            // only when a video player existed.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;

                MainActivity.dragView.close();
            }
            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the existing activity stack, so Back
            // cannot return to screens of the ended session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // These lines run after the login redirect as well as for ordinary failures.
        progressbar.setVisibility(View.GONE);
        txt_nodataalbum.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserAlbumListServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onAlbumClick(String id, String title, String image, String like) {
        onAlbumAListener albumListener = listener;
        if (albumListener == null && getParentFragment() instanceof onAlbumAListener) {
            albumListener = (onAlbumAListener) getParentFragment();
        }
        if (albumListener == null && getActivity() instanceof onAlbumAListener) {
            albumListener = (onAlbumAListener) getActivity();
        }
        if (albumListener != null) {
            albumListener.onAlbumClick(id, title, image, like);
        }
    }

    @Override
    public void onNointernet() {
        mainArrayList.clear();
        albumdapter.notifyDataSetChanged();
        progressbar.setVisibility(View.GONE);
        txt_nodataalbum.setVisibility(View.VISIBLE);

    }

    public interface onAlbumAListener {
        void onAlbumClick(String id, String title, String image, String like);
    }

    @Override
    public void onUpdate() {
        if (getActivity() != null) {
            recycleView.removeAllViews();
            mainArrayList.clear();
            albumdapter.notifyDataSetChanged();

            userAlbumListApi = new UserAlbumListApi(getActivity(), this);
            userAlbumListApi.useralbum(sessionManager.getToken());
        }
    }
}
