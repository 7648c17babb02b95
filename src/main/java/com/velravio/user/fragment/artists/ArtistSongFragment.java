/*
 * Lists one artist's songs in pages, taking the artist's title and image from the fragment
 * arguments instead of the response. onCreateView fills the header, binds a SongAdapter to
 * mainArrayList, sends the first ArtistsSongList request and keeps that object in songList so the
 * endless-scroll listener can fetch more. Each success appends a page and rebuilds the play-all
 * handler, which makes a queue from the loaded songs. Tapping a song's album opens an album
 * details screen in a container chosen by the play source. An unauthenticated failure clears the
 * session, stops the players and opens the login screen.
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
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.ArtistsSongList;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class ArtistSongFragment extends Fragment implements ArtistsSongList.onArtistsSongListener {
    private ProgressBar progressbar;
    /**
     * All four values come from the arguments. Note that the id key here is "artistId", not
     * "artistsId".
     */
    private String artistsId,title,image,whichplay;
    private RecyclerView recycleView;
    private TextView txt_title,txt_playall;
    private ImageView iv_image,iv_back;
    private LinearLayoutManager manager;
    /**
     * Shared with the adapter and only ever appended to after the initial clear, so the insert
     * notifications match the adapter's positions.
     */
    ArrayList<AudioModel>mainArrayList=new ArrayList<>();
    private SongAdapter adapter;
    /**
     * Kept as a field so the scroll listener and the first request use the same ArtistsSongList
     * instance.
     */
    private ArtistsSongList songList;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_artist_song, container, false);
        sessionManager=new SessionManager(getActivity());
        // Runs before the arguments are read, because txt_title and iv_image must exist when the
        // header is filled.
        initUI(v);
        if (getArguments() != null) {
           artistsId=getArguments().getString("artistId");
           image=getArguments().getString("artistImage");
           title=getArguments().getString("artistTitle");
           whichplay=getArguments().getString("whichplay");

        }
        // The header is filled once from the arguments. The success callback never changes it.
        txt_title.setText(title);
        Glide.with(getActivity()).load(image).into(iv_image);

        // The field keeps its items across views, so rows from an earlier view are removed before
        // loading starts again.
        mainArrayList.clear();
        adapter=new SongAdapter(getActivity(), mainArrayList,"",whichplay, new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String album_id,String whichplay) {
                // This whichplay is the callback's parameter, which hides the field.
                // "searchartists", ignoring case, sends the album screen into fy_search, and any
                // other value sends it into fy_home.
                if(whichplay.equalsIgnoreCase("searchartists"))
                {
                    FragmentTransaction f=getFragmentManager().beginTransaction();
                    AlbumDetailsFragment ldf=new AlbumDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", album_id);
                    bundle.putString("whichplay", whichplay);
                    ldf.setArguments(bundle);
                    f.replace(R.id.fy_search, ldf);
                    f.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Both branches add the change to the back stack, so Back returns to this song
                    // list.
                    f.addToBackStack(null);
                    f.commit();
                }
                else
                {
                    FragmentTransaction f=getFragmentManager().beginTransaction();
                    AlbumDetailsFragment ldf=new AlbumDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", album_id);
                    bundle.putString("whichplay", whichplay);
                    ldf.setArguments(bundle);
                    f.replace(R.id.fy_home, ldf);
                    f.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    f.addToBackStack(null);
                    f.commit();
                }
            }
        });
        recycleView.setAdapter(adapter);
        progressbar.setVisibility(View.VISIBLE);
        // Progress stays visible until one of the three callbacks hides it.
        songList=new ArtistsSongList(getActivity(), this);
        songList.artistsSong(sessionManager.getToken(),artistsId,true);
        // The listener relies on manager, which initUI sets, to know when the list nears its end
        // before calling nextCont.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int i, int i1, RecyclerView recyclerView) {
                songList.nextCont(sessionManager.getToken(),artistsId,true);
            }
        });

        // The back icon passes the press on to the host activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }

    /**
     * Finds the views, sets the Wave spinner tinted with the accent colour, and attaches a
     * vertical LinearLayoutManager.
     */
    private void initUI(View v) {

        progressbar=v.findViewById(R.id.pb_artistSong);
        Wave wave=new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        txt_title=v.findViewById(R.id.txt_artistssongTitle);
        txt_playall=v.findViewById(R.id.txt_artistsong_playall);
        iv_image=v.findViewById(R.id.iv_artistsong);
        iv_back=v.findViewById(R.id.iv_artistsong_back);

        recycleView=v.findViewById(R.id.ry_artistsSong);
        manager=new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onArtistsSongSuccess(final ArrayList<AudioModel> arrayList) {
        // start is read before addAll. For example, 15 rows plus 5 new ones gives an insert from
        // 15 with a count of 5.
        int start = mainArrayList.size();
        mainArrayList.addAll(arrayList);
        adapter.notifyItemRangeInserted(start, arrayList.size());
        // There is no empty label here, so only play-all visibility follows whether anything has
        // loaded.
        if(mainArrayList.size()==0)
        {
            txt_playall.setVisibility(View.GONE);
        }
        else
        {
            txt_playall.setVisibility(View.VISIBLE);
        }
        progressbar.setVisibility(View.GONE);

        // Set again on each page. The handler reads mainArrayList when clicked, so it covers all
        // pages loaded by then.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<AudioModel> publicArrayList = new ArrayList<>();

                for (int j = 0; j < mainArrayList.size(); j++) {
                    // Only entries whose isPayment() is "true", ignoring case, go into the queue,
                    // as fresh AudioModel copies.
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
                // i survives the loop. A break leaves the matching index, and a full pass leaves i
                // equal to the queue size, which the next check resets.
                int i=0;
                for(i=0;i<publicArrayList.size();i++)
                {
                    System.out.println("Payment"+publicArrayList.get(i).getAlbumId());
                    System.out.println("show "+mainArrayList.get(0).getAlbumId());
                    // Looks for the queued song whose audio id equals the album id of the first
                    // loaded item. mainArrayList has at least one entry here, because the queue
                    // does.
                    if(publicArrayList.get(i).getAudioId().equalsIgnoreCase(mainArrayList.get(0).getAlbumId()))
                    {
                        break;
                    }
                }
                // no match: start from the first song
                if (i >= publicArrayList.size()) {
                    i = 0;
                }
                // An empty queue plays nothing and shows a toast. Otherwise the host, which must
                // be a MainActivity, starts at index i and every row is redrawn.
                if (publicArrayList.size() > 0) {
                    ((MainActivity) getActivity()).onClickPlaySong(publicArrayList, i, "");
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "sorry! this songs can not be played.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onArtistsSongFailed(String message) {
        // Only a message equal to the unauthenticated string, ignoring case, logs the user out.
        // Other failures just hide the progress bar.
        if (message.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            // Clears the token and stored card fields and sets the remember flag to the text
            // "false" before anything else runs.
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            // A playing audio player is handed to PlayPauseBackgroud through a temporary helper.
            // An idle one is stopped, reset, released and its static field set to null.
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
            // The video player is freed and the drag view closed whenever a video player exists.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Clearing the task means Back from the login screen cannot reach this fragment.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onArtistsSongServerFailed(String error) {
        // Only the progress bar changes, so any rows and the play-all button already shown stay as
        // they are.
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Rebinds all rows while keeping the list contents unchanged.
     */
    public void onHightlightRefresh() {
        adapter.notifyDataSetChanged();
    }
}
