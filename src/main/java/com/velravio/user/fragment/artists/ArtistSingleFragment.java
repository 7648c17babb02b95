/*
 * Shows one artist's songs in a paged list and can start a play queue made from the loaded songs.
 * onCreateView reads the artist id and play source from the arguments, binds a SongAdapter to
 * mainArrayList and sends the first ArtistSingleApi request. It also attaches an endless-scroll
 * listener that asks the same api object for more items. Each success callback appends its page to
 * mainArrayList, the list the adapter also holds, so it must only grow by appending for the range
 * notifications to stay correct. A failure whose message matches the unauthenticated string clears
 * the stored session values, stops the audio and video players and opens the login screen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.ArtistSingleApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class ArtistSingleFragment extends Fragment implements ArtistSingleApi.onArtistSingleListener {

    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, and the
     * play-all handler reads it at click time.
     */
    ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    private ProgressBar progressbar;
    private ImageView iv_image, iv_back;
    private TextView txt_artistTitle, txt_playall,txt_nodata;
    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    private SongAdapter adapter;
    /**
     * Sent with every page request. It stays null when the fragment has no arguments.
     */
    private String artistsId;
    SessionManager sessionManager;
    private String whichplay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_artist_single, container, false);
        // Created before any request, because both the first request and the scroll callback read
        // the token from it.
        sessionManager=new SessionManager(getActivity());
        if (getArguments() != null) {
            artistsId = getArguments().getString("artistsId");
            whichplay = getArguments().getString("whichplay");
        }
        initUI(v);
        // The field outlives the view, so rows from an earlier onCreateView are dropped before the
        // first request fills the list again.
        mainArrayList.clear();
        // The album-click callback is empty, so tapping an album on a row does nothing on this
        // screen.
        adapter = new SongAdapter(getActivity(), mainArrayList,"",whichplay, new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String album_id,String  whichplay) {

            }
        });
        recycleView.setAdapter(adapter);
        // Stays visible until a success or failure callback hides it.
        progressbar.setVisibility(View.VISIBLE);

        // The scroll listener captures this same instance, so every later nextCont call goes
        // through the object that made the first request.
        ArtistSingleApi singleApi = new ArtistSingleApi(getActivity(), this);
        singleApi.onSingle(sessionManager.getToken(),artistsId,true);
        // The listener uses manager to tell when the list nears its end. manager must already be
        // set by initUI.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int i, int i1, RecyclerView recyclerView) {
                singleApi.nextCont(sessionManager.getToken(),artistsId,true);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }

    /**
     * Must run before the adapter is attached, since it creates the layout manager and finds every
     * view this fragment uses.
     */
    private void initUI(View v) {
        progressbar = v.findViewById(R.id.pb_artistSingle);
        // Replaces the progress bar's default spinner with a Wave animation tinted in the accent
        // colour.
        Wave wave=new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        iv_image = v.findViewById(R.id.iv_artist_single);
        iv_back = v.findViewById(R.id.iv_artist_single_back);
        txt_artistTitle = v.findViewById(R.id.txt_artists_singleTitle);
        txt_playall = v.findViewById(R.id.txt_artist_single_playall);
        txt_nodata=v.findViewById(R.id.txt_nodata_single);

        recycleView = v.findViewById(R.id.ry_artists_single);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onArtistSingleSuccess(String artist_name, String image, ArrayList<AudioModel> arrayList) {
        // The response can arrive after the fragment has left its activity. The views and Glide
        // need a host, so the page is ignored then.
        if (getActivity() == null) {
            return;
        }
        txt_artistTitle.setText(artist_name);
        // The title and image are set again on every page, not just the first.
        Glide.with(getActivity()).load(image).into(iv_image);
        mainArrayList.addAll(arrayList);
        // The start index is worked out after addAll. For example, 20 rows plus a page of 10 gives
        // a size of 30, so 10 items are inserted from 30 - 10 = 20. An empty page notifies zero
        // items.
        adapter.notifyItemRangeInserted(mainArrayList.size() - arrayList.size(), arrayList.size());
        // Checks the whole list, not just this page, so the no-data label only shows when nothing
        // has loaded at all.
        if(mainArrayList.size()==0)
        {
            txt_playall.setVisibility(View.GONE);
            txt_nodata.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_playall.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.GONE);
        }
        progressbar.setVisibility(View.GONE);

        // The listener is replaced after each page. It reads mainArrayList when clicked, so it
        // sees every page loaded so far.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<AudioModel> publicArrayList = new ArrayList<>();

                // Only songs whose isPayment() equals "true", ignoring case, are copied into new
                // AudioModel objects. Pages added to mainArrayList later do not change a queue
                // that has already been built.
                for (int j = 0; j < mainArrayList.size(); j++) {
                    if (mainArrayList.get(j).isPayment().equalsIgnoreCase("true")) {
                        System.out.println("ADD"+mainArrayList.get(j).getAudioTitle());
                        publicArrayList.add(new AudioModel(mainArrayList.get(j).getAudioId(),
                                mainArrayList.get(j).getAlbumId(),
                                mainArrayList.get(j).getAudioTitle(),
                                mainArrayList.get(j).getAudioLink(),
                                mainArrayList.get(j).getAudioImage(),
                                mainArrayList.get(j).getPrice(),
                                mainArrayList.get(j).getCurrency_symbol(),
                                mainArrayList.get(j).getAlbum(),
                                mainArrayList.get(j).getLanguage(),
                                mainArrayList.get(j).getType(),
                                mainArrayList.get(j).getArtist(),
                                mainArrayList.get(j).getPlaylist(),
                                mainArrayList.get(j).getLike(),
                                mainArrayList.get(j).getDownloadedAudioImage(),
                                mainArrayList.get(j).isPayment()));
                    }


                }
                // i is declared outside the loop so it keeps its value afterwards. A break leaves
                // it at the matching index, and otherwise it ends equal to the queue size.
                int i=0;
                for(i=0;i<publicArrayList.size();i++)
                {
                    System.out.println("Payment"+publicArrayList.get(i).getAlbumId());
                    System.out.println("show "+mainArrayList.get(0).getAlbumId());
                    // Compares each queued song's audio id with the album id of the first loaded
                    // item. For example, a match on the third queued entry gives i = 2.
                    // mainArrayList cannot be empty here, because the loop only runs when the
                    // queue has entries.
                    if(publicArrayList.get(i).getAudioId().equalsIgnoreCase(mainArrayList.get(0).getAlbumId()))
                    {
                        break;
                    }
                }
                // no match: start from the first song
                if (i >= publicArrayList.size()) {
                    i = 0;
                }
                // The cast requires the host to be MainActivity.
                if (publicArrayList.size() > 0) {
                    ((MainActivity) getActivity()).onClickPlaySong(publicArrayList, i, "");
                    adapter.notifyDataSetChanged();
                } else {
                    // Shown when no song passes the filter, which includes the case where nothing
                    // has loaded.
                    Toast.makeText(getActivity(), "sorry! this songs can not be played.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onArtistSingleFailed(String message) {
        if(mainArrayList.size()==0)
        {
            txt_playall.setVisibility(View.GONE);
            txt_nodata.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_playall.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.GONE);
        }

        // Compares the message with the string resource, ignoring case. Any other message only
        // updates visibility and hides the progress bar.
        if (message.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            // Empties the token and the saved card fields, and stores the remember flag as the
            // text "false".
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            // If audio is playing, a throwaway PlayerHelper with empty callbacks calls
            // PlayPauseBackgroud. Otherwise an idle player is stopped, reset, released and set to
            // null, so other code sees that no player exists.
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
                if(PlayerHelper.mediaPlayer != null) {
                    PlayerHelper.mediaPlayer.stop();
                    PlayerHelper.mediaPlayer.reset();
                    PlayerHelper.mediaPlayer.release();
                    PlayerHelper.mediaPlayer = null;
                }
            }
            // The video player is released whenever it exists, playing or paused, and the drag
            // view is closed.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // The login screen starts in a new task and the current task is cleared, so Back
            // cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Hidden for every failure, whether or not the session was cleared.
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onArtistSingleServerFailed(String error) {
        // Shows the no-data label even when earlier pages are on screen, and leaves play-all
        // unchanged.
        txt_nodata.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }


    /**
     * Redraws every row without changing the list contents.
     */
    public void onHightlightRefresh() {
        adapter.notifyDataSetChanged();
    }
}
