/*
 * Builds the Music screen and switches between its three tabs. Tabs 0 and 1 swap a child fragment
 * into fy_music_tab through the child fragment manager. Tab 2 shows a playlist list that this
 * fragment fills itself from UserPlaylistApi, page after page as the list scrolls. Anything opened
 * from here replaces this whole fragment in the activity's fy_music container with a back-stack
 * entry, so Back brings it back and onCreateView runs again on the same instance. The tab field
 * and the playlists list survive that, which is why the list is cleared and the saved tab
 * reselected. The public refresh methods pass events from outside to whichever child fragments are
 * present.
 */
package com.velravio.user.fragment.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velravio.R;
import com.velravio.user.adapter.UserPlaylistAdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.album.AlbumFragment;
import com.velravio.user.fragment.download.DownloadFragment;
import com.velravio.user.fragment.playlist.UserPlaylistFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.UserPlaylistModel;
import com.velravio.user.volley.UserPlaylistApi;

import java.util.ArrayList;

/**
 * The Music tab's root in fy_music: liked albums (AlbumFragment), liked songs (FavoriteFragment)
 * and the user's playlists, one tab at a time. An album or playlist, or the downloads, open over it in fy_music.
 */
public class MusicFragment extends Fragment implements UserPlaylistApi.onUserPlaylistListener, UserPlaylistAdapter.onUserPlaylistClickListener {

    /**
     * Container of the albums or liked-songs child; hidden while the playlists tab shows.
     */
    private View fy_tab;
    private RecyclerView rv_playlist;
    private UserPlaylistApi userPlaylistApi;
    private UserPlaylistAdapter playlistAdapter;
    ArrayList<UserPlaylistModel> playlists = new ArrayList<>();
    SessionManager sessionManager;
    /**
     * Last shown tab, 0 to 2, starting at 0. It is kept on the instance, so returning from the
     * back stack reopens the same tab.
     */
    private int tab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        sessionManager = new SessionManager(getActivity());
        fy_tab = view.findViewById(R.id.fy_music_tab);
        rv_playlist = view.findViewById(R.id.rv_music_playlist);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_playlist.setLayoutManager(manager);
        // The list lives on the fragment instance and outlives the view, so the fresh request
        // below would otherwise append a second copy. Example: 5 playlists are held, the view is
        // rebuilt, and 10 rows would show.
        playlists.clear();
        playlistAdapter = new UserPlaylistAdapter(getActivity(), playlists, this);
        rv_playlist.setAdapter(playlistAdapter);
        userPlaylistApi = new UserPlaylistApi(getActivity(), this);
        // Requests the first page; its rows and those of later pages arrive in
        // onUserPlaylistSuccss and are appended.
        userPlaylistApi.onUserPlaylist(sessionManager.getToken());
        rv_playlist.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Requests the next page with the same token; the page and counts given by the
                // scroll listener are not passed on.
                userPlaylistApi.nextCont(sessionManager.getToken());
            }
        });

        view.findViewById(R.id.txt_music_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty bundle, since open always sets the fragment's arguments.
                open(new DownloadFragment(), new Bundle());
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tab_music);
        // The tab listener is not attached yet, so selecting the saved tab does not show it, and
        // showTab is called directly instead. Attaching the listener afterwards keeps this
        // selection from running showTab a second time.
        tabLayout.getTabAt(tab).select();
        showTab(tab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                showTab(t.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });
        return view;
    }

    /** Albums (0) and songs (1) are child fragments; playlists (2) is this screen's own list. */
    private void showTab(int position) {
        tab = position;
        fy_tab.setVisibility(position < 2 ? View.VISIBLE : View.GONE);
        rv_playlist.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        // Each switch to tab 0 or 1 builds a new child and replaces the old one, so its list loads
        // afresh. The transaction has no back-stack entry, so Back leaves the Music screen instead
        // of stepping through tabs. Switching to tab 2 leaves the last child in place, only
        // hidden, so the refresh methods below still reach it.
        if (position < 2) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fy_music_tab, position == 0 ? new AlbumFragment(new AlbumFragment.onAlbumAListener() {
                        @Override
                        public void onAlbumClick(String id, String title, String image, String like) {
                            // Only the id is used; the title, image and like are dropped.
                            openAlbum(id);
                        }
                    }) : new FavoriteFragment())
                    .commit();
        }
    }

    private void open(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        // Uses the activity's manager, not the child one, so the new screen takes over fy_music
        // and replaces this fragment rather than a tab.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fy_music, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Lets Back pop to this fragment, whose view is then rebuilt by onCreateView.
        ft.addToBackStack(null);
        ft.commit();
    }

    /** A liked album, or the album of a liked song not paid for. */
    void openAlbum(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("whichplay", "favalbum");
        open(new AlbumDetailsFragment(), bundle);
    }

    @Override
    public void onUserPlayListClick(String playlist_id) {
        Bundle bundle = new Bundle();
        bundle.putString("playlist_id", playlist_id);
        bundle.putString("whichplay", "userplaylist");
        open(new UserPlaylistFragment(), bundle);
    }

    @Override
    public void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> model) {
        // Appends, so pages accumulate in the order their replies arrive.
        playlists.addAll(model);
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserPlaylistFailed(String msg) {
        // The reply can come after the fragment has left its activity; no toast is shown then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserPlaylistServerFailed(String msg) {
    }

    /** The current track changed: the liked songs list marks it. */
    public void onHightlightRefresh() {
        // Only fragments in the child manager are checked. If neither tab 0 nor tab 1 currently
        // holds a FavoriteFragment, nothing happens.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof FavoriteFragment) ((FavoriteFragment) f).onHightlightRefresh();
        }
    }

    /** An album was liked or unliked elsewhere: the liked albums reload. */
    public void onLikeUpdate() {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            // Any child implementing onLikeAlbumChange is told, whatever its class.
            if (f instanceof onLikeAlbumChange) ((onLikeAlbumChange) f).onUpdate();
        }
    }

    /** A song was liked or unliked from its options: the liked songs reload. */
    public void onALbumSongUpdate() {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof FavoriteFragment) ((FavoriteFragment) f).onUpdate();
        }
    }

    public void onNointernet() {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            // Forwards the no-internet event to each child that implements the interface below;
            // other children are skipped.
            if (f instanceof onNointernet) ((onNointernet) f).onNointernet();
        }
    }

    /**
     * Children that implement this receive onNointernet from this fragment.
     */
    public interface onNointernet {
        void onNointernet();
    }

    /**
     * Children that implement this get onUpdate when onLikeUpdate is called.
     */
    public interface onLikeAlbumChange {
        void onUpdate();
    }
}
