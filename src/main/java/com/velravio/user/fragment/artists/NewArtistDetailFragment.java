/*
 * Builds an artist page from its arguments at once, then refreshes it from two requests made in
 * onCreateView: ArtistDetailsApi for the header and follow state, and ArtistsSongList for the song
 * rows. whichplay sets the container field once; open() and the buttons in onClick use it, so a
 * page opened from search stays in fy_search. Replies carrying the unauthenticated message go to
 * ForcedLogout through onUnauthenticated. The song list is requested once, with no paging.
 */
package com.velravio.user.fragment.artists;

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
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.story.StoryFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.volley.ArtistDetailsApi;
import com.velravio.user.volley.ArtistFollowUnfollowApi;
import com.velravio.user.volley.ArtistsSongList;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * An artist's page: header with the follow toggle, the first songs, and the ways to the artist's
 * songs, albums, singles, videos and posts. Opened from Home (whichplay "artists", in fy_home) and from
 * search (whichplay "searchartists", in fy_search); the screens it opens go to the same container.
 */
public class NewArtistDetailFragment extends Fragment implements View.OnClickListener, ArtistDetailsApi.onArtistDetailListener, ArtistsSongList.onArtistsSongListener {

    private ImageView iv_image, iv_back;
    private TextView txt_name, txt_follow, txt_songs, txt_albums, txt_singles, txt_videos, txt_posts;
    private ProgressBar progressbar;
    private RecyclerView recycleView;
    private SongAdapter adapter;
    /**
     * Final and given to the adapter; onCreateView clears it because the fragment can outlive its
     * view on the back stack.
     */
    private final ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    private String artistId, image, title, whichplay;
    /**
     * Layout id of the container this page and everything it opens are placed in.
     */
    private int container;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_artist_detail, parent, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        // Without arguments the fields stay null and the container falls back to fy_home.
        if (getArguments() != null) {
            artistId = getArguments().getString("artistId");
            image = getArguments().getString("artistImage");
            title = getArguments().getString("artistTitle");
            whichplay = getArguments().getString("whichplay");
            // The follow state from the arguments shows until the details reply updates it.
            setFollow(getArguments().getString("artistFollow"));
        }
        // Called on the literal so a null whichplay gives fy_home: "searchartists" gives
        // fy_search, "artists" or null gives fy_home.
        container = "searchartists".equalsIgnoreCase(whichplay) ? R.id.fy_search : R.id.fy_home;
        txt_name.setText(title);
        Glide.with(getActivity()).load(image).into(iv_image);

