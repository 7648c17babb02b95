/*
 * Shows the songs of one user playlist, loaded page by page, and lets the user play all paid
 * songs, rename the playlist or delete it. onCreateView requests the first page, and an endless
 * scroll listener asks the same UserPlaylistSongApi instance for further pages with nextCont. Each
 * success callback appends the page to mainArraylist, refreshes the title and cover, and switches
 * between the play-all and add buttons. The option menu's delete and the edit icon both go through
 * UserPlaylistUpdateRemoveApi, with the action strings "remove" and "update". onUserPlaylist
 * clears the list and reloads from the first page.
 */
package com.velravio.user.fragment.playlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.dialog.CreatePlaylistDialog;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.volley.UserPlaylistSongApi;
import com.velravio.user.volley.UserPlaylistUpdateRemoveApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class UserPlaylistFragment extends Fragment implements UserPlaylistSongApi.onUserPlaylistSongListener, View.OnClickListener {

    private ImageView iv_back, iv_playlist, iv_option, iv_edit;
    private TextView txt_title, txt_size, txt_playall, txt_add;
    SessionManager sessionManager;
    private RecyclerView recycleView;
    private String playlist_id, whichplay;
    /**
     * The adapter is built over this list, so songs are only ever appended or cleared here and
     * then announced with notify calls.
     */
    ArrayList<AudioModel> mainArraylist = new ArrayList<>();
    private ProgressBar progressbar;
    private SongAdapter songAdapter;
    /**
     * Kept as a field because the endless scroll listener needs the same layout manager that the
     * RecyclerView uses.
     */
    private LinearLayoutManager manager;

    public UserPlaylistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_playlist, container, false);
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            playlist_id = getArguments().getString("playlist_id");
            whichplay = getArguments().getString("whichplay");
        }
        initUI(view);
        // An instance returning from the back stack keeps this field list, so it is emptied before
        // a new adapter is bound to it.
        mainArraylist.clear();
        songAdapter = new SongAdapter(getActivity(), mainArraylist, playlist_id, whichplay, new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String album_id, String whichPlay) {

            }
        });
        recycleView.setAdapter(songAdapter);

        progressbar.setVisibility(View.VISIBLE);
        // Created once here and captured by the scroll listener below, so later pages are
        // requested through this same object.
        UserPlaylistSongApi songApi = new UserPlaylistSongApi(getActivity(), this);
        songApi.onUserPlaylistSong(sessionManager.getToken(), playlist_id);

        // page and totalItemsCount go unused; nextCont receives only the token and playlist id.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                songApi.nextCont(sessionManager.getToken(), playlist_id);
            }
        });

        iv_back.setOnClickListener(this);
        iv_option.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_user_playlist);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        iv_back = view.findViewById(R.id.iv_back_user_playlist);
        iv_playlist = view.findViewById(R.id.iv_user_playlistsong);
        iv_option = view.findViewById(R.id.iv_user_playlist_option);
        txt_title = view.findViewById(R.id.txt_user_playlist_title);
        txt_size = view.findViewById(R.id.txt_user_playlistsong_size);
        txt_playall = view.findViewById(R.id.txt_user_playlistsong_playall);
        txt_add = view.findViewById(R.id.txt_user_playlistsong_add);
        iv_edit = view.findViewById(R.id.iv_edit_userplaylist);
        recycleView = view.findViewById(R.id.ry_user_playlist_song);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    /**
     * Runs once per page, so the title and cover image are set again on every page.
     */
    @Override
    public void onUserPlaylistSongSuccess(ArrayList<AudioModel> songs, String playlist_id, String playlist_name, String playlist_image) {
        if (getActivity() != null) {
            progressbar.setVisibility(View.GONE);
            txt_title.setText(playlist_name);
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));
            Glide.with(getActivity()).load(playlist_image).apply(requestOptions).into(iv_playlist);

            // Size before appending is the insert position; e.g. 20 songs shown and 10 new ones
            // notify an insert at 20 of 10 items.
            int start = mainArraylist.size();
            mainArraylist.addAll(songs);
            // The decision uses the whole list, not this page: an empty playlist shows the add
            // button instead of play-all.
            if (mainArraylist.size() > 0) {
                txt_playall.setVisibility(View.VISIBLE);
                txt_add.setVisibility(View.GONE);
            } else {
                txt_playall.setVisibility(View.GONE);
                txt_add.setVisibility(View.VISIBLE);
            }
            // With an empty list there is nothing to insert, so no notification is sent.
            if (mainArraylist.size() > 0) {
                songAdapter.notifyItemRangeInserted(start, (songs.size()));
            }
            // Both click listeners are set again on each page, each time replacing the previous
            // one.
            txt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    AddToPlaylistFragment addToPlaylistFragment = new AddToPlaylistFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("whichplay", whichplay);
                    // Inside this anonymous class playlist_id resolves to the callback's
                    // parameter, which shadows the field, so the id sent on is the one in the
                    // server reply.
                    bundle.putString("playlist_id", playlist_id);
                    addToPlaylistFragment.setArguments(bundle);
                    ft.replace(R.id.fy_music, addToPlaylistFragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });

            txt_playall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects only songs whose payment flag is the string "true", ignoring case,
                    // and copies each into a new AudioModel with the same fields.
                    ArrayList<AudioModel> arrayList = new ArrayList<>();
                    for (int i = 0; i < mainArraylist.size(); i++) {
                        if (mainArraylist.get(i).isPayment().equalsIgnoreCase("true")) {

                            System.out.println("ADD" + mainArraylist.get(i).getAudioTitle());
                            arrayList.add(new AudioModel(mainArraylist.get(i).getAudioId(), mainArraylist.get(i).getAlbumId(),
                                    mainArraylist.get(i).getAudioTitle(), mainArraylist.get(i).getAudioLink(), mainArraylist.get(i).getAudioImage(), mainArraylist.get(i).getPrice(), mainArraylist.get(i).getCurrency_symbol(),
                                    mainArraylist.get(i).getAlbum(), mainArraylist.get(i).getLanguage(), mainArraylist.get(i).getType(),
                                    mainArraylist.get(i).getArtist(), mainArraylist.get(i).getPlaylist(), mainArraylist.get(i).getLike(),
                                    mainArraylist.get(i).getDownloadedAudioImage(), mainArraylist.get(i).isPayment()));

                        }
                    }
                    // Starting index for playback; it stays 0, the first playable song, when the
                    // loop below finds no match.
                    int playi = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        System.out.println("Payment" + arrayList.get(i).getAlbumId());

                        System.out.println("show " + mainArraylist.get(0).getAlbumId());


                        if (arrayList.get(i).getAudioId().equalsIgnoreCase(mainArraylist.get(0).getAlbumId())) {
                            playi = i;
                            break;
                        }
                    }
                    // Requires the host activity to be MainActivity because of the cast; when no
                    // song passed the payment filter, a message is shown instead of playback.
                    if (arrayList.size() > 0) {
                        ((MainActivity) getActivity()).onClickPlaySong(arrayList, playi, "");
                        songAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(),"sorry! this songs can not be played.",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Same handling as a server failure: stop the spinner and show the message, only while
     * attached.
     */
    @Override
    public void onUserPlaylistSongFailed(String msg) {
        if (getActivity() != null) {
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserPlaylistSongServerFailed(String msg) {
        if (getActivity() != null) {
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Three views share this listener: back, the option menu and the edit icon.
        switch (v.getId()) {
            case R.id.iv_back_user_playlist:
                getActivity().onBackPressed();
                break;
            case R.id.iv_user_playlist_option:
                // The popup is anchored to the tapped option icon and aligned to its right.
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                popup.inflate(R.menu.user_playlist);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_delete:
                                // One listener serves both Yes and No; only the positive button
                                // acts, and No just closes the dialog.
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                UserPlaylistUpdateRemoveApi updateRemoveApi = new UserPlaylistUpdateRemoveApi(getActivity(), new UserPlaylistUpdateRemoveApi.onUserPlaylistUpdateRemoveListener() {
                                                    @Override
                                                    public void onUserPlaylistUpdateRemoveSuccess(String msg) {
                                                        // The playlist no longer exists on success, so this
                                                        // screen is left before the message is shown.
                                                        getActivity().onBackPressed();
                                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onUserPlaylistUpdateRemoveFailed(String msg) {
                                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onUserPlaylistUpdateRemoveServerFailed(String msg) {
                                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                // The name argument is empty because only the
                                                // "remove" action is sent here.
                                                updateRemoveApi.onUserPlaylistUpdateRemove(sessionManager.getToken(), playlist_id, "", "remove");
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
                                builder.setMessage("Are you want to delete playlist?").setPositiveButton("Yes", dialogClickListener)
                                        .setNegativeButton("No", dialogClickListener).show();
                                break;

                        }
                        // The item is reported as not consumed; the delete flow is already under
                        // way through the dialog.
                        return false;
                    }
                });
                popup.setGravity(Gravity.RIGHT);
                popup.show();
                break;
            case R.id.iv_edit_userplaylist:
                // The dialog hands back the new name, which is sent with the "update" action.
                CreatePlaylistDialog createPlaylistDialog = new CreatePlaylistDialog(new CreatePlaylistDialog.onCreatePlaylistListener() {
                    @Override
                    public void onCreatePlaylist(String playlistname) {

                        UserPlaylistUpdateRemoveApi updateRemoveApi = new UserPlaylistUpdateRemoveApi(getActivity(), new UserPlaylistUpdateRemoveApi.onUserPlaylistUpdateRemoveListener() {
                            @Override
                            public void onUserPlaylistUpdateRemoveSuccess(String msg) {
                                // The title changes only after the server confirms, so a failed
                                // rename leaves the old title on screen.
                                txt_title.setText(playlistname);
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserPlaylistUpdateRemoveFailed(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserPlaylistUpdateRemoveServerFailed(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        updateRemoveApi.onUserPlaylistUpdateRemove(sessionManager.getToken(), playlist_id, playlistname, "update");
                    }
                });
                // Passes the current title to the dialog under the "playlist_name" key.
                Bundle bundle = new Bundle();
                bundle.putString("playlist_name", txt_title.getText().toString());
                createPlaylistDialog.setArguments(bundle);
                createPlaylistDialog.show(getFragmentManager(), "createplaylist");
                break;
        }
    }

    /**
     * Public reload from the first page. It needs an attached activity and a completed
     * onCreateView, which is where sessionManager, the adapter and the progress bar are set;
     * otherwise it does nothing.
     */
    public void onUserPlaylist() {

        if (getActivity() != null) {
            if (sessionManager != null) {
                // Clearing and notifying before the request keeps the old songs from mixing with
                // the reloaded first page.
                mainArraylist.clear();
                songAdapter.notifyDataSetChanged();
                progressbar.setVisibility(View.VISIBLE);
                UserPlaylistSongApi songApi = new UserPlaylistSongApi(getActivity(), UserPlaylistFragment.this);
                songApi.onUserPlaylistSong(sessionManager.getToken(), playlist_id);
            }
        }
    }
}
