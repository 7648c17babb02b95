/*
 * Shows a searchable list of suggestions for adding to the playlist named in the arguments.
 * onCreateView binds the adapter to mainArraylist, fires an empty-query request, and sends a new
 * request on every text change. requestSuggestions tags each request with a number and forwards a
 * reply to this fragment's own listener methods only if no newer request has been sent since.
 * Those methods hide the spinner and append to or report on the list that the adapter displays.
 * The progress bar is made visible only before the first request, not before later searches.
 */
package com.velravio.user.fragment.playlist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.AddToPlaylistAdapter;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AddPlaylistSuggestionModel;
import com.velravio.user.volley.PlaylistSuggesstionApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class AddToPlaylistFragment extends Fragment implements PlaylistSuggesstionApi.onPlaylistSuggestionListener {

    private ImageView iv_back;
    private EditText  ed_search;
    private ProgressBar progressbar;
    SessionManager sessionManager;
    private RecyclerView recycleView;
    private String playlist_id, whichplay;
    /**
     * Handed to the adapter at creation and then changed in place, so each change here is followed
     * by a notify call on songAdapter.
     */
    ArrayList<AddPlaylistSuggestionModel> mainArraylist = new ArrayList<>();
    private AddToPlaylistAdapter songAdapter;

    public AddToPlaylistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_to_playlist, container, false);
        // Supplies the token sent with every suggestion request.
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            playlist_id = getArguments().getString("playlist_id");
            whichplay = getArguments().getString("whichplay");
        }
        initUI(view);

        // A fragment instance kept on the back stack can run onCreateView again with this field
        // list still filled, so it is emptied before a new adapter is built over it.
        mainArraylist.clear();
        songAdapter = new AddToPlaylistAdapter(getActivity(), mainArraylist, playlist_id,whichplay);
        recycleView.setAdapter(songAdapter);

        progressbar.setVisibility(View.VISIBLE);
        // An empty query asks for the unfiltered first set of suggestions.
        requestSuggestions("");

        ed_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke clears the list and sends a new request; only the reply to the
                // latest request is shown.
                mainArraylist.clear();
                songAdapter.notifyDataSetChanged();
                requestSuggestions(ed_search.getText().toString());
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

    /**
     * Number of the most recently sent request; replies carrying an older number are dropped.
     */
    private int latestRequest;

    private void requestSuggestions(String query) {
        // Pre-increment makes the first request 1. Example: initial load is 1, typing "a" sends 2,
        // "ab" sends 3; a late reply for 2 then finds latestRequest at 3 and is ignored.
        final int request = ++latestRequest;
        new PlaylistSuggesstionApi(getActivity(), new PlaylistSuggesstionApi.onPlaylistSuggestionListener() {
            @Override
            public void onPlaylistSuggestionSuccess(ArrayList<AddPlaylistSuggestionModel> models) {
                if (request == latestRequest) AddToPlaylistFragment.this.onPlaylistSuggestionSuccess(models);
            }

            @Override
            public void onPlaylistSuggestionFailed(String msg) {
                if (request == latestRequest) AddToPlaylistFragment.this.onPlaylistSuggestionFailed(msg);
            }

            @Override
            public void onPlaylistSuggestionServerFailed(String msg) {
                if (request == latestRequest) AddToPlaylistFragment.this.onPlaylistSuggestionServerFailed(msg);
            }
        }).onPlaylistSuggesstion(sessionManager.getToken(), playlist_id, query);
    }

    private void initUI(View view){
        progressbar = view.findViewById(R.id.pb_add_playlist);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        ed_search = view.findViewById(R.id.ed_search_addplaylist);
        iv_back = view.findViewById(R.id.iv_addtoplaylist_back);
        recycleView = view.findViewById(R.id.ry_playlist_suggestion);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onPlaylistSuggestionSuccess(ArrayList<AddPlaylistSuggestionModel> addPlaylistSuggestionModels) {
        // The reply can arrive after the fragment is detached, when views and context are gone, so
        // nothing is touched then.
        if (getActivity() != null) {
            progressbar.setVisibility(View.GONE);
            // Appends after whatever is shown; e.g. an empty list and 5 models notify an insert at
            // 0 of 5 items.
            int start = mainArraylist.size();
            mainArraylist.addAll(addPlaylistSuggestionModels);
            songAdapter.notifyItemRangeInserted(start, addPlaylistSuggestionModels.size());
        }
    }

    @Override
    public void onPlaylistSuggestionFailed(String msg) {
        if (getActivity() != null) {
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPlaylistSuggestionServerFailed(String msg) {
        if (getActivity() != null) {
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
