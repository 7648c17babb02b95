/*
 * Hosts the buy-music tab. When its view is created it puts a BuyMusicFragment into the
 * fy_buymusic container through the activity's fragment manager. When the activity signals that
 * highlighting should change, it forwards that to whichever detail screen currently fills that
 * container. It implements the activity's onUpdateBuy callback, so the activity drives
 * onHighLight.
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
import com.velravio.user.fragment.artists.ArtistSongFragment;
import com.velravio.user.fragment.artists.NewArtistDetailFragment;
import com.velravio.user.fragment.extra.RecomandedPlaylistDetailsFragment;
import com.velravio.user.fragment.paid.BuyMusicFragment;

public class MainBuyMusicFragment extends Fragment implements MainActivity.onUpdateBuy
{


    public MainBuyMusicFragment()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_buy_music, container, false);

        // Pops back-stack entries down to and including one named "buymusic" before adding, so
        // screens pushed under that name are removed; if no entry has that name, nothing is
        // popped.
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.popBackStack("buymusic", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The string here is the fragment's tag, not a back-stack name; this transaction itself is
        // not added to the back stack.
        mFragmentManager
                .beginTransaction()
                .replace(R.id.fy_buymusic, new BuyMusicFragment(), "buymusic")
                .commit();

        return view;
    }

    @Override
    public void onHighLight()
    {
        // Returns quietly when the fragment is detached, since getActivity is then null.
        if (getActivity()!=null)
        {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Looks at whatever currently fills the container; each branch below casts only after
            // an instanceof test and refreshes only when that fragment is visible, so hidden
            // screens and other fragment types are left alone.
            Fragment fragment = fragmentManager.findFragmentById(R.id.fy_buymusic);

            if (fragment !=null)
            {
                if (fragment instanceof AlbumDetailsFragment)
                {
                    AlbumDetailsFragment myFragment = (AlbumDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_buymusic);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof NewArtistDetailFragment)
                {
                    NewArtistDetailFragment myFragment = (NewArtistDetailFragment) getFragmentManager().findFragmentById(R.id.fy_buymusic);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof ArtistSongFragment)
                {
                    ArtistSongFragment myFragment = (ArtistSongFragment) getFragmentManager().findFragmentById(R.id.fy_buymusic);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }

                if (fragment instanceof RecomandedPlaylistDetailsFragment)
                {
                    RecomandedPlaylistDetailsFragment myFragment = (RecomandedPlaylistDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_buymusic);
                    if (myFragment != null && myFragment.isVisible())
                    {
                        myFragment.onHightlightRefresh();
                    }
                }
            }
        }
    }

}
