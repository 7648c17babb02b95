/*
 * Builds the paid-music home screen with three sections: a track list, a three-column album grid
 * and a three-column artist grid. onCreateView starts three separate requests through
 * PaidMusicApi, PaidAlbumApi and PaidArtistApi, with no order between their replies, and each
 * reply fills or hides only its own section. The three share one spinner, which the track and
 * album success handlers and every failure handler hide. An unauthenticated failure from any
 * request logs the user out, and the loggingOut flag keeps that to one run when several requests
 * fail together. The search link, the see-all links and taps on tracks, albums or artists each
 * replace the fy_buymusic container with another fragment and add that change to the back stack.
 */
package com.velravio.user.fragment.paid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.ArtistsAdapter;
import com.velravio.user.adapter.PaidSongAdapter;
import com.velravio.user.adapter.SubCategoryAdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.album.AllPaidAlbumFragment;
import com.velravio.user.fragment.artists.AllArtistsFragment;
import com.velravio.user.fragment.artists.ArtistAlbumFragment;
import com.velravio.user.fragment.search.SearchFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AlbumModel;
import com.velravio.user.model.ArtistsModel;
import com.velravio.user.model.PaidAudioModel;
import com.velravio.user.model.SubCategroyModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.PaidAlbumApi;
import com.velravio.user.volley.PaidArtistApi;
import com.velravio.user.volley.PaidMusicApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class BuyMusicFragment extends Fragment implements PaidMusicApi.onPaidMusicListener, View.OnClickListener, PaidArtistApi.onPaidArtistListener, PaidAlbumApi.onPaidAllAlbumListnener, PaidSongAdapter.onPaidSongListener {

    private ProgressBar progressbar;
    private TextView txt_seach, txt_seeall_track, txt_seeall_paidalbum, txt_seeall_paidartist;
    private RecyclerView ry_paid_music, ry_paid_album, ry_paid_artist;
    private LinearLayout ly_tracks, ly_album, ly_artist;
    SessionManager sessionManager;
    /**
     * Set by the first unauthenticated failure so that, when two or three requests fail at once,
     * the session is cleared, the players released and the login screen started just once. No code
     * in this class sets it back; a new instance starts with false.
     */
    private boolean loggingOut;
    public BuyMusicFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_music, container, false);

        sessionManager = new SessionManager(getActivity());
        initUI(view);
        progressbar.setVisibility(View.VISIBLE);
        // The api objects are local because this screen loads one reply per section and asks for
        // no further pages. The boolean pair here is (false, true), the reverse of the (true,
        // false) the all-tracks screen sends.
        PaidMusicApi musicApi = new PaidMusicApi(getActivity(), this);
        musicApi.onPaidMusic(sessionManager.getToken(), false, true);

        PaidAlbumApi albumApi = new PaidAlbumApi(getActivity(), this);
        albumApi.onPaidHomeAlbum(sessionManager.getToken(), false, true);

        PaidArtistApi paidArtistApi = new PaidArtistApi(getActivity(), this);
        paidArtistApi.onPaidArtist(sessionManager.getToken(), false, true);

        // All four links share onClick, which picks the target screen by view id.
        txt_seach.setOnClickListener(this);
        txt_seeall_track.setOnClickListener(this);
        txt_seeall_paidalbum.setOnClickListener(this);
        txt_seeall_paidartist.setOnClickListener(this);
        return view;
    }

    /**
     * Must run before any reply arrives, since every callback touches the views found here.
     */
    public void initUI(View view) {

        progressbar = view.findViewById(R.id.pb_buymusic);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        ly_tracks = view.findViewById(R.id.ly_tracks);
        ly_album = view.findViewById(R.id.ly_album);
        ly_artist = view.findViewById(R.id.ly_artist);
        txt_seeall_track = view.findViewById(R.id.txt_seeall_track);
        txt_seeall_paidalbum = view.findViewById(R.id.txt_seeall_paidalbum);
        txt_seeall_paidartist = view.findViewById(R.id.txt_seeall_paidartist);

        txt_seach = view.findViewById(R.id.txt_seach_buymusic);
        ry_paid_music = view.findViewById(R.id.ry_paid_music);
        // Tracks are laid out one per row.
        LinearLayoutManager trackManager = new LinearLayoutManager(getActivity());
        ry_paid_music.setLayoutManager(trackManager);

        ry_paid_album = view.findViewById(R.id.ry_paid_album);
        // Albums and artists each get their own three-column grid manager, because a RecyclerView
        // layout manager can be attached to only one list.
        GridLayoutManager homeManager = new GridLayoutManager(getActivity(), 3);
        ry_paid_album.setLayoutManager(homeManager);

        ry_paid_artist = view.findViewById(R.id.ry_paid_artist);
        GridLayoutManager homeManager1 = new GridLayoutManager(getActivity(), 3);
        ry_paid_artist.setLayoutManager(homeManager1);
    }

    @Override
    public void onPaidMusicFailed(String failed) {
        // A reply can arrive after the fragment is detached, when getActivity is null and
        // getResources would throw, so such a reply is ignored.
        if (getActivity() != null) {
            // loggingOut is tested first, so once one handler has started the logout the others
            // skip straight to hiding their section.
            if (!loggingOut && failed.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                loggingOut = true;
                sessionManager.setToken("");
                sessionManager.setBoolenRemeder(String.valueOf(false));
                sessionManager.setCardNumber("");
                sessionManager.setMonthyear("");
                sessionManager.setCvc("");
                sessionManager.setZipcode("");
                // Audio that is playing is handed to PlayPauseBackgroud; a paused player is
                // stopped, reset, released and nulled so no other screen reuses the released
                // object.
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

                // The video player and its drag panel are torn down whenever a video player exists,
                // playing or paused.
                if (TopFragment.mMediaPlayer != null) {
                    TopFragment.mMediaPlayer.stop();
                    TopFragment.mMediaPlayer.reset();
                    TopFragment.mMediaPlayer.release();
                    TopFragment.mMediaPlayer = null;
                    MainActivity.dragView.close();
                }

                Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // NEW_TASK with CLEAR_TASK clears the existing stack, so back from the login
                // screen does not return to this one.
                startActivity(intent);
            }

            // Runs for any failure, authentication or not: the track header and list are hidden so
            // the screen shows only sections that loaded.
            progressbar.setVisibility(View.GONE);
            ly_tracks.setVisibility(View.GONE);
            ry_paid_music.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaidMusicServerFailed(String failed) {
        // Only views are touched here; the message is not shown.
        progressbar.setVisibility(View.GONE);
        ly_tracks.setVisibility(View.GONE);
        ry_paid_music.setVisibility(View.GONE);
    }

    @Override
    public void onPaidMusicSuccess(ArrayList<PaidAudioModel> audioArrayList) {

        progressbar.setVisibility(View.GONE);
        // A new adapter is built on the reply list each time; this section shows one reply and has
        // no paging.
        PaidSongAdapter adapter = new PaidSongAdapter(getActivity(), audioArrayList, this);
        ry_paid_music.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

        // Ids other than these four fall through and do nothing.
        switch (view.getId()) {
            case R.id.txt_seach_buymusic:

                FragmentTransaction xfragmentTransaction2 = getFragmentManager().beginTransaction();
                SearchFragment xhome2 = new SearchFragment();
                Bundle xbundle2 = new Bundle();
                // The flag is stored as the string form of true, not a boolean, so the search
                // screen has to read it with getString.
                xbundle2.putString("isBuyMusic", String.valueOf(true));
                xhome2.setArguments(xbundle2);
                xfragmentTransaction2.replace(R.id.fy_buymusic, xhome2);
                xfragmentTransaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                xfragmentTransaction2.addToBackStack(null);
                xfragmentTransaction2.commit();

                break;

            case R.id.txt_seeall_track:

                FragmentTransaction xfragmentTransaction1 = getFragmentManager().beginTransaction();
                // The all-tracks screen takes no arguments and loads its own pages.
                xfragmentTransaction1.replace(R.id.fy_buymusic, new AllPaidTrackFragment());
                xfragmentTransaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                xfragmentTransaction1.addToBackStack(null);
                xfragmentTransaction1.commit();

                break;

            case R.id.txt_seeall_paidalbum:

                FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
                xfragmentTransaction.replace(R.id.fy_buymusic, new AllPaidAlbumFragment());
                xfragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                xfragmentTransaction.addToBackStack(null);
                xfragmentTransaction.commit();

                break;

            case R.id.txt_seeall_paidartist:

                FragmentTransaction xfragmentTransaction4 = getFragmentManager().beginTransaction();
                AllArtistsFragment xpaidArtistsFragment=new AllArtistsFragment();
                Bundle bundle=new Bundle();
                // Like isBuyMusic, the isPaid flag is the string form of true.
                bundle.putString("isPaid",String.valueOf(true));
                xpaidArtistsFragment.setArguments(bundle);
                xfragmentTransaction4.replace(R.id.fy_buymusic, xpaidArtistsFragment);
                xfragmentTransaction4.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                xfragmentTransaction4.addToBackStack(null);
                xfragmentTransaction4.commit();

                break;
        }
    }

    @Override
    public void onPaidAlbumFailed(String failed) {
        if (getActivity() != null) {
            // Same logout path as onPaidMusicFailed, sharing the loggingOut flag so a track and an
            // album failure together clear the session only once.
            if (!loggingOut && failed.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                loggingOut = true;
                sessionManager.setToken("");
                sessionManager.setBoolenRemeder(String.valueOf(false));
                sessionManager.setCardNumber("");
                sessionManager.setMonthyear("");
                sessionManager.setCvc("");
                sessionManager.setZipcode("");
                // Playing audio is handed to PlayPauseBackgroud; a paused player is stopped,
                // reset, released and nulled.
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

                // The video player and drag panel are torn down whenever a video player exists,
                // playing or paused.
                if (TopFragment.mMediaPlayer != null) {
                    TopFragment.mMediaPlayer.stop();
                    TopFragment.mMediaPlayer.reset();
                    TopFragment.mMediaPlayer.release();
                    TopFragment.mMediaPlayer = null;
                    MainActivity.dragView.close();
                }

                Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The cleared task keeps back from the login screen from returning here.
                startActivity(intent);
            }

            // Hides only the album section; the track and artist sections keep whatever their own
            // replies gave them.
            progressbar.setVisibility(View.GONE);
            ly_album.setVisibility(View.GONE);
            ry_paid_album.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaidAlbumServerFailed(String failed) {
        // The message is ignored; the album header and grid are hidden.
        progressbar.setVisibility(View.GONE);
        ly_album.setVisibility(View.GONE);
        ry_paid_album.setVisibility(View.GONE);
    }

    @Override
    public void onPaidAllAlbumSuccess(ArrayList<AlbumModel> allAlbumArrayList) {

    }

    @Override
    public void onPaidAlbumSuccess(ArrayList<SubCategroyModel> subArrayList) {
        progressbar.setVisibility(View.GONE);
        // A tap opens album details with the same "id" and "whichplay" arguments as a track tap in
        // onPaidSongClick; the title, image and like values the adapter passes are not used.
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(getActivity(), subArrayList, true, new SubCategoryAdapter.onSubHomeListener() {
            @Override
            public void onSubClick(String id, String title, String image, String like) {


                FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment xhome = new AlbumDetailsFragment();
                Bundle xbundle = new Bundle();
                xbundle.putString("id", id);
                xbundle.putString("whichplay", "paidalbum");
                xhome.setArguments(xbundle);
                xfragmentTransaction.replace(R.id.fy_buymusic, xhome);
                xfragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                xfragmentTransaction.addToBackStack(null);
                xfragmentTransaction.commit();

            }
        });
        ry_paid_album.setAdapter(subCategoryAdapter);
    }

    /**
     * The message is ignored; the artist header and grid are hidden.
     */
    @Override
    public void onPaidArtistServerFailed(String failed) {
        progressbar.setVisibility(View.GONE);
        ly_artist.setVisibility(View.GONE);
        ry_paid_artist.setVisibility(View.GONE);
    }

    @Override
    public void onPaidArtistSuccess(ArrayList<ArtistsModel> artistArrayList) {
        // A tap opens the artist's album screen, passing id, image and title, with isBuyMusic as
        // the string true and "whichplay" set to "artists"; the like value is not passed on.
        ArtistsAdapter artistsAdapter = new ArtistsAdapter(getActivity(), artistArrayList, false, new ArtistsAdapter.onArtsitsListener() {
            @Override
            public void onArtistsClick(String artsitsTd, String title, String image, String like) {

                FragmentTransaction xfragmentTransaction = getFragmentManager().beginTransaction();
                ArtistAlbumFragment xartistAlbumFragment = new ArtistAlbumFragment();

                Bundle bundle = new Bundle();
                bundle.putString("artistId", artsitsTd);
                bundle.putString("artistImage", image);
                bundle.putString("artistTitle", title);
                bundle.putString("isBuyMusic", String.valueOf(true));
                bundle.putString("whichplay", "artists");
                xartistAlbumFragment.setArguments(bundle);

                xfragmentTransaction.replace(R.id.fy_buymusic, xartistAlbumFragment);
                xfragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                xfragmentTransaction.addToBackStack(null);
                xfragmentTransaction.commit();

            }
        });
        ry_paid_artist.setAdapter(artistsAdapter);
    }

    @Override
    public void onPaidArtistFailed(String failed) {
        if (getActivity() != null) {
            // Same logout path as the track and album handlers; with loggingOut already set by
            // either of them, this only hides the artist section.
            if (!loggingOut && failed.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                loggingOut = true;
                sessionManager.setToken("");
                sessionManager.setBoolenRemeder(String.valueOf(false));
                sessionManager.setCardNumber("");
                sessionManager.setMonthyear("");
                sessionManager.setCvc("");
                sessionManager.setZipcode("");
                // Playing audio is handed to PlayPauseBackgroud; a paused player is stopped,
                // reset, released and nulled.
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

                // The video player is released and the drag panel closed whenever a video player
                // exists.
                if (TopFragment.mMediaPlayer != null) {
                    TopFragment.mMediaPlayer.stop();
                    TopFragment.mMediaPlayer.reset();
                    TopFragment.mMediaPlayer.release();
                    TopFragment.mMediaPlayer = null;
                    MainActivity.dragView.close();
                }

                Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The cleared task keeps back from the login screen from returning here.
                startActivity(intent);
            }

            // Hides the artist section for any failure, authentication or not.
            progressbar.setVisibility(View.GONE);
            ly_artist.setVisibility(View.GONE);
            ry_paid_artist.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaidSongClick(String album_id) {


        // A track tap opens the album it belongs to, with the same arguments as an album tap, so
        // both routes reach the same details screen; addToBackStack lets back return to this home
        // screen.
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
