/*
 * Builds the signed-in user's home screen from six server requests: recently played audio,
 * recommended playlists, home categories, artists, recent videos and latest posts. onCreateView
 * binds the views, starts a shimmer placeholder per section, fires every request with the stored
 * session token and sets a greeting from the hour of day. Each request reports back through this
 * fragment's listener methods. A success stops its section's shimmer and attaches a fresh adapter
 * whose clicks replace the fy_home container with a detail fragment on the back stack. A failure
 * hides its section. For recently played, categories and artists, an unauthenticated error also
 * triggers a one-time logout guarded by the shared loggingOut flag.
 */
package com.velravio.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.velravio.R;
import com.velravio.artist.model.PostModel;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.SettingActivity;
import com.velravio.user.adapter.ArtistsAdapter;
import com.velravio.user.adapter.HomeCategoryAdapter;
import com.velravio.user.adapter.HomeVideoAdapter;
import com.velravio.user.adapter.PlayListAdapter;
import com.velravio.user.adapter.RecentAdapter;
import com.velravio.user.adapter.StoryAdapter;
import com.velravio.user.adapter.VideoAdapter;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.album.AllAlbumFragment;
import com.velravio.user.fragment.artists.AllArtistsFragment;
import com.velravio.user.fragment.artists.NewArtistDetailFragment;
import com.velravio.user.fragment.extra.AllRecentFragment;
import com.velravio.user.fragment.extra.AllRecomandedPlaylistFragment;
import com.velravio.user.fragment.extra.RecomandedPlaylistDetailsFragment;
import com.velravio.user.fragment.story.StoryFragment;
import com.velravio.user.fragment.videoFragment.AllVideoFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.ArtistsModel;
import com.velravio.user.model.AudioModel;
import com.velravio.user.model.CategoryAudioModel;
import com.velravio.user.model.PlaylistModel;
import com.velravio.user.model.VideoModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.ArtistsApi;
import com.velravio.user.volley.HomeCategoryApi;
import com.velravio.user.volley.RecentlyPlayApi;
import com.velravio.user.volley.RecommondedPlayListApi;
import com.velravio.user.volley.UserPostApi;
import com.velravio.user.volley.VideoApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The fragment is the listener for every API it starts and for HomeVideoAdapter, so all results
 * and video taps arrive at its own methods; it must be hosted by MainActivity, because several
 * handlers cast getActivity() to that type.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecentlyPlayApi.onRecentlyPlayListener, HomeCategoryApi.onHomeCategoryListener, ArtistsApi.onArtistsListener, View.OnClickListener, RecommondedPlayListApi.onRecommondedPlayListListener, VideoApi.onVideoListener, VideoAdapter.onVideoListener, UserPostApi.onArtistPostListener, HomeVideoAdapter.onVideoListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One list per home section, each filled by its own success callback with a newly built
     * adapter.
     */
    private RecyclerView recentRecycleview, homecategoryRecycleview, recentlyVideoRecyclview, storyRecycleview;
    private RecyclerView popularArtisitsRecycleview, playlistRecycleview;
    private TextView txt_seeallArists, txt_seeallRecenlty, txt_home_status, txt_seeallVideo, txt_seeallstory, txt_home_search_genre, txt_seeallRecomandedPlaylist;
    private ImageView iv_setting;
    SessionManager sessionManager;
    private ProgressBar progressbar;
    /**
     * One shimmer placeholder per section, started together in onCreateView; only that section's
     * callbacks stop it and hide it.
     */
    private ShimmerFrameLayout mShimmerViewContainer, mShimmerViewContainerRecently, mShimmerViewContainerArtsits;
    private ShimmerFrameLayout mShimmerViewContainerRecentlyVideo, mShimmerViewContainerStory, mShimmerViewContainerPlaylist;
    /**
     * Wrappers for the playlist, video and story sections, which their failure callbacks hide
     * whole instead of hiding just the list.
     */
    private LinearLayout ly_recommanded_playlist, ly_video, ly_latest_story;
    private ImageView iv_home_livestream;
    /**
     * Set by the first unauthenticated failure among recently played, categories and artists, so a
     * second request failing the same way does not clear the session or start LoginActivity again;
     * nothing here resets it, so it stays true for this instance.
     */
    private boolean loggingOut;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must exist before the requests below, since each one reads the token from it.
        sessionManager = new SessionManager(getActivity());
        // initUI assigns every view field and refresh assigns mSwipeRefreshLayout; both must run
        // before the shimmer calls, the requests and the listener wiring, because all of these,
        // and the callbacks, use those fields.
        initUI(view);
        refresh(view);
        // The progress bar is hidden by whichever of the recently played or video success or
        // failure callbacks arrives first.
        progressbar.setVisibility(View.VISIBLE);
        // All six placeholders run until their section's success or failure callback stops them;
        // server-failure callbacks for recently played, categories and artists leave them running.
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainerRecently.startShimmer();
        mShimmerViewContainerRecentlyVideo.startShimmer();
        mShimmerViewContainerArtsits.startShimmer();
        mShimmerViewContainerPlaylist.startShimmer();
        mShimmerViewContainerStory.startShimmer();
        // Only three of these six requests are repeated by a swipe refresh; playlists, videos and
        // posts load once per view creation.
        new RecentlyPlayApi(getActivity(), this).recentlyPlay(sessionManager.getToken(), false);
        new RecommondedPlayListApi(getActivity(), this).recommonedPlaylist(sessionManager.getToken(), false);
        new HomeCategoryApi(getActivity(), this).homeCategory(sessionManager.getToken());
        new ArtistsApi(getActivity(), this).artists(sessionManager.getToken(), false);
        new VideoApi(getActivity(), this).onRecentlyVideo(sessionManager.getToken(), false);
        new UserPostApi(getActivity(), this).onGetPost(sessionManager.getToken(), false, "3");

        // Calendar.getInstance uses the device's default time zone; HOUR_OF_DAY is 0 to 23, so
        // exactly one branch matches: 0–11 morning, 12–15 afternoon, 16–20 evening, 21–23 night.
        // For example, 15 gives "Good Afternoon" and 16 gives "Good Evening".
        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            txt_home_status.setText("Good Morning " + sessionManager.getFullName());
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            txt_home_status.setText("Good Afternoon " + sessionManager.getFullName());
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            txt_home_status.setText("Good Evening " + sessionManager.getFullName());
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            txt_home_status.setText("Good Night " + sessionManager.getFullName());
        }

        // All eight views share the one onClick below, which dispatches on the clicked view's id.
        iv_setting.setOnClickListener(this);
        txt_seeallArists.setOnClickListener(this);
        txt_seeallRecenlty.setOnClickListener(this);
        txt_seeallstory.setOnClickListener(this);
        txt_seeallVideo.setOnClickListener(this);
        iv_home_livestream.setOnClickListener(this);
        txt_home_search_genre.setOnClickListener(this);
        txt_seeallRecomandedPlaylist.setOnClickListener(this);

        return view;
    }


    /**
     * Wires the pull-to-refresh container; a pull calls onRefresh, and the spinner is stopped by
     * the refreshed sections' callbacks.
     */
    private void refresh(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner cycles through these four colors while refreshing.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
    }


    /**
     * Looks up every view used by this fragment and gives each list its layout manager; it only
     * reads the inflated view, so it must run after inflate.
     */
    private void initUI(View view) {
        mShimmerViewContainerPlaylist = view.findViewById(R.id.shimmer_playlist_container);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_category_container);
        mShimmerViewContainerRecently = view.findViewById(R.id.shimmer_recently_container);
        mShimmerViewContainerStory = view.findViewById(R.id.shimmer_story_container);
        mShimmerViewContainerRecentlyVideo = view.findViewById(R.id.shimmer_video_container);
        mShimmerViewContainerArtsits = view.findViewById(R.id.shimmer_artists_container);
        progressbar = view.findViewById(R.id.pb_home);
        ly_recommanded_playlist = view.findViewById(R.id.ly_recommanded_playlist);
        ly_video = view.findViewById(R.id.ly_home_video);
        ly_latest_story = view.findViewById(R.id.ly_latest_story);
        iv_home_livestream = view.findViewById(R.id.iv_home_livestream);
        txt_home_status = view.findViewById(R.id.txt_home_status);

        // Replaces the progress bar's default indeterminate animation with a Wave drawable tinted
        // in the accent color.
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        recentRecycleview = view.findViewById(R.id.rv_recent);
        // Horizontal, non-reversed layout, so recent items scroll sideways; the story, playlist,
        // video and artist lists below use the same setup.
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recentRecycleview.setLayoutManager(mlayoutManager);

        storyRecycleview = view.findViewById(R.id.rv_story);
        LinearLayoutManager storylayoutmanager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        storyRecycleview.setLayoutManager(storylayoutmanager);

        playlistRecycleview = view.findViewById(R.id.rv_recomonedPlaylist);
        LinearLayoutManager playListmlayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        playlistRecycleview.setLayoutManager(playListmlayoutManager);

        homecategoryRecycleview = view.findViewById(R.id.rv_homecategory);
        // The one-argument constructor gives a vertical layout, so categories stack top to bottom
        // while every other section scrolls sideways.
        LinearLayoutManager mlayoutManager2 = new LinearLayoutManager(getActivity());
        homecategoryRecycleview.setLayoutManager(mlayoutManager2);

        recentlyVideoRecyclview = view.findViewById(R.id.rv_recentvideo);
        LinearLayoutManager mrecentlyVideoManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recentlyVideoRecyclview.setLayoutManager(mrecentlyVideoManager);

        popularArtisitsRecycleview = view.findViewById(R.id.rv_popular);
        LinearLayoutManager mpolulargridlayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        popularArtisitsRecycleview.setLayoutManager(mpolulargridlayoutManager);

        iv_setting = view.findViewById(R.id.iv_setting);
        txt_seeallArists = view.findViewById(R.id.txt_seeallArists);
        txt_seeallRecenlty = view.findViewById(R.id.txt_seeallRecently);
        txt_seeallstory = view.findViewById(R.id.txt_seeallstory);
        txt_seeallVideo = view.findViewById(R.id.txt_seeallvideo);
        txt_home_search_genre = view.findViewById(R.id.txt_home_search_genre);
        txt_seeallRecomandedPlaylist = view.findViewById(R.id.txt_seeallRecomandedPlaylist);
    }


    @Override
    public void onRecentlySuccess(ArrayList<AudioModel> audioModelArrayList) {
        mShimmerViewContainerRecently.stopShimmer();
        mShimmerViewContainerRecently.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // Drops the list's current child views before the new adapter is set.
        recentRecycleview.removeAllViews();
        recentRecycleview.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
        // Tapping a recent song opens AlbumDetailsFragment for its album id, tagged "recently" as
        // the play source; addToBackStack(null) lets Back return to this screen.
        RecentAdapter recentAdapter = new RecentAdapter(getActivity(), audioModelArrayList, new RecentAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String albumId) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle args = new Bundle();
                args.putString("id", albumId);
                args.putString("whichplay", "recently");
                fragment.setArguments(args);
                transaction.replace(R.id.fy_home, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        recentRecycleview.setAdapter(recentAdapter);
    }

    @Override
    public void onRecentlyFailed(String err) {
        if (getActivity() != null) {
            if (!loggingOut && err.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                // Set before any teardown, so category or artist failures carrying the same error
                // skip this block.
                loggingOut = true;
                // Clears the token and the saved card number, expiry, CVC and zip code; the
                // remember flag is stored as the string "false".
                sessionManager.setToken("");
                sessionManager.setBoolenRemeder(String.valueOf(false));
                sessionManager.setCardNumber("");
                sessionManager.setMonthyear("");
                sessionManager.setCvc("");
                sessionManager.setZipcode("");
                // A playing PlayerHelper player goes through PlayPauseBackgroud with a listener
                // that ignores completion; a player that exists but is not playing is stopped,
                // reset, released and set to null so later null checks see no player.
                if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                    new PlayerHelper(getActivity(), new onPlayerListener() {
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

                // TopFragment's player is torn down whenever it exists, playing or paused, and the
                // MainActivity drag panel is closed in that same case.
                if (TopFragment.mMediaPlayer != null) {
                    TopFragment.mMediaPlayer.stop();
                    TopFragment.mMediaPlayer.reset();
                    TopFragment.mMediaPlayer.release();
                    TopFragment.mMediaPlayer = null;
                    MainActivity.dragView.close();
                }
                // NEW_TASK with CLEAR_TASK empties the current task, so Back from the login screen
                // cannot reopen the home screen.
                Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        // Runs for every failure, attached or not, so the section ends hidden with no shimmer and
        // no spinner.
        recentRecycleview.setVisibility(View.GONE);
        mShimmerViewContainerRecently.stopShimmer();
        mShimmerViewContainerRecently.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Server failures leave the recent section as it was, with its shimmer still running; only the
     * progress bar and the refresh spinner are stopped.
     */
    @Override
    public void onRecentlyServerFailed(String err) {
        progressbar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onHomeCategorySuccess(ArrayList<CategoryAudioModel> categoryAudioModelArrayList) {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        homecategoryRecycleview.removeAllViews();
        homecategoryRecycleview.setVisibility(View.VISIBLE);
        // The adapter reports two kinds of tap: an album, which opens AlbumDetailsFragment with
        // its id and the "album" play source, and a category's see-all, which opens
        // AllAlbumFragment with the category id and language name.
        HomeCategoryAdapter homeCategoryAdapter = new HomeCategoryAdapter(getActivity(), categoryAudioModelArrayList, new HomeCategoryAdapter.onHomeListener() {


            @Override
            public void onHomeClick(String Id, String title, String image, String like) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AlbumDetailsFragment fragment = new AlbumDetailsFragment();
                Bundle args = new Bundle();
                args.putString("id", Id);
                args.putString("whichplay", "album");
                fragment.setArguments(args);
                transaction.replace(R.id.fy_home, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onHomeSeeallClick(String Id, String langName) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AllAlbumFragment fragment = new AllAlbumFragment();
                Bundle args = new Bundle();
                args.putString("id", Id);
                args.putString("langName", langName);
                fragment.setArguments(args);
                transaction.replace(R.id.fy_home, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        homecategoryRecycleview.setAdapter(homeCategoryAdapter);
    }

    @Override
    public void onHomeCategoryFailed(String err) {
        // The shimmer is stopped before the attach check, so it goes away even when the fragment
        // is detached; the logout block below matches onRecentlyFailed step for step.
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        if (getActivity() != null) {
            if (!loggingOut && err.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                loggingOut = true;
                sessionManager.setToken("");
                sessionManager.setBoolenRemeder(String.valueOf(false));
                sessionManager.setCardNumber("");
                sessionManager.setMonthyear("");
                sessionManager.setCvc("");
                sessionManager.setZipcode("");
                if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                    new PlayerHelper(getActivity(), new onPlayerListener() {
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
                startActivity(intent);
            }
        }
        // Hides the category list after any failure; the progress bar is left as it is.
        homecategoryRecycleview.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onHomeCategoryServerFailed(String err) {
        // Only the refresh spinner is cleared; the category shimmer and list stay as they were.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onArtistsSuccess(ArrayList<ArtistsModel> artistsModels) {
        mShimmerViewContainerArtsits.stopShimmer();
        mShimmerViewContainerArtsits.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        popularArtisitsRecycleview.removeAllViews();
        popularArtisitsRecycleview.setVisibility(View.VISIBLE);
        ArtistsAdapter artistsAdapter = new ArtistsAdapter(getActivity(), artistsModels, false, new ArtistsAdapter.onArtsitsListener() {
            @Override
            public void onArtistsClick(String artistId, String artistTitle, String artistimageUrl, String artistToltalFollow) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                NewArtistDetailFragment artistsDetailsFragment = new NewArtistDetailFragment();
                Bundle args = new Bundle();
                args.putString("artistId", artistId);
                args.putString("artistImage", artistimageUrl);
                args.putString("artistTitle", artistTitle);
                args.putString("artistFollow", artistToltalFollow);
                args.putString("whichplay", "artists");
                artistsDetailsFragment.setArguments(args);
                transaction.replace(R.id.fy_home, artistsDetailsFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        popularArtisitsRecycleview.setAdapter(artistsAdapter);
    }

    @Override
    public void onArtistsFailed(String err) {
        if (getActivity() != null) {
            if (!loggingOut && err.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                loggingOut = true;
                sessionManager.setToken("");
                sessionManager.setBoolenRemeder(String.valueOf(false));
                sessionManager.setCardNumber("");
                sessionManager.setMonthyear("");
                sessionManager.setCvc("");
                sessionManager.setZipcode("");
                if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                    new PlayerHelper(getActivity(), new onPlayerListener() {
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
                startActivity(intent);
            }
        }
        // Hidden unconditionally, including when the activity is gone; the artists shimmer is
        // stopped and hidden as well.
        popularArtisitsRecycleview.setVisibility(View.GONE);
        mShimmerViewContainerArtsits.stopShimmer();
        mShimmerViewContainerArtsits.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onArtistsServerFailed(String err) {
        // Leaves the artists shimmer running and the list unchanged.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_livestream:
                ((MainActivity) getActivity()).onLiveSteam();
                break;
            // Opens the full recommended-playlist list with no arguments.
            case R.id.txt_seeallRecomandedPlaylist:
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                AllRecomandedPlaylistFragment fragment = new AllRecomandedPlaylistFragment();
                transaction.replace(R.id.fy_home, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            // Settings opens as its own activity, so it is not added to this fragment back stack.
            case R.id.iv_setting:
                Intent ttoIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(ttoIntent);
                break;
            case R.id.txt_home_search_genre:
                ((MainActivity) getActivity()).onSearch();
                break;
            // Opens the full artist list with isPaid passed as the string "false".
            case R.id.txt_seeallArists:
                FragmentTransaction transactionArtsits = getFragmentManager().beginTransaction();
                AllArtistsFragment allArtistsFragment = new AllArtistsFragment();
                Bundle args = new Bundle();
                args.putString("isPaid", String.valueOf(false));
                allArtistsFragment.setArguments(args);
                transactionArtsits.replace(R.id.fy_home, allArtistsFragment);
                transactionArtsits.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionArtsits.addToBackStack(null);
                transactionArtsits.commit();
                break;
            case R.id.txt_seeallRecently:
                FragmentTransaction transactionRecently = getFragmentManager().beginTransaction();
                transactionRecently.replace(R.id.fy_home, new AllRecentFragment());
                transactionRecently.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionRecently.addToBackStack(null);
                transactionRecently.commit();
                break;
            // Opens the story list in its "home" mode with an empty artist id.
            case R.id.txt_seeallstory:
                FragmentTransaction transactionStory = getFragmentManager().beginTransaction();
                StoryFragment storyFragment = new StoryFragment();
                Bundle args2 = new Bundle();
                args2.putString("type", "home");
                args2.putString("aritst_id", "");
                storyFragment.setArguments(args2);
                transactionStory.replace(R.id.fy_home, storyFragment);
                transactionStory.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionStory.addToBackStack(null);
                transactionStory.commit();
                break;
            case R.id.txt_seeallvideo:
                FragmentTransaction transactionVideo = getFragmentManager().beginTransaction();
                transactionVideo.replace(R.id.fy_home, new AllVideoFragment());
                transactionVideo.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionVideo.addToBackStack(null);
                transactionVideo.commit();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (sessionManager != null) {
            new ArtistsApi(getActivity(), this).artists(sessionManager.getToken(), false);
            new RecentlyPlayApi(getActivity(), this).recentlyPlay(sessionManager.getToken(), false);
            new HomeCategoryApi(getActivity(), this).homeCategory(sessionManager.getToken());
        }
    }

    @Override
    public void onRecommonededPlayListSuccess(ArrayList<PlaylistModel> playlistModelArrayList) {
        ly_recommanded_playlist.setVisibility(View.VISIBLE);
        mShimmerViewContainerPlaylist.stopShimmer();
        mShimmerViewContainerPlaylist.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        playlistRecycleview.removeAllViews();
        PlayListAdapter playListAdapter = new PlayListAdapter(getActivity(), playlistModelArrayList, new PlayListAdapter.onClickPlaylistListner() {
            @Override
            public void onClick(String id, String title, String image) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                RecomandedPlaylistDetailsFragment recomandedPlaylistDetailsFragment = new RecomandedPlaylistDetailsFragment();
                Bundle args = new Bundle();
                args.putString("id", id);
                args.putString("title", title);
                args.putString("image", image);
                args.putString("whichplay", "playlist");
                recomandedPlaylistDetailsFragment.setArguments(args);
                transaction.replace(R.id.fy_home, recomandedPlaylistDetailsFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        playlistRecycleview.setAdapter(playListAdapter);
    }

    @Override
    public void onRecommonededPlayListFailed(String err) {
        if (getActivity() != null) {
            mShimmerViewContainerPlaylist.stopShimmer();
            mShimmerViewContainerPlaylist.setVisibility(View.GONE);
            playlistRecycleview.setVisibility(View.GONE);
            ly_recommanded_playlist.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecommonededPlayListServerFailed(String err) {

    }

    @Override
    public void onVideoSuceess(ArrayList<VideoModel> videoModels) {
        mShimmerViewContainerRecentlyVideo.stopShimmer();
        mShimmerViewContainerRecentlyVideo.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        recentlyVideoRecyclview.removeAllViews();
        progressbar.setVisibility(View.GONE);
        HomeVideoAdapter videoAdapter = new HomeVideoAdapter(getActivity(), videoModels, this);
        recentlyVideoRecyclview.setAdapter(videoAdapter);
    }

    @Override
    public void onVideoFailed(String err) {
        if (getActivity() != null) {
            mShimmerViewContainerRecentlyVideo.stopShimmer();
            mShimmerViewContainerRecentlyVideo.setVisibility(View.GONE);
            recentlyVideoRecyclview.setVisibility(View.GONE);
            ly_video.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoServerFailed(String err) {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onVideoClick(String videoTitle, String videoId, String video_url) {
        ((MainActivity) getActivity()).onVideoPlay(videoTitle, videoId, video_url);
    }

    @Override
    public void onVideoPaidClick(String videoId, String videoname, String price) {
        final PayAndWatchDialog payAndWatchDialog = new PayAndWatchDialog();
        Bundle args = new Bundle();
        args.putString("Id", videoId);
        args.putString("type", "video");
        args.putString("price", price);
        args.putString("title", videoname);
        args.putString("MainTitle", "Video");
        payAndWatchDialog.setArguments(args);
        payAndWatchDialog.show(getFragmentManager(), "paynow");
    }

    @Override
    public void onUserPostSuccess(ArrayList<PostModel> postModelArrayList) {
        ly_latest_story.setVisibility(View.VISIBLE);
        mShimmerViewContainerStory.stopShimmer();
        mShimmerViewContainerStory.setVisibility(View.GONE);
        StoryAdapter storyAdapter = new StoryAdapter(getActivity(), postModelArrayList);
        storyRecycleview.setAdapter(storyAdapter);
    }

    @Override
    public void onUserPostFailed(String err) {
        if (getActivity() != null) {
            ly_latest_story.setVisibility(View.GONE);
            mShimmerViewContainerStory.stopShimmer();
            mShimmerViewContainerStory.setVisibility(View.GONE);
            storyRecycleview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserPostServerFailed(String err) {
        if (getActivity() != null) {
            ly_latest_story.setVisibility(View.GONE);
            mShimmerViewContainerStory.stopShimmer();
            mShimmerViewContainerStory.setVisibility(View.GONE);
            storyRecycleview.setVisibility(View.GONE);
        }
    }
}
