/*
 * Shows one artist's header and a vertical list of that artist's albums, loaded page by page from
 * ArtistAlbumApi. The request carries a paid flag taken from the "isBuyMusic" argument. The
 * success callback appends each page to mainArrayList, which Albumdapter shares, and announces the
 * new range. Tapping an album opens AlbumDetailsFragment in the search, buy-music or home
 * container, chosen from "whichplay" and the paid flag. An unauthenticated error clears the
 * session, stops audio and video, and goes to login.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.Albumdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AlbumModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.ArtistAlbumApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class ArtistAlbumFragment extends Fragment implements ArtistAlbumApi.onArtistAlbumListener, Albumdapter.onAlbumListener {


    /**
     * Created once per view. The same instance serves the first request and every later page.
     */
    private ArtistAlbumApi artistAlbumApi;

    private ProgressBar progressbar;

    private RecyclerView recycleView;

    private LinearLayoutManager manager;

    private Albumdapter albumdapter;

    /**
     * Shared with albumdapter. Only onArtistAlbumSuccess appends to it.
     */
    ArrayList<AlbumModel> mainArrayList = new ArrayList<>();

    /**
     * All five are taken from the arguments. isPaid holds the "isBuyMusic" string, and whichplay
     * selects the container for album details.
     */
    private String artistsId, image, title, isPaid , whichplay;

    private TextView txt_albumTitle;

    private ImageView iv_back, iv_image;

    SessionManager sessionManager;


    public ArtistAlbumFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_artist_album, container, false);

        sessionManager = new SessionManager(getActivity());

        initUI(view);

        if (getArguments() != null) {
            artistsId = getArguments().getString("artistId");
            image = getArguments().getString("artistImage");
            title = getArguments().getString("artistTitle");
            isPaid = getArguments().getString("isBuyMusic");
            whichplay = getArguments().getString("whichplay");
        }
        // Fills the header from the arguments straight away, before any response arrives.
        txt_albumTitle.setText(title);

        Glide.with(getActivity())
                .load(image)
                .into(iv_image);


        progressbar.setVisibility(View.VISIBLE);
        // The field outlives the view, so the list is emptied before the first page of a rebuilt
        // view is requested.
        mainArrayList.clear();
        artistAlbumApi = new ArtistAlbumApi(getActivity(), ArtistAlbumFragment.this);

        // The two calls differ only in the last boolean, which carries the paid flag.
        if (isPaid.equalsIgnoreCase("true")) {
            artistAlbumApi.onArtistAlbum(sessionManager.getToken(), artistsId, true, true);
        }else {
            artistAlbumApi.onArtistAlbum(sessionManager.getToken(), artistsId, true, false);
        }
        // The adapter wraps the same list object the success callback fills, so the callback only
        // has to announce ranges.
        albumdapter = new Albumdapter(getActivity(), mainArrayList,false, false,ArtistAlbumFragment.this);
        recycleView.setAdapter(albumdapter);

        // Asks for the next page of the same artist when the linear list nears its end.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                artistAlbumApi.nextCont(sessionManager.getToken(), artistsId,true);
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


        progressbar = view.findViewById(R.id.pb_artistAlbum);
        Wave magneticIndeterminateDrawable = new Wave();
        magneticIndeterminateDrawable.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(magneticIndeterminateDrawable);
        iv_image = view.findViewById(R.id.iv_artistalbum);
        iv_back = view.findViewById(R.id.iv_artist_albumback);
        txt_albumTitle = view.findViewById(R.id.txt_artist_albumTitle);
        recycleView = view.findViewById(R.id.ry_artistalbum);
        // Vertical single-column list.
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);

    }

    /**
     * The header is set again from the argument values. The artist name and image passed in with
     * the response are not used.
     */
    @Override
    public void onArtistAlbumSuccess(String artistid, String artistname, String artistimage, String artist_type, String artist_is_like, ArrayList<AlbumModel> arraylist) {
        // A reply can arrive after the fragment has left its activity. Returning here skips the
        // Glide call and the view updates that need it.
        if (getActivity() == null) {
            return;
        }
        progressbar.setVisibility(View.GONE);
        txt_albumTitle.setText(title);
        Glide.with(getActivity())
                .load(image)
                .into(iv_image);
        // The size is taken before addAll, so it marks the first new row. With 5 rows and 3 new
        // ones, rows 5 to 7 are announced.
        int start = mainArrayList.size();
        mainArrayList.addAll(arraylist);
        // Announces the rows just added at the end of the list.
        albumdapter.notifyItemRangeInserted(start, arraylist.size());


    }

    /**
     * Unlike the artist grid, every failure also shows its error text, which includes the
     * unauthenticated case after the sign-out message.
     */
    @Override
    public void onArtistAlbumFailed(String error) {


        // session rejected: clear stored data, stop playback and go to login

        if (error.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))){

            // Empties the token and the stored card fields, and stores false for the remember
            // flag.
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            // A playing music player is paused through PlayerHelper with empty callbacks. An idle
            // one is released and set to null here.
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

            // Any existing video player is released, and then the drag panel is closed.
            if (TopFragment.mMediaPlayer != null) {

                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;

                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Clears the current task so Back from login cannot reach the signed-out screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


        }

        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();


    }

    @Override
    public void onArtistAlbumServerFailed(String error) {
        progressbar.setVisibility(View.GONE);
        // A server error can come without a message, and the reply can come after the screen
        // is left.
        if (getActivity() != null && error != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only id is forwarded; the tapped title, image and like state are not used. Every branch
     * opens AlbumDetailsFragment with whichplay "album" and puts it on the back stack.
     */
    @Override
    public void onAlbumClick(String id, String title, String image, String isLike) {

        // For "searchartists" both paid branches use fy_search. Otherwise paid uses fy_buymusic
        // and free uses fy_home.
        if (isPaid.equalsIgnoreCase("true")){

            if (whichplay.equalsIgnoreCase("searchartists")){
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("whichplay", "album");
                fragment.setArguments(bundle);
                transaction.replace(R.id.fy_search, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("whichplay", "album");
                fragment.setArguments(bundle);
                transaction.replace(R.id.fy_buymusic, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }else {

            // A free artist reached from search uses the search container, and any other origin
            // uses the home container.
            if (whichplay.equalsIgnoreCase("searchartists")){
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("whichplay", "album");
                fragment.setArguments(bundle);
                transaction.replace(R.id.fy_search, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("whichplay", "album");
                fragment.setArguments(bundle);
                transaction.replace(R.id.fy_home, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }

        }

    }

}
