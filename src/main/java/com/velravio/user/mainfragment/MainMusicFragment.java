/*
 * Hosts the music tab in fy_music and relays the activity's onUpdateMusic events to whichever
 * screen is on top there. Each relay method finds the current fragment in the container through
 * the activity's fragment manager and tests its type. It calls the matching method on that
 * fragment only if it is visible. onInternet instead rebuilds the tab with a new MusicFragment.
 * Events that arrive while detached are dropped by the getActivity null checks, except in
 * onInternet.
 */
package com.velravio.user.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.album.AlbumFragment;
import com.velravio.user.fragment.download.DownloadFragment;
import com.velravio.user.fragment.download.DownloadedAlbumDetailFragment;
import com.velravio.user.fragment.music.FavoriteFragment;
import com.velravio.user.fragment.music.MusicFragment;
import com.velravio.user.fragment.playlist.UserPlaylistFragment;
import com.thin.downloadmanager.util.Log;

public class MainMusicFragment extends Fragment implements MainActivity.onUpdateMusic
{

    public MainMusicFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_music, container, false);

        // Pops back-stack entries through the one named "music", then shows a new MusicFragment
        // tagged "music"; onInternet repeats this.
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.popBackStack("music", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mFragmentManager
                .beginTransaction()
                .replace(R.id.fy_music, new MusicFragment(), "music")
                .commit();

        return view;
    }

    /**
     * General refresh: MusicFragment redraws its highlight, while UserPlaylistFragment reloads
     * through onUserPlaylist; other screens get nothing.
     */
    @Override
    public void onUpdate()
    {
        if (getActivity() != null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fy_music);

            // instanceof is false for null, so an empty container falls through every branch
            // without a separate null check.
            if (fragment instanceof MusicFragment)
            {
                MusicFragment myFragment = (MusicFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onHightlightRefresh();
                }
            }

            if (fragment instanceof UserPlaylistFragment)
            {
                UserPlaylistFragment myFragment = (UserPlaylistFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onUserPlaylist();
                }
            }
        }
    }

    /**
     * Like updates reach only a visible MusicFragment; if another screen is on top, the event is
     * dropped.
     */
    @Override
    public void onLikeUpdate()
    {
        if (getActivity() != null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fy_music);

            if (fragment instanceof MusicFragment)
            {
                MusicFragment myFragment = (MusicFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onLikeUpdate();
                }
            }
        }
    }

    /**
     * Album song updates likewise go only to a visible MusicFragment.
     */
    @Override
    public void onAlbumSongUpdate()
    {

        if (getActivity() != null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fy_music);

            if (fragment instanceof MusicFragment)
            {
                MusicFragment myFragment = (MusicFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onALbumSongUpdate();
                }
            }
        }
    }

    /**
     * Highlight refresh covers MusicFragment, AlbumDetailsFragment and
     * DownloadedAlbumDetailFragment, each only when visible.
     */
    @Override
    public void onHighLight() {

        if (getActivity() != null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fy_music);

            if (fragment instanceof MusicFragment)
            {
                MusicFragment myFragment = (MusicFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onHightlightRefresh();
                }
            }

            if (fragment instanceof AlbumDetailsFragment)
            {
                AlbumDetailsFragment myFragment = (AlbumDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onHightlightRefresh();
                }
            }

            if (fragment instanceof DownloadedAlbumDetailFragment)
            {
                DownloadedAlbumDetailFragment myFragment = (DownloadedAlbumDetailFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onHightlightRefresh();
                }
            }
        }
    }

    @Override
    public void onNoInternet()
    {
        if (getActivity() != null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fy_music);
            // Logs the fragment found, or "null" when the container is empty.
            Log.e("GETIING FRAGMENT::::",String.valueOf(fragment));

            // Only MusicFragment, AlbumFragment and FavoriteFragment are told about lost
            // connectivity; each gets onNointernet when visible.
            if (fragment instanceof MusicFragment)
            {
                MusicFragment myFragment = (MusicFragment) getFragmentManager().findFragmentById(R.id.fy_music);
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onNointernet();
                }
            }

            if (fragment instanceof AlbumDetailsFragment)
            {
            }

            if (fragment instanceof AlbumFragment)
            {
                // Casts the fragment already found rather than repeating the lookup.
                AlbumFragment myFragment = (AlbumFragment) fragment;
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onNointernet();
                }
            }

            if (fragment instanceof FavoriteFragment)
            {
                FavoriteFragment myFragment = (FavoriteFragment) fragment;
                if (myFragment != null && myFragment.isVisible())
                {
                    myFragment.onNointernet();
                }
            }

            if (fragment instanceof DownloadFragment)
            {
            }

            if (fragment instanceof DownloadedAlbumDetailFragment)
            {
            }
        }
    }

    /**
     * Once connectivity is back, the current screen is not notified. Instead the tab is reset to a
     * new MusicFragment, replacing any album, download or favourites screen in fy_music. This uses
     * commit, so calling it after the activity has saved its state throws IllegalStateException.
     */
    @Override
    public void onInternet()
    {

        if (getActivity().getSupportFragmentManager() != null)
        {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.popBackStack("music", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.fy_music, new MusicFragment(), "music")
                    .commit();
        }
    }
}
