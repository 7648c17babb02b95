/*
 * Maps pager positions 0 to 4 to a new fragment and a localized title. getItem and getPageTitle
 * keep the same order, so each tab's title matches its page. The context is held only to look up
 * those title strings.
 */
package com.velravio.artist.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velravio.R;
import com.velravio.artist.fragment.HomeArtistFragment;
import com.velravio.artist.fragment.LiveVideoArtistFragment;
import com.velravio.artist.fragment.ProfileArtistFragment;
import com.velravio.artist.fragment.SocialArtistFragment;
import com.velravio.artist.fragment.WalletArtistFragment;

/**
 * The artist's five pages in the order ArtistMainActivity relies on: Home, Wallet, Live Video,
 * Social, Profile.
 */
public class SectionsPagerArtistAdapter extends FragmentPagerAdapter {
    private final Context context;

    public SectionsPagerArtistAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeArtistFragment();
            case 1:
                return new WalletArtistFragment();
            case 2:
                return new LiveVideoArtistFragment();
            case 3:
                return new SocialArtistFragment();
            // Position 4 lands here, as would any position beyond it.
            default:
                return new ProfileArtistFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the five entries in getPageTitle, which indexes its array directly by
        // position.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same order as getItem: index 2 titles the live video page and index 3 the social page.
        int[] titles = {R.string.home, R.string.wallet, R.string.live_video, R.string.social, R.string.profile};
        return context.getString(titles[position]);
    }
}
