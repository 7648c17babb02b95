package com.velravio.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.velravio.R;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.fragment.livestream.LiveStreamFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.DragView;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.mainfragment.MainHomeFragement;
import com.velravio.user.mainfragment.MainBuyMusicFragment;
import com.velravio.user.mainfragment.MainMusicFragment;
import com.velravio.user.mainfragment.MainSearchFragment;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.Utility;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.service.InternetReceiver;
import com.velravio.user.service.NoInternet;
import com.velravio.user.volley.AdCountApi;
import com.velravio.user.volley.AdDataApi;

import java.util.ArrayList;

/**
 * The listener's main screen: the tab bar over the tab hosts' containers, and the drag panel
 * that holds the video player; the mini player over the tab bar.
 */
public class MainActivity extends AppCompatActivity {

    public static DragView dragView;
    public static boolean activeMain;
    public static boolean isVideo;
    public static String whichplay = "";
    public static int adCount;
    private static MainActivity instance;
    /** The queue's player, shared with the notification; PlayerActivity has its own helper over the same state. */
    public static PlayerHelper helper;

    private FrameLayout[] tabs;
    /** The tab hosts, told when the playing track changes; Music also of likes and the song options, Home of the languages. */
    private final MainHomeFragement homeHost = new MainHomeFragement();
    private final MainMusicFragment musicHost = new MainMusicFragment();
    private final MainSearchFragment searchHost = new MainSearchFragment();
    private final MainBuyMusicFragment buyHost = new MainBuyMusicFragment();
    /** Set when the language settings open: Home is rebuilt when the listener comes back. */
    public static boolean isChangeLang;

