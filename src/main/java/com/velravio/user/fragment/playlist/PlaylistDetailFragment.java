/*
 * Shows one playlist's title from its arguments, with a back button and an add button. The add
 * button opens AddToPlaylistFragment in the fy_music container, passing on playlist_id and
 * whichplay, and puts the transaction on the back stack so going back returns here.
 */
package com.velravio.user.fragment.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velravio.R;

public class PlaylistDetailFragment extends Fragment implements View.OnClickListener {
    private TextView btn_add_playlist, txt_playlist_nm;
    private ImageView iv_back;
    private String playlist_id,playlist_title,whichplay;

    public PlaylistDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        // Without arguments the three fields stay null and are passed on as null.
        if (getArguments() != null) {
            playlist_id = getArguments().getString("playlist_id");
            playlist_title = getArguments().getString("playlist_title");
            whichplay = getArguments().getString("whichplay");
        }
        initUI(view);
        txt_playlist_nm.setText(playlist_title);
        iv_back.setOnClickListener(this);
        btn_add_playlist.setOnClickListener(this);
        return view;
    }

    private void initUI(View view){
        iv_back = view.findViewById(R.id.iv_back_playlist_detail);
        btn_add_playlist = view.findViewById(R.id.btn_add_playlist);
        txt_playlist_nm = view.findViewById(R.id.txt_playlist_nm);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view's id selects the action.
        switch (v.getId()){
            case R.id.iv_back_playlist_detail:
                getActivity().onBackPressed();
                break;
            case R.id.btn_add_playlist:
                // The playlist id and play mode travel to the new fragment only through this
                // bundle.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                AddToPlaylistFragment addToPlaylistFragment = new AddToPlaylistFragment();
                Bundle bundle = new Bundle();
                bundle.putString("whichplay",whichplay);
                bundle.putString("playlist_id",playlist_id);
                addToPlaylistFragment.setArguments(bundle);
                ft.replace(R.id.fy_music, addToPlaylistFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Keeps this fragment reachable; the back button in AddToPlaylistFragment pops
                // this entry.
                ft.addToBackStack(null);
                ft.commit();
                break;
        }
    }
}
