/*
 * Loads four lists for one category at once: songs, albums, videos and catch-ups. Each comes from
 * its own API whose callbacks return to this fragment and append to a list field that an adapter
 * made in onCreateView already shows. Songs, videos and catch-ups ask for more as their lists
 * scroll, while albums load once. Text typed in the search box hides the four lists and shows a
 * separate list from CategorySongSearchApi, and currentQuery makes a late reply for older text be
 * dropped. Taps open album or artist screens over this one in fy_search, the song options
 * activity, MainActivity's video player or the pay dialog, and every failure goes through failed.
 */
package com.velravio.user.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.OptionActivity;
import com.velravio.user.adapter.Albumdapter;
import com.velravio.user.adapter.CatchUpAdapter;
import com.velravio.user.adapter.SearchAdapter;
import com.velravio.user.adapter.VideoAdapter;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.artists.NewArtistDetailFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AlbumModel;
import com.velravio.user.model.AudioModel;
import com.velravio.user.model.CatchUpModel;
import com.velravio.user.model.SearchModel;
import com.velravio.user.model.VideoModel;
import com.velravio.user.volley.CategorySongSearchApi;
import com.velravio.user.volley.SearchCategoryAlbumListApi;
import com.velravio.user.volley.SearchCategorySongApi;
import com.velravio.user.volley.SearchCategroyCatchupApi;
import com.velravio.user.volley.SearchCategroyVideoApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * A genre category of the Search tab (fy_search; args "category_id", "category_name",
 * "category_image"): its songs, albums, videos and catch-ups, each list paged on scroll. Typing in
 * the search box hides them and lists the category's matching songs, albums and artists.
 */
