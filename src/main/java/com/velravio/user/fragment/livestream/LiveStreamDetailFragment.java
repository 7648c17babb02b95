package com.velravio.user.fragment.livestream;

import androidx.fragment.app.Fragment;

/**
 * The live-stream screen. So far only the flag the video-ad screen reads: true while a live
 * stream's own ad is showing, when the ad screen hands nothing on to the music player.
 */
public class LiveStreamDetailFragment extends Fragment {

    public static boolean isAd = false;
}
