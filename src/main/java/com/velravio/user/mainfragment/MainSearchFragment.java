/*
 * Hosts the search tab by swapping child screens into the R.id.fy_search container through the
 * activity's support FragmentManager, and reacts to the callbacks of MainActivity's onUpdateSearch
 * interface. When the view is created, and again on onInternet, it pops any back-stack entry named
 * "search" and shows a new SearchCategoryFragment. onNoInternet does the same with a
 * NoInternetFragment under the "nointernet" name. onHighLight finds the fragment now in the
 * container and, if it is one of five known screen types and visible, tells it to refresh its
 * highlighting. All swaps go through the activity's manager rather than a child manager, so these
 * screens share the activity's back stack.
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
import com.velravio.user.fragment.artists.ArtistSingleFragment;
import com.velravio.user.fragment.artists.ArtistSongFragment;
import com.velravio.user.fragment.artists.ArtistsDetailsFragment;
import com.velravio.user.fragment.extra.NoInternetFragment;
import com.velravio.user.fragment.search.SearchCategoryFragment;
import com.velravio.user.fragment.search.SearchCategorySongFragment;

public class MainSearchFragment extends Fragment implements MainActivity.onUpdateSearch {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_search, container, false);
        // The activity's manager, not this fragment's child manager, handles the container, so the
        // transactions below land on the activity-wide back stack.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // With POP_BACK_STACK_INCLUSIVE, the entry named "search" and every entry added after it
        // are removed. If no entry has that name, nothing is popped. The replace below is not
        // added to the back stack, so "search" there is only a fragment tag.
        fm.popBackStack("search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop and this commit are both queued on the manager and run in that order, so the new
        // category screen replaces whatever was left after popping.
        fm.beginTransaction().replace(R.id.fy_search, new SearchCategoryFragment(), "search").commit();
        return view;
    }

    @Override
    public void onHighLight() {
        // getActivity() is null when the fragment is not attached, and in that case the call does
        // nothing.
        if (getActivity() != null) {
            // The current occupant of the search container is what decides which refresh runs.
            // Each check below is a separate if, so every matching type gets its refresh call.
            Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fy_search);
            if (currentFragment instanceof AlbumDetailsFragment) {
                AlbumDetailsFragment albumDetailsFragment = (AlbumDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_search);
                // isVisible is true only if the fragment is added, not hidden, and its view is
                // attached and shown. A screen that is in the container but off-screen is skipped.
                if (albumDetailsFragment != null && albumDetailsFragment.isVisible()) {
                    albumDetailsFragment.onHightlightRefresh();
                }
            }
            if (currentFragment instanceof ArtistsDetailsFragment) {
                ArtistsDetailsFragment artistsDetailsFragment = (ArtistsDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_search);
                if (artistsDetailsFragment != null && artistsDetailsFragment.isVisible()) {
                    artistsDetailsFragment.onHightlightRefresh();
                }
            }
            if (currentFragment instanceof ArtistSongFragment) {
                ArtistSongFragment artistSongFragment = (ArtistSongFragment) getFragmentManager().findFragmentById(R.id.fy_search);
                if (artistSongFragment != null && artistSongFragment.isVisible()) {
                    artistSongFragment.onHightlightRefresh();
                }
            }
            if (currentFragment instanceof SearchCategorySongFragment) {
                SearchCategorySongFragment searchCategorySongFragment = (SearchCategorySongFragment) getFragmentManager().findFragmentById(R.id.fy_search);
                if (searchCategorySongFragment != null && searchCategorySongFragment.isVisible()) {
                    searchCategorySongFragment.onHightlightRefresh();
                }
            }
            if (currentFragment instanceof ArtistSingleFragment) {
                ArtistSingleFragment artistSingleFragment = (ArtistSingleFragment) getFragmentManager().findFragmentById(R.id.fy_search);
                if (artistSingleFragment != null && artistSingleFragment.isVisible()) {
                    artistSingleFragment.onHightlightRefresh();
                }
            }
        }
    }

    @Override
    public void onNoInternet() {
        // The manager is fetched from the activity with no attachment check, so this callback
        // relies on the fragment still having an activity.
        if (getActivity().getSupportFragmentManager() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Pops the "nointernet" entry and everything above it before replacing the container
            // with a new NoInternetFragment.
            fm.popBackStack("nointernet", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.beginTransaction().replace(R.id.fy_search, new NoInternetFragment(), "nointernet").commit();
        }
    }

    @Override
    public void onInternet() {
        if (getActivity().getSupportFragmentManager() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Mirrors onCreateView: it clears back-stack entries from "search" upward and puts
            // back a new SearchCategoryFragment, replacing the no-internet screen.
            fm.popBackStack("search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.beginTransaction().replace(R.id.fy_search, new SearchCategoryFragment(), "search").commit();

        }
    }
}