        mainArrayList.clear();
        // The adapter passes the whichplay to use to onSongAlbumClick, and the album opens in the
        // same container.
        adapter = new SongAdapter(getActivity(), mainArrayList, "", whichplay, new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String album_id, String whichplay) {
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle args = new Bundle();
                args.putString("id", album_id);
                args.putString("whichplay", whichplay);
                open(fragment, args);
            }
        });
        recycleView.setAdapter(adapter);

        // Hidden only by the song-list replies; the details request doesn't touch it.
        progressbar.setVisibility(View.VISIBLE);
        // The two requests run side by side and may answer in any order; the details reply touches
        // only the header and follow label, the song reply only the rows.
        new ArtistDetailsApi(getActivity(), this).onArtistDetail(sessionManager.getToken(), artistId);
        new ArtistsSongList(getActivity(), this).artistsSong(sessionManager.getToken(), artistId, false);

        // One listener for all seven views; onClick tells them apart by id.
        iv_back.setOnClickListener(this);
        txt_follow.setOnClickListener(this);
        txt_songs.setOnClickListener(this);
        txt_albums.setOnClickListener(this);
        txt_singles.setOnClickListener(this);
        txt_videos.setOnClickListener(this);
        txt_posts.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_newartist);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        iv_back = view.findViewById(R.id.iv_newartist_back);
        iv_image = view.findViewById(R.id.iv_newartist_image);
        txt_name = view.findViewById(R.id.txt_newartist_name);
        txt_follow = view.findViewById(R.id.txt_newartist_follow);
        txt_songs = view.findViewById(R.id.txt_newartist_songs);
        txt_albums = view.findViewById(R.id.txt_newartist_albums);
        txt_singles = view.findViewById(R.id.txt_newartist_singles);
        txt_videos = view.findViewById(R.id.txt_newartist_videos);
        txt_posts = view.findViewById(R.id.txt_newartist_posts);
        recycleView = view.findViewById(R.id.ry_newartist_songs);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /** "1" = the user follows this artist. */
    private void setFollow(String follow) {
        // Anything but "1", including null, shows "Follow".
        txt_follow.setText("1".equals(follow) ? "Following" : "Follow");
    }

    /**
     * Unlike SeeAllFragment's open(), this uses the container chosen from whichplay, and adds the
     * change to the back stack.
     */
    private void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Built for every click; songs, albums and videos receive it as is, while singles and
        // posts build their own.
        Bundle args = new Bundle();
        args.putString("artistId", artistId);
        args.putString("artistImage", image);
        args.putString("artistTitle", title);
        args.putString("whichplay", whichplay);
        switch (v.getId()) {
            case R.id.iv_newartist_back:
                getActivity().onBackPressed();
                break;
            case R.id.txt_newartist_follow:
                // The same call toggles both ways: success sets the label to "Following", and a
                // failure that isn't the unauthenticated message sets it to "Follow".
                new ArtistFollowUnfollowApi(getActivity(), new ArtistFollowUnfollowApi.onArtistFollowUnfollowListener() {
                    @Override
                    public void onArtistFollowUnfollowSuccess(String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        setFollow("1");
                    }

                    // An unfollow is answered as a failure with its message.
                    @Override
                    public void onArtistFollowUnfollowFailed(String msg) {
                        // The sign-out check comes first, so an unauthenticated reply neither
                        // shows a toast nor changes the label.
                        if (!onUnauthenticated(msg)) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            setFollow("0");
                        }
                    }

                    // Leaves the label as it was.
                    @Override
                    public void onArtistFollowUnfollowServerFailed(String msg) {

                    }
                }).onartistfollowunfollow(sessionManager.getToken(), artistId);
                break;
            case R.id.txt_newartist_songs:
                // ArtistsDetailsFragment opens albums in fy_search only, so it serves the search path.
                open(container == R.id.fy_search ? new ArtistsDetailsFragment() : new ArtistSongFragment(), args);
                break;
            case R.id.txt_newartist_albums:
                // Passed as the string "false", not a boolean.
                args.putString("isBuyMusic", String.valueOf(false));
                open(new ArtistAlbumFragment(), args);
                break;
            case R.id.txt_newartist_singles:
                // ArtistSingleFragment reads the id under "artistsId"; whichplay "single" lets an
                // unpaid single open the pay dialog.
                Bundle singles = new Bundle();
                singles.putString("artistsId", artistId);
                singles.putString("whichplay", "single");
                open(new ArtistSingleFragment(), singles);
                break;
            case R.id.txt_newartist_videos:
                open(new ArtistVideoFragment(), args);
                break;
            case R.id.txt_newartist_posts:
                // Any type but "home" makes StoryFragment show this artist's posts.
                Bundle posts = new Bundle();
                posts.putString("type", "artist");
                posts.putString("aritst_id", artistId);
                open(new StoryFragment(), posts);
                break;
        }
    }

    @Override
    public void onArtsitDetailSuccess(String artist_id, String artist_name, String artist_image, String type, String like, String follow) {
        // A reply can arrive after the screen is left, and Glide needs a live activity.
        if (getActivity() == null) {
            return;
        }
        txt_name.setText(artist_name);
        Glide.with(getActivity()).load(artist_image).into(iv_image);
        setFollow(follow);
    }

    @Override
    public void onArtsitDetailFailed(String msg) {
        // Other failures are ignored, and the header keeps the values from the arguments.
        onUnauthenticated(msg);
    }

    @Override
    public void onArtsitDetailServerFailed(String msg) {

    }

    @Override
    public void onArtistsSongSuccess(ArrayList<AudioModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        // Appended once to the list cleared in onCreateView.
        mainArrayList.addAll(arrayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onArtistsSongFailed(String error_msg) {
        // The sign-out runs before the spinner is hidden; other messages show nothing.
        onUnauthenticated(error_msg);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onArtistsSongServerFailed(String fail_msg) {
        progressbar.setVisibility(View.GONE);
        // A server error can come without a message, and the reply can come after the screen
        // is left.
        if (getActivity() != null && fail_msg != null) {
            Toast.makeText(getActivity(), fail_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Redraws the song rows so the one now playing is highlighted. */
    public void onHightlightRefresh() {
        // Needs onCreateView to have run; before that the adapter is null.
        adapter.notifyDataSetChanged();
    }

    /** ForcedLogout's sign-out on an unauthenticated reply; returns whether it was that message. */
    private boolean onUnauthenticated(String msg) {
        // Returns false when the fragment has no activity or the message differs.
        return com.velravio.user.fragment.ForcedLogout.onUnauthenticated(getActivity(), msg);
    }
}
