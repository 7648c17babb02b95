package com.velravio.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.velravio.R;
import com.velravio.user.helper.DragView;

/**
 * The listener's main screen: the tab bar over the tab hosts' containers, and the drag panel
 * that holds the video player.
 */
public class MainActivity extends AppCompatActivity {

    public static DragView dragView;
    public static boolean activeMain;
    public static boolean isVideo;
    public static String whichplay = "";
    public static int adCount;
    private static MainActivity instance;

    private FrameLayout[] tabs;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        dragView = findViewById(R.id.dragView);
        tabs = new FrameLayout[]{findViewById(R.id.ly_main_home), findViewById(R.id.ly_main_music),
                findViewById(R.id.ly_main_search), findViewById(R.id.ly_main_buy), findViewById(R.id.fy_video)};
        TabLayout tabLayout = findViewById(R.id.tab_main);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    /** Genre search from the Home tab: switches to the Search tab. */
    public void onSearch() {
        ((TabLayout) findViewById(R.id.tab_main)).getTabAt(2).select();
    }

    /** Live streams from the Home tab: switches to the video tab, which holds them. */
    public void onLiveSteam() {
        ((TabLayout) findViewById(R.id.tab_main)).getTabAt(4).select();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeMain = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activeMain = false;
    }

    public interface onUpdateHome {
        void onUpdate();

        void onNoInternet();

        void onInternet();

        void onHighLight();
    }

    public interface onUpdateMusic {
        void onUpdate();

        void onLikeUpdate();

        void onAlbumSongUpdate();

        void onHighLight();

        void onNoInternet();

        void onInternet();
    }

    public interface onUpdateSearch {
        void onHighLight();

        void onNoInternet();

        void onInternet();
    }

    public interface onUpdateBuy {
        void onHighLight();
    }
}
