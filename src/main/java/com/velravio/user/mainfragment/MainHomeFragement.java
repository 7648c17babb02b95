/*
 * Hosts the home tab in the fy_home container. It swaps between a HomeFragment and a
 * NoInternetFragment as the activity reports connectivity, and forwards highlight refreshes to the
 * detail screen shown there. The callbacks of the activity's onUpdateHome interface act on the
 * activity's fragment manager rather than a child manager, so the container is looked up and
 * replaced at activity level. Each rebuild first pops the back stack to the named entry and then
 * replaces whatever fills the container.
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
import com.velravio.user.fragment.HomeFragment;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.artists.ArtistSingleFragment;
import com.velravio.user.fragment.artists.ArtistSongFragment;
import com.velravio.user.fragment.artists.NewArtistDetailFragment;
import com.velravio.user.fragment.download.DownloadedAlbumDetailFragment;
import com.velravio.user.fragment.extra.NoInternetFragment;
import com.velravio.user.fragment.extra.RecomandedPlaylistDetailsFragment;

public class MainHomeFragement extends Fragment implements MainActivity.onUpdateHome
{

    public MainHomeFragement()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_home_fragement, container, false);

        // Same rebuild as onUpdate and onInternet: pop entries up to and including "main", then
        // put a new HomeFragment in fy_home under the tag "main".
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.popBackStack("main", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mFragmentManager
                .beginTransaction()
                .replace(R.id.fy_home, new HomeFragment(), "main")
                .commit();

        return view;
    }

    /**
     * Called by the activity to reload home; it builds a new HomeFragment instead of refreshing
     * the existing one, so that screen's state starts over. Call only while attached, since
     * getActivity is used without a null check.
     */
    @Override
    public void onUpdate()
    {
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.popBackStack("main", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mFragmentManager
                .beginTransaction()
                .replace(R.id.fy_home, new HomeFragment(), "main")
                .commit();
    }


    @Override
    public void onNoInternet()
    {
        // Replaces home with a NoInternetFragment tagged "nointernet"; onInternet later replaces
        // it with a fresh HomeFragment.
        if (getActivity().getSupportFragmentManager() != null)
        {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.popBackStack("nointernet", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.fy_home, new NoInternetFragment(), "nointernet")
                    .commit();
        }
    }

    @Override
    public void onInternet()
    {
        if (getActivity().getSupportFragmentManager() != null)
        {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.popBackStack("main", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // where commit would throw IllegalStateException; the cost is that this change can be
            // lost if the activity is then recreated.
            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.fy_home, new HomeFragment(), "main")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onHighLight()
    {
        // Skips everything when detached.
        if (getActivity()!=null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fy_home);

            // Dispatches by the concrete type found in fy_home; six screen types are handled, each
            // refreshed only if visible, and any other fragment is ignored.
            if (fragment !=null)
            {
                if (fragment instanceof AlbumDetailsFragment)
                {
                    AlbumDetailsFragment myFragment = (AlbumDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof ArtistSingleFragment)
                {
                    ArtistSingleFragment myFragment = (ArtistSingleFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof NewArtistDetailFragment)
                {
                    NewArtistDetailFragment myFragment = (NewArtistDetailFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof ArtistSongFragment)
                {
                    ArtistSongFragment myFragment = (ArtistSongFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof RecomandedPlaylistDetailsFragment)
                {
                    RecomandedPlaylistDetailsFragment myFragment = (RecomandedPlaylistDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof DownloadedAlbumDetailFragment)
                {
                    DownloadedAlbumDetailFragment myFragment = (DownloadedAlbumDetailFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }
            }
        }
    }
}
