/*
 * Shows one artist's songs in a vertical list, loading them page by page through ArtistsSongList
 * and receiving each batch through the listener methods here. Every batch is appended to
 * mainArrayList, which the SongAdapter also holds, so that one list drives both the rows and the
 * Play All action. Play All picks out the songs whose payment flag is true and hands that queue to
 * MainActivity. Tapping a song's album replaces this screen with the album's details, and an
 * unauthenticated reply clears the session and sends the user to login.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.ArtistsSongList;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class ArtistsDetailsFragment extends Fragment implements ArtistsSongList.onArtistsSongListener {


    private ImageView iv_image, iv_back, iv_share;
    private TextView txt_title, txt_playall;
    /**
     * Backing list for the adapter, and the list Play All reads at the moment it is clicked.
     */
    ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    /**
     * whichplay goes to the adapter and on to the album screen when an album is opened.
     */
    private String artistsId, image, title, whichplay;
    SessionManager sessionManager;
    private SongAdapter adapter;
    private ArtistsSongList songList;
    private ProgressBar progressbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artists_details, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        if (getArguments() != null) {
            artistsId = getArguments().getString("artistId");
            image = getArguments().getString("artistImage");
            title = getArguments().getString("artistTitle");
            whichplay = getArguments().getString("whichplay");

        }
        txt_title.setText(title);
        Glide.with(getActivity()).load(image).into(iv_image);
        // The field outlives the view, so it is emptied before the adapter is built to avoid
        // repeated rows when onCreateView runs again.
        mainArrayList.clear();
        adapter = new SongAdapter(getActivity(), mainArrayList, "", whichplay, new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String album_id, String whichplay) {
                // Replaces the content of fy_search with the album screen; the back stack entry
                // lets back return to this list.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", album_id);
                bundle.putString("whichplay", whichplay);
                fragment.setArguments(bundle);
                transaction.replace(R.id.fy_search, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        recycleView.setAdapter(adapter);


        // The spinner stays until one of the three callbacks hides it.
        progressbar.setVisibility(View.VISIBLE);
        songList = new ArtistsSongList(getActivity(), this);
        songList.artistsSong(sessionManager.getToken(),artistsId,true);
        // Depends on manager from initUI; each near-end scroll calls nextCont on the same
        // ArtistsSongList instance that loaded the first page.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                songList.nextCont(sessionManager.getToken(),artistsId,true);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_artist_detail);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        txt_title = view.findViewById(R.id.txt_artistsDetailsTitle);
        txt_playall = view.findViewById(R.id.txt_artist_playall);
        iv_image = view.findViewById(R.id.iv_artistsDetails);
        iv_back = view.findViewById(R.id.iv_artistsdetailsBack);
        iv_share = view.findViewById(R.id.iv_shareArtists);
        recycleView = view.findViewById(R.id.ry_artistsSong);
        // Vertical list; the endless scroll listener reads item positions through this manager.
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);

    }


    @Override
    public void onArtistsSongSuccess(final ArrayList<AudioModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        // The click listener is replaced on every batch, and because it reads mainArrayList rather
        // than the batch passed in, it works on every song loaded so far.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while NotificationService.isAd is true.
                if (NotificationService.isAd == false) {
                    // This local hides the batch parameter of the same name and points at the full
                    // loaded list.
                    final ArrayList<AudioModel> arrayList = mainArrayList;
                    // Queue only the songs that are marked as paid
                    ArrayList<AudioModel> list = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).isPayment().equalsIgnoreCase("true")) {
                            System.out.println("ADD" + arrayList.get(i).getAudioTitle());
                            // Each paid song is rebuilt as a new AudioModel from its fields, so
                            // queue entries are separate objects from the adapter's rows.
                            list.add(new AudioModel(arrayList.get(i).getAudioId(), arrayList.get(i).getAlbumId(), arrayList.get(i).getAudioTitle(),
                                    arrayList.get(i).getAudioLink(), arrayList.get(i).getAudioImage(), arrayList.get(i).getPrice(),
                                    arrayList.get(i).getCurrency_symbol(), arrayList.get(i).getAlbum(), arrayList.get(i).getLanguage(),
                                    arrayList.get(i).getType(), arrayList.get(i).getArtist(), arrayList.get(i).getPlaylist(),
                                    arrayList.get(i).getLike(), arrayList.get(i).getDownloadedAudioImage(), arrayList.get(i).isPayment()));
                        }
                    }

                    // Looks for the first loaded song in the paid queue. With songs A (unpaid), B
                    // and C (paid), the queue is [B, C]; A's id matches nothing, so index stays 0
                    // and playback starts at B.
                    int index = 0;
                    for (int i = 0; i < list.size(); i++) {
                        System.out.println("Payment" + list.get(i).getAlbumId());
                        System.out.println("show " + arrayList.get(0).getAlbumId());
                        if (list.get(i).getAudioId().equalsIgnoreCase(arrayList.get(0).getAudioId())) {
                            index = i;

                            break;
                        }
                    }

                    // An empty queue means no loaded song is marked paid, and the user gets a
                    // toast instead of playback.
                    if (list.size() > 0) {
                        MainActivity activity = (MainActivity) getActivity();
                        activity.onClickPlaySong(list, index, "");
                        // Redraws every row once the queue has been handed to MainActivity.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "sorry! this songs can not be played.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });

        // Taken before appending so the insert notice covers just the new rows: 20 songs loaded
        // plus a batch of 10 announces rows 20 to 29.
        int start = mainArrayList.size();
        mainArrayList.addAll(arrayList);
        adapter.notifyItemRangeInserted(start, arrayList.size());
        // Play All is hidden only while nothing has been loaded, for example after an empty first
        // batch.
        if (mainArrayList.size() == 0) {
            txt_playall.setVisibility(View.GONE);
        } else {
            txt_playall.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onArtistsSongFailed(String msg) {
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

            // The video player is released whenever it exists, playing or paused, and then the
            // drag panel is closed.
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
        // Any other failure message only hides the spinner; nothing is shown to the user.
        progressbar.setVisibility(View.GONE);

    }

    @Override
    public void onArtistsSongServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        // A server error can come without a message, and the reply can come after the screen
        // is left.
        if (getActivity() != null && msg != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws every row from mainArrayList without loading anything again.
     */
    public void onHightlightRefresh() {
        adapter.notifyDataSetChanged();
    }
}
