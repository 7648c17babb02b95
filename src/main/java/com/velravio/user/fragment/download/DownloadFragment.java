package com.velravio.user.fragment.download;

import androidx.fragment.app.Fragment;

/**
 * The Music tab's downloads host. Only what the Music tab needs to build for now: the type its
 * host checks for and the interface AlbumDownloadFragment implements; the screen itself comes
 * with the downloads issue.
 */
public class DownloadFragment extends Fragment {

    public interface onDownloadSongUpdate {
        void onUpdate();
    }
}
