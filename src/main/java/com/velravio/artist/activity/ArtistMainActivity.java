/*
 * Hosts the artist's tabbed home screen, where a ViewPager fed by SectionsPagerArtistAdapter is
 * bound to a TabLayout. On every page change, all tab icons are reset to the white set and the
 * selected tab gets its app-colour icon. Other screens ask for refreshes through public static
 * flags: CommentActivity.isSocialRefresh and ArtistEditProfileActivity.isEdit. onResume clears
 * each flag, then takes page fragments from the adapter and calls them through the nested listener
 * interfaces.
 */
package com.velravio.artist.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.velravio.R;
import com.velravio.artist.adapter.SectionsPagerArtistAdapter;
import com.velravio.user.helper.InternetDetector;
import com.google.android.material.tabs.TabLayout;

public class ArtistMainActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private SectionsPagerArtistAdapter sectionsPagerAdapter;

    private TabLayout tabLayout;

    /**
     * Unselected icons, indexed by tab position. This array must keep the same length and order as
     * tabSelectIcons, because both are indexed with the same position.
     */
    private int[] tabIcons = {
            R.drawable.ic_white_home,
            R.drawable.ic_white_wallet,
            R.drawable.ic_white_livevideo,
            R.drawable.ic_white_social,
            R.drawable.ic_white_profile,
    };

    private int[] tabSelectIcons = {
            R.drawable.ic_appcolor_home,
            R.drawable.ic_appcolor_wallet,
            R.drawable.ic_appcolor_livevideo,
            R.drawable.ic_appcolor_social,
            R.drawable.ic_appcolor_profile,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_main);

        initUI();
        setupViewPager();
    }

    private void initUI() {

        tabLayout = findViewById(R.id.tablayout_artist);
        mViewPager = findViewById(R.id.container_artist);
    }

    private void setupViewPager() {

        sectionsPagerAdapter = new SectionsPagerArtistAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(sectionsPagerAdapter);

        tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), (Color.parseColor("#2BA4DD")));
        // setupWithViewPager builds the tabs from the adapter's pages, so icons can only be set
        // after this call.
        tabLayout.setupWithViewPager(mViewPager);

        setupTabIcons();
        // onPageSelected does not fire for the page shown first, so the first tab's highlighted
        // icon is set by hand here.
        tabLayout.getTabAt(0).setIcon(tabSelectIcons[0]);

        // Keeps up to three pages on each side alive. From page 0, pages 1 to 3 stay attached
        // while page 4 may be destroyed.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Whitens all five icons, then highlights only the new position. For example,
                // moving from tab 1 to tab 3 turns tab 1 white and colours tab 3.
                setupTabIcons();
                tabLayout.getTabAt(position).setIcon(tabSelectIcons[position]);

                InternetDetector internetDetector = InternetDetector.getInstance(ArtistMainActivity.this);
                internetDetector.isConnected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                int tabpos = tab.getPosition();

            }
        });
    }

    public void onLiveSteam() {
        // Index 2 is the tab that carries the live video icon in tabIcons.
        mViewPager.setCurrentItem(2);
    }

    /**
     * Positions 0 to 4 are hard-coded, so the adapter must provide at least five pages or getTabAt
     * returns null.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the refresh, so each set triggers one update. The page-3
        // fragment must implement onSocialUpdateListener or the cast throws ClassCastException.
        if (CommentActivity.isSocialRefresh) {
            CommentActivity.isSocialRefresh = false;
            onSocialUpdateListener fragment = (onSocialUpdateListener) sectionsPagerAdapter.instantiateItem(mViewPager, 3);
            if (fragment != null) {
                fragment.onSocialUpdate();
            }
        }
        // After a profile edit, pages 0, 4 and 3 are told to reload. Each cast assumes that page's
        // fragment implements the matching interface.
        if (ArtistEditProfileActivity.isEdit) {
            ArtistEditProfileActivity.isEdit = false;

            onHomeListener homeFragment = (onHomeListener) sectionsPagerAdapter.instantiateItem(mViewPager, 0);
            if (homeFragment != null) {
                homeFragment.onHomeUpdate();
            }
            onBuyMusicListener buyfragment = (onBuyMusicListener) sectionsPagerAdapter.instantiateItem(mViewPager, 4);
            if (buyfragment != null) {
                buyfragment.onBuyMusicUpdate();
            }
            onSocialUpdateListener fragment = (onSocialUpdateListener) sectionsPagerAdapter.instantiateItem(mViewPager, 3);
            if (fragment != null) {
                fragment.onProfileUpdate();

            }

        }
    }


    /**
     * ***************** OnActivity Interface Methods ***********************
     */

    public interface onSocialUpdateListener {
        /**
         * Implemented by the page-3 fragment. onSocialUpdate runs after a comment on an artist
         * post, and onProfileUpdate runs after a profile edit.
         */
        public void onSocialUpdate();

        public void onProfileUpdate();

    }

    public interface onBuyMusicListener {
        public void onBuyMusicUpdate();
    }

    public interface onHomeListener {
        public void onHomeUpdate();
    }


}