public class SearchCategorySongFragment extends Fragment implements SearchAdapter.onSearchListener, Albumdapter.onAlbumListener, VideoAdapter.onVideoListener,
        SearchCategorySongApi.onCategorySongListener, SearchCategoryAlbumListApi.onSearchCategoryAlbumListener, SearchCategroyVideoApi.onSearchCategroyVideoListener,
        SearchCategroyCatchupApi.onSearchCategoryCatchupListener, CategorySongSearchApi.onCategroySonSearchListener {

    private ProgressBar progressBar;
    private TextView txt_count;
    /**
     * Holds the four category lists; it is swapped with ry_search while a query is typed.
     */
    private LinearLayout ly_lists;
    private RecyclerView ry_songs, ry_albums, ry_videos, ry_catchups, ry_search;
    private SearchAdapter songAdapter;
    private String categoryId;
    /**
     * The text now in the search box; a search reply is shown only if its query still equals this.
     */
    private String currentQuery = "";
    SessionManager sessionManager;
    /**
     * songList and audioList feed one SearchAdapter together and are filled together from each
     * songs reply.
     */
    ArrayList<SearchModel> songList = new ArrayList<>();
    ArrayList<AudioModel> audioList = new ArrayList<>();
    ArrayList<AlbumModel> albumList = new ArrayList<>();
    ArrayList<VideoModel> videoList = new ArrayList<>();
    ArrayList<CatchUpModel> catchupList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_category_song, container, false);
        sessionManager = new SessionManager(getActivity());
        // getArguments() is null if no arguments were set, and this line then throws.
        categoryId = getArguments().getString("category_id");

        progressBar = view.findViewById(R.id.pb_categorysong);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressBar.setIndeterminateDrawable(wave);
        ((TextView) view.findViewById(R.id.txt_categorysong_name)).setText(getArguments().getString("category_name"));
        Glide.with(this).load(getArguments().getString("category_image")).into((ImageView) view.findViewById(R.id.iv_categorysong));
        view.findViewById(R.id.iv_categorysong_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        txt_count = view.findViewById(R.id.txt_categorysong_count);
        ly_lists = view.findViewById(R.id.ly_categorysong_lists);
        ry_songs = list(view, R.id.ry_categorysong_songs);
        ry_albums = list(view, R.id.ry_categorysong_albums);
        ry_videos = list(view, R.id.ry_categorysong_videos);
        ry_catchups = list(view, R.id.ry_categorysong_catchups);
        ry_search = list(view, R.id.ry_categorysong_search);

        // The fragment instance and its lists outlive the view on the back stack. Clearing stops
        // the requests below from adding a second copy on return.
        songList.clear();
        audioList.clear();
        albumList.clear();
        videoList.clear();
        catchupList.clear();
        // The adapters wrap the list fields themselves, so appending and notifying is enough to
        // show new rows.
        songAdapter = new SearchAdapter(getActivity(), songList, audioList, String.valueOf(false), this);
        ry_songs.setAdapter(songAdapter);
        ry_albums.setAdapter(new Albumdapter(getActivity(), albumList, false, false, this));
        ry_videos.setAdapter(new VideoAdapter(getActivity(), videoList, this));
        ry_catchups.setAdapter(new CatchUpAdapter(getActivity(), catchupList));

        progressBar.setVisibility(View.VISIBLE);
        // One token and one API object per list, captured final so the scroll listeners below
        // reuse the same objects for later pages.
        final String token = sessionManager.getToken();
        final SearchCategorySongApi songApi = new SearchCategorySongApi(getActivity(), this);
        songApi.onSearchCategorySong(token, categoryId, true);
        new SearchCategoryAlbumListApi(getActivity(), this).searchCategoryAlbum(token, categoryId, false);
        final SearchCategroyVideoApi videoApi = new SearchCategroyVideoApi(getActivity(), this);
        videoApi.onSeachCategoryVideo(token, categoryId, "");
        final SearchCategroyCatchupApi catchupApi = new SearchCategroyCatchupApi(getActivity(), this);
        catchupApi.onSearchCategoryCatchup(token, categoryId, "");

        // The casts hold because list() gives every RecyclerView a LinearLayoutManager.
        ry_songs.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) ry_songs.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                songApi.nextCont(token, categoryId, true);
            }
        });
        ry_videos.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) ry_videos.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                videoApi.nextCont(token, categoryId, "");
            }
        });
        ry_catchups.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) ry_catchups.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                catchupApi.nextCont(token, categoryId, "");
            }
        });

        ((EditText) view.findViewById(R.id.ed_categorysong_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recorded before any request is sent, so a reply for earlier text can be told
                // apart.
                currentQuery = s.toString();
                // Clearing the box restores the category lists. Replies still in flight carry
                // non-empty queries, so they no longer match currentQuery and are dropped.
                if (s.toString().isEmpty()) {
                    ry_search.setVisibility(View.GONE);
                    ly_lists.setVisibility(View.VISIBLE);
                } else {
                    ly_lists.setVisibility(View.GONE);
                    ry_search.setVisibility(View.VISIBLE);
                    final String query = s.toString();
                    // Sends one request per change of the text, each with its own listener that
                    // remembers its query.
                    new CategorySongSearchApi(getActivity(), new CategorySongSearchApi.onCategroySonSearchListener() {
                        @Override
                        public void onCategorySongSearchSuccess(ArrayList<SearchModel> list, ArrayList<AudioModel> songList) {
                            // Replies may arrive out of order. Typing "ro" and then "roc" sends
                            // two requests; if "ro" answers last, it is ignored because
                            // currentQuery is "roc".
                            if (query.equals(currentQuery))
                                SearchCategorySongFragment.this.onCategorySongSearchSuccess(list, songList);
                        }

                        @Override
                        public void onCategorySongSearchFailed(String message) {
                            // Failures are not filtered by query and always reach failed.
                            SearchCategorySongFragment.this.onCategorySongSearchFailed(message);
                        }

                        @Override
                        public void onCategorySongSearchServerFailed(String message) {
                            SearchCategorySongFragment.this.onCategorySongSearchServerFailed(message);
                        }
                    }).onCategory(token, categoryId, query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    /**
     * Every list here is vertical, and the scroll listeners' casts depend on that.
     */
    private RecyclerView list(View view, int id) {
        RecyclerView recyclerView = view.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    private void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        // Replaces this fragment in fy_search with a back-stack entry, so Back returns to the
        // category.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fy_search, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Rebinds the category song rows so the adapter can mark the current track; the search results
     * list is not refreshed.
     */
    public void onHightlightRefresh() {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSongClick(String albumid) {
        // A song tap opens its album; the blank name, image and like are unused by onAlbumClick.
        onAlbumClick(albumid, "", "", "");
    }

    @Override
    public void onAlbumClick(String id, String name, String image, String like) {
        // Only the id is passed on; the other arguments are ignored.
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("whichplay", "searchalbum");
        open(new AlbumDetailsFragment(), args);
    }

    @Override
    public void onArtistsClick(String id, String name, String image, String followstatus, String isBuyMusic) {
        Bundle args = new Bundle();
        args.putString("artistId", id);
        args.putString("artistImage", image);
        args.putString("artistTitle", name);
        args.putString("artistFollow", followstatus);
        // isBuyMusic is not passed on.
        args.putString("whichplay", "searchartists");
        open(new NewArtistDetailFragment(), args);
    }

    @Override
    public void onSongOptionClick(String id, String type) {
        Intent intent = new Intent(getActivity(), OptionActivity.class);
        intent.putExtra("songid", id);
        // Left empty because the song is not opened from a playlist.
        intent.putExtra("playlist_id", "");
        // A type equal to "Singles", ignoring case, becomes "single". Every other type, "Single"
        // included, becomes "song".
        intent.putExtra("type", type.equalsIgnoreCase("Singles") ? "single" : "song");
        intent.putExtra("whichplay", "song");
        startActivity(intent);
    }

    /**
     * Requires the host activity to be MainActivity; the cast throws otherwise.
     */
    @Override
    public void onVideoClick(String video_title, String video_id, String artist_video) {
        ((MainActivity) getActivity()).onVideoPlay(video_title, video_id, artist_video);
    }

    @Override
    public void onVideoPaidClick(String video_id, String video_title, String video_price) {
        // Uses the same bundle keys AllVideoFragment uses for a priced video, with "paynow" as the
        // dialog tag.
        PayAndWatchDialog dialog = new PayAndWatchDialog();
        Bundle bundle = new Bundle();
        bundle.putString("Id", video_id);
        bundle.putString("type", "video");
        bundle.putString("price", video_price);
        bundle.putString("title", video_title);
        bundle.putString("MainTitle", "Video");
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "paynow");
    }

    @Override
    public void onSearchCategorySongSuccess(ArrayList<SearchModel> recentModelArrayList, ArrayList<AudioModel> audioModels, String total_records) {
        // The reply can land after the fragment is detached, when getString would throw; nothing
        // is updated then.
        if (getActivity() == null)
            return;
        progressBar.setVisibility(View.GONE);
        // Shows the server's total, not the rows loaded so far. A total of "120" with 20 rows
        // loaded reads 120 followed by the songs string.
        txt_count.setText(total_records + " " + getString(R.string.songs));
        // Appends, so later pages follow earlier ones.
        songList.addAll(recentModelArrayList);
        audioList.addAll(audioModels);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchCatgoryAlbumSuccess(ArrayList<AlbumModel> list) {
        albumList.addAll(list);
        // getAdapter returns the Albumdapter set in onCreateView over albumList.
        ry_albums.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSearchCategoryVideoSuccess(ArrayList<VideoModel> videoModelArrayList) {
        videoList.addAll(videoModelArrayList);
        ry_videos.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSearchCategoryCatchupSuccess(ArrayList<CatchUpModel> catchUpModelArrayList) {
        catchupList.addAll(catchUpModelArrayList);
        ry_catchups.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCategorySongSearchSuccess(ArrayList<SearchModel> list, ArrayList<AudioModel> songList) {
        // Builds a new adapter for each accepted reply, so the search list holds only the latest
        // results, not an accumulation.
        ry_search.setAdapter(new SearchAdapter(getActivity(), list, songList, String.valueOf(false), this));
    }

    private void failed(String message) {
        // All ten failure callbacks come here: each hides the spinner, then shows the message as a
        // toast if the fragment is still attached.
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSearchCategorySongFailed(String message) {
        failed(message);
    }

    @Override
    public void onSearchCategorySongServerFailed(String message) {
        failed(message);
    }

    @Override
    public void onSearchCatgoryAlbumFailed(String error) {
        failed(error);
    }

    @Override
    public void onSearchCatgoryAlbumServerFailed(String errror) {
        failed(errror);
    }

    @Override
    public void onSearchCategoryVideoFailed(String message) {
        failed(message);
    }

    @Override
    public void onSearchCategoryVideoServerFailed(String message) {
        failed(message);
    }

    @Override
    public void onSearchCategoryCatchupFailed(String message) {
        failed(message);
    }

    @Override
    public void onSearchCategoryCatchupServerFailed(String message) {
        failed(message);
    }

    @Override
    public void onCategorySongSearchFailed(String message) {
        failed(message);
    }

    @Override
    public void onCategorySongSearchServerFailed(String message) {
        failed(message);
    }
}