    /** The notification's buttons while a screen is up: handled by whichever player screen is in front. */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("DATAPASSED");
            if ("prev".equals(data)) {
                if (PlayerActivity.activePlayer) Utility.prevMain(); else mainPrevPlayer();
            } else if ("play".equals(data)) {
                if (PlayerActivity.activePlayer) Utility.playpauseMain(); else mainPlayPlayer();
            } else if ("next".equals(data)) {
                songEnded(false);
            } else if ("ad".equals(data)) {
                adPlayer(MainActivity.this);
            }
        }
    };

    /** NoInternet's reports (666 offline, 1100 online): the tab hosts are told only when the state changes. */
    private boolean offline;
    private final InternetReceiver.NoInternetReceiver internetReceiver = new InternetReceiver.NoInternetReceiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if ((resultCode == 666) == offline) {
                return;
            }
            offline = resultCode == 666;
            for (Fragment host : getSupportFragmentManager().getFragments()) {
                if (host instanceof onUpdateHome) {
                    if (offline) ((onUpdateHome) host).onNoInternet(); else ((onUpdateHome) host).onInternet();
                } else if (host instanceof onUpdateMusic) {
                    if (offline) ((onUpdateMusic) host).onNoInternet(); else ((onUpdateMusic) host).onInternet();
                } else if (host instanceof onUpdateSearch) {
                    if (offline) ((onUpdateSearch) host).onNoInternet(); else ((onUpdateSearch) host).onInternet();
                }
            }
        }
    };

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
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_main_home, homeHost)
                .replace(R.id.ly_main_search, searchHost)
                .replace(R.id.ly_main_buy, buyHost).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_main_music, musicHost).commit();

        helper = new PlayerHelper(this, new onPlayerListener() {
            @Override
            public void onSongComepleted() {
                songEnded(false);
            }

            @Override
            public void onShuffleSongComepleted() {
                songEnded(true);
            }
        });
        findViewById(R.id.iv_main_player_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPrevPlayer();
            }
        });
        findViewById(R.id.iv_main_player_playpause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPlayPlayer();
            }
        });
        findViewById(R.id.iv_main_player_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainNextPlayer();
            }
        });
        findViewById(R.id.ly_main_player_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PlayerActivity.class));
            }
        });
        NoInternet.checkInternetService(this, internetReceiver);
        IntentFilter filter = new IntentFilter(NotificationService.MY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        new AdCountApi(this, new AdCountApi.onAdCountListener() {
            @Override
            public void onAdCountSuccess(String count) {
                adCount = Integer.parseInt(count);
            }

            @Override
            public void onAdCountFailed(String msg) {
            }

            @Override
            public void onAdCountServerFailed(String msg) {
            }
        }).onAdCount(new SessionManager(this).getToken());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fy_video, new LiveStreamFragment()).commit();
        }
    }

    /** Plays a video in the drag panel (TopFragment); a videoId of "" is a downloaded file. */
    public void onVideoPlay(String title, String videoId, String url) {
        isVideo = true;
        TopFragment fragment = new TopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putString("videoUrl", url);
        bundle.putString("videoTitle", title);
        fragment.setArguments(bundle);
        dragView.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.dragView, fragment).commit();
    }

    /** Opens the drag panel at its portrait size with the player's full controls. */
    public void miximunvideo() {
        dragView.setVisibility(View.VISIBLE);
        dragView.setHeightMaxForPro(350);
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.dragView);
        if (top instanceof TopFragment) {
            ((TopFragment) top).onMaxPlayer();
        }
    }

    /** Shrinks the drag panel to a bar above the tabs with the player's mini play/pause. */
    public void minimumvideo() {
        dragView.setHeightMaxForPro(64);
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.dragView);
        if (top instanceof TopFragment) {
            ((TopFragment) top).onMiniPlayer();
        }
    }

    /** Pauses the music before a catch-up or live video plays. */
    public void onPauseFromVideo() {
        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
            helper.PlayPauseBackgroud();
            helper.checkPlayPause(R.id.iv_main_player_playpause);
        }
    }

    /** Full-screen catch-up video: the tab bar goes away, and comes back after. */
    public void onHideTablayout() {
        findViewById(R.id.tab_main).setVisibility(View.GONE);
    }

    public void onShowTablayout() {
        findViewById(R.id.tab_main).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        NoInternet.stopservice();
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
        if (PlayerHelper.songPlayList != null && PlayerHelper.songPlayList.size() > PlayerHelper.pos) {
            showTrack(NotificationService.isAd ? null : PlayerHelper.songPlayList.get(PlayerHelper.pos));
            helper.checkPlayPause(R.id.iv_main_player_playpause);
        }
        // Back from the song options (SongAdapter sets the flag as they open).
        if (SongAdapter.isChangeMusic) {
            SongAdapter.isChangeMusic = false;
            musicHost.onUpdate();
            musicHost.onAlbumSongUpdate();
        }
    }

    /** Back from the language settings (SettingActivity sets the flag as they open): Home follows the languages. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isChangeLang) {
            isChangeLang = false;
            homeHost.onUpdate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activeMain = false;
    }

    /** Starts the list at pos in the mini player and the notification; an empty list does nothing. */
    public void onClickPlaySong(ArrayList<AudioModel> list, int pos, String whichplay) {
        if (list.isEmpty()) {
            return;
        }
        MainActivity.whichplay = whichplay;
        NotificationService.isAd = false;
        helper.newData(list, pos);
        mainShufflePlayer();
    }

    public void likeupdate() {
        if (musicHost != null) {
            musicHost.onLikeUpdate();
        }
    }

    /** Each track change lets the next 10 s of play count towards the audio ad again. */
    static void trackChanged() {
        PlayerHelper.ismain = true;
        PlayerHelper.isfirst = true;
        instance.findViewById(R.id.ly_main_player).setVisibility(View.VISIBLE);
        instance.notification("startforeground");
        instance.homeHost.onHighLight();
        instance.musicHost.onHighLight();
        instance.searchHost.onHighLight();
        instance.buyHost.onHighLight();
    }

    private void notification(String action) {
        startService(new Intent(this, NotificationService.class)
                .setAction("com.marothiatechs.customnotification.action." + action));
    }

    /** The mini player's texts: the track, or the audio ad when track is null. */
    private void showTrack(AudioModel track) {
        ((TextView) findViewById(R.id.txt_main_player_name)).setText(track == null ? PlayerActivity.adTitle : track.getAudioTitle());
        ((TextView) findViewById(R.id.txt_main_player_details)).setText(track == null ? PlayerActivity.linklabel
                : getString(R.string.singer) + " - " + track.getArtist());
    }

    public static void mainNextPlayer() {
        helper.mainNextPlay(R.id.txt_main_player_name, R.id.txt_main_player_details, R.id.iv_main_player,
                R.id.iv_main_player_playpause, R.id.pb_main_player, R.id.sb_main_player, R.id.ry_main_player_progress);
        trackChanged();
    }

    public static void mainPrevPlayer() {
        helper.mainPrevPlay(R.id.txt_main_player_name, R.id.txt_main_player_details, R.id.iv_main_player,
                R.id.iv_main_player_playpause, R.id.pb_main_player, R.id.sb_main_player, R.id.ry_main_player_progress);
        trackChanged();
    }

    /** Plays the track at PlayerHelper.pos (a shuffle pick, or the start of a new queue). */
    public static void mainShufflePlayer() {
        helper.mainshufflePlay(R.id.txt_main_player_name, R.id.txt_main_player_details, R.id.iv_main_player,
                R.id.iv_main_player_playpause, R.id.pb_main_player, R.id.sb_main_player, R.id.ry_main_player_progress);
        trackChanged();
    }

    public static void mainPlayPlayer() {
        helper.PlayPauseMain(R.id.iv_main_player_playpause, R.id.pb_main_player, R.id.sb_main_player, R.id.ry_main_player_progress);
        instance.notification("paypauseforeground");
    }

    /**
     * The end of a track (or the notification's next): after adCount counted songs an audio ad
     * plays in place of the next one; otherwise, and after an ad, the queue goes on in the player
     * screen in front.
     */
    static void songEnded(boolean shuffle) {
        if (!NotificationService.isAd && adCount == PlayerHelper.count) {
            PlayerHelper.count = 0;
            adPlayer(PlayerActivity.activePlayer ? PlayerActivity.instance : instance);
            return;
        }
        if (PlayerHelper.count > adCount) {
            PlayerHelper.count = 0;
        }
        NotificationService.isAd = false;
        if (PlayerActivity.activePlayer) {
            if (shuffle) Utility.mainShuffle(); else Utility.nextMain();
        } else {
            if (shuffle) mainShufflePlayer(); else mainNextPlayer();
        }
    }

    /** Fetches the audio ad and plays it in the screen given (this or PlayerActivity); no ad goes on to the next song. */
    public static void adPlayer(Context context) {
        NotificationService.isAd = true;
        new AdDataApi(context, new AdDataApi.onAdDataListener() {
            @Override
            public void onAdDataSuccess(String title, String ad_audio, String ad_image, String link, String linklabel) {
                PlayerActivity.adTitle = title;
                PlayerActivity.adImage = ad_image;
                PlayerActivity.ad_link = ad_audio;
                PlayerActivity.redirectlink = link;
                PlayerActivity.linklabel = linklabel;
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).playAd();
                } else {
                    instance.showTrack(null);
                    helper.adMainPlay(ad_audio, R.id.iv_main_player_playpause, R.id.sb_main_player, R.id.pb_main_player,
                            R.id.ry_main_player_progress, new PlayerHelper.onMainAdListener() {
                                @Override
                                public void onMainadClick() {
                                    instance.notification("refreashad");
                                }
                            });
                }
            }

            @Override
            public void onAdDataFailed(String msg) {
                songEnded(false);
            }

            @Override
            public void onAdDataServerFailed(String msg) {
                songEnded(false);
            }
        }).onAdData(new SessionManager(context).getToken());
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
