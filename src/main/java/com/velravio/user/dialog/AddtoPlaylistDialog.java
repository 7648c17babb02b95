/*
 * Shows a dialog, pinned to the bottom of the screen, that lists the user's playlists so the song
 * named by the "song_id" argument can be added to one of them. When the view is built it requests
 * the first page of playlists, and it appends further pages as the list scrolls toward its end.
 * Typing in the search box swaps the list for the server's search results. Tapping a row, or
 * creating a new playlist through CreatePlaylistDialog, sends an "add" request for the song. Any
 * reply to that request closes this dialog and shows the server's message as a toast. Paging,
 * search and the adapter all share mainArraylist, so each change to that list has to be followed
 * by an adapter notify call.
 */
package com.velravio.user.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.UserPlaylistAdapter;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.UserPlaylistModel;
import com.velravio.user.volley.CreatePlaylistApi;
import com.velravio.user.volley.UserPlaylistAddRemoveSongApi;
import com.velravio.user.volley.UserPlaylistApi;
import com.velravio.user.volley.UserPlaylistSearchApi;

import java.util.ArrayList;

public class AddtoPlaylistDialog extends DialogFragment implements UserPlaylistApi.onUserPlaylistListener, UserPlaylistAdapter.onUserPlaylistClickListener {

    private EditText ed_search;
    private TextView btn_add_playlist;
    private RecyclerView recycleView;
    private UserPlaylistAdapter adapter;
    SessionManager sessionManager;
    private UserPlaylistApi playlistSongApi;
    private LinearLayoutManager manager;
    /**
     * The rows the adapter shows. This list is handed to the adapter when the adapter is created,
     * and the paging and search callbacks change it in place.
     */
    ArrayList<UserPlaylistModel> mainArraylist = new ArrayList<>();
    /**
     * Stays null when no arguments were given. It is sent as it is in every add request this
     * dialog makes.
     */
    private String song_id;

    public AddtoPlaylistDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_addtoplaylist, container, false);
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            song_id = getArguments().getString("song_id");
        }
        initUI(view);
        // The field outlives the view, so clearing it here stops the first page from being
        // appended to rows left over from an earlier view of this fragment.
        mainArraylist.clear();
        playlistSongApi = new UserPlaylistApi(getActivity(), this);
        // The reply is handled by onUserPlaylistSuccss, which appends to mainArraylist and
        // notifies the adapter created on the next lines.
        playlistSongApi.onUserPlaylist(sessionManager.getToken());
        adapter = new UserPlaylistAdapter(getActivity(), mainArraylist, this);
        recycleView.setAdapter(adapter);
        // The page and item counts passed in are ignored; which page comes next is left to
        // playlistSongApi, the same object that fetched the first page.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                playlistSongApi.nextCont(sessionManager.getToken());
            }
        });
        btn_add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow runs in three steps: a name is entered, the playlist is created, and
                // then the song is added to the new playlist_id. Only the add step closes this
                // dialog. If creation fails, a toast is shown and the list stays open.
                CreatePlaylistDialog dialog = new CreatePlaylistDialog(new CreatePlaylistDialog.onCreatePlaylistListener() {
                    @Override
                    public void onCreatePlaylist(String playlistname) {
                        new CreatePlaylistApi(getActivity(), new CreatePlaylistApi.onCreatePlaylistListener() {
                            @Override
                            public void onCreatePlaylistSuccess(String msg, String user_id, String playlist_title, String playlist_slug, String playlist_status, String playlist_created_by, String playlist_id) {
                                new UserPlaylistAddRemoveSongApi(getActivity(), new UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener() {
                                    @Override
                                    public void onUserPlaylistAddRenoveSuccess(String msg) {
                                        dismissAllowingStateLoss();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onUserPlaylistAddRenoveFailed(String msg) {
                                        dismissAllowingStateLoss();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onUserPlaylistAddRenoveServerFailed(String msg) {
                                        dismissAllowingStateLoss();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                    }
                                }).onUserPlaylistAddRemove(sessionManager.getToken(), playlist_id, song_id, "add");
                            }

                            @Override
                            public void onCreatePlaylistFailed(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCreatePlaylistServerFailed(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }).onCreateplaylist(sessionManager.getToken(), playlistname, "");
                    }
                });
                // CreatePlaylistDialog reads this key. An empty value makes it show its create
                // wording ("Create") instead of the update wording.
                Bundle bundle = new Bundle();
                bundle.putString("playlist_name", "");
                dialog.setArguments(bundle);
                // The create dialog is shown through this fragment's manager, so it sits on top of
                // the list dialog rather than replacing it.
                dialog.show(getFragmentManager(), "createplaylist");
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke clears the list and fires a new search, including when the text
                // becomes empty. A response is used only if its query still matches the search box.
                mainArraylist.clear();
                adapter.notifyDataSetChanged();
                // The query is captured so the async callback can compare it against the current
                // text of the search box.
                final String query = s.toString();
                new UserPlaylistSearchApi(getActivity(), new UserPlaylistSearchApi.onUserPlaylistSeachListener() {
                    @Override
                    public void onUserPlaylistSeachSuccess(ArrayList<UserPlaylistModel> playlist) {
                        if (!query.equals(ed_search.getText().toString())) {
                            return;
                        }
                        mainArraylist.clear();
                        mainArraylist.addAll(playlist);
                        // The whole list was replaced, so the adapter is told to refresh all rows.
                        adapter.notifyDataSetChanged();
                    }

                    // On a failed search the list stays empty as cleared above, and no message is
                    // shown.
                    @Override
                    public void onUserPlaylistSeachFailed(String msg) {

                    }

                    @Override
                    public void onUserPlaylistSeachServerFailed(String msg) {

                    }
                }).onUserPlaylist(sessionManager.getToken(), query);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * The layout manager is kept in a field because the endless scroll listener is built from it.
     */
    private void initUI(View view) {
        ed_search = view.findViewById(R.id.ed_search_userplaylist);
        btn_add_playlist = view.findViewById(R.id.btn_add_userplaylist);
        recycleView = view.findViewById(R.id.ry_user_playlist);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    /**
     * The window gets full width and wrapped height at the bottom of the screen, with a
     * transparent background so the layout's own shape shows. A back press or an outside tap
     * closes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> playlist) {
        // Paging appends to whatever the list already holds, including search results. The notify
        // call starts at the index where insertion began.
        int start = mainArraylist.size();
        mainArraylist.addAll(playlist);
        adapter.notifyItemRangeInserted(start, playlist.size());
    }

    /**
     * Failed page loads leave the list as it is, with no message to the user.
     */
    @Override
    public void onUserPlaylistFailed(String msg) {

    }

    @Override
    public void onUserPlaylistServerFailed(String msg) {

    }

    /**
     * Called by the adapter when a row is tapped. It adds the song to that playlist with the same
     * request and handling used after creating a playlist.
     */
    @Override
    public void onUserPlayListClick(String playlist_id) {
        new UserPlaylistAddRemoveSongApi(getActivity(), new UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener() {
            @Override
            public void onUserPlaylistAddRenoveSuccess(String msg) {
                dismissAllowingStateLoss();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserPlaylistAddRenoveFailed(String msg) {
                dismissAllowingStateLoss();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserPlaylistAddRenoveServerFailed(String msg) {
                dismissAllowingStateLoss();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

            }
        }).onUserPlaylistAddRemove(sessionManager.getToken(), playlist_id, song_id, "add");
    }
}
