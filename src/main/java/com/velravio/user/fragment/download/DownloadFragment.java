/*
 * Hosts the downloads screen as a tab strip over one child container. The selected tab position
 * decides which child fills fy_download_tab: position 1 gives the video list, and any other
 * position gives the album list. Reselecting a tab asks the child currently in that container to
 * reload, provided it implements the nested update interface.
 */
package com.velravio.user.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.velravio.R;

/**
 * The Music tab's downloads in fy_music: the downloaded albums (AlbumDownloadFragment) and videos
 * (VideoDownloadFragment), one tab at a time. Tapping the albums tab again rescans the albums.
 */
public class DownloadFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tab_download);
        // Fills the container for whichever tab the layout starts with selected, because the
        // listener added below reacts only to later selections.
        showTab(tabLayout.getSelectedTabPosition());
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
                // Looked up by container id, so this finds whichever child showTab committed last;
                // a child that doesn't implement the interface is left as it is.
                Fragment shown = getChildFragmentManager().findFragmentById(R.id.fy_download_tab);
                if (shown instanceof onDownloadSongUpdate) ((onDownloadSongUpdate) shown).onUpdate();
            }
        });
        return view;
    }

    private void showTab(int position) {
        // Each call builds a fresh child, so switching tabs drops the old child and whatever it
        // had loaded; -1, returned when no tab is selected, also gives the albums.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fy_download_tab, position == 1 ? new VideoDownloadFragment() : new AlbumDownloadFragment())
                .commit();
    }

    /**
     * Implemented by a child that can reload its list when its tab is tapped again.
     */
    public interface onDownloadSongUpdate {
        void onUpdate();
    }
}
