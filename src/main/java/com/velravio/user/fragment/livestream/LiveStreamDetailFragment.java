/*
 * Drives one live-stream viewing. The details reply fills the header and then starts three things:
 * a "join" viewer call, the player-URL request and a ten-second statistics poll. The URL list
 * feeds both the first playback and QualityDialog, whose choice goes through play, which reuses a
 * single ExoPlayer. txt_like doubles as a liveness flag: onDestroyView nulls it, and the success
 * callbacks return early when it is null. onDestroyView also stops the poll, sends "leave" if the
 * details had arrived, and releases the player.
 */
package com.velravio.user.fragment.livestream;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.velravio.R;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.ChatAdapter;
import com.velravio.user.dialog.CloseLiveStreamDialog;
import com.velravio.user.dialog.QualityDialog;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CommentModel;
import com.velravio.user.model.LiveStreamUrlModel;
import com.velravio.user.volley.LiveStreamDetailApi;
import com.velravio.user.volley.LiveStreamPlayerApi;
import com.velravio.user.volley.LiveStreamStaticsApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Watches one live stream (argument "stream_id"): its details, the player with a choice of
 * quality, likes and viewers, and the chat. Leaving is confirmed through CloseLiveStreamDialog.
 * The code names no chat service, so a message sent here is shown in this chat only.
 */
public class LiveStreamDetailFragment extends Fragment implements LiveStreamDetailApi.onLiveStreamDetailListener, LiveStreamPlayerApi.onLiveStreamPlayerListener, LiveStreamStaticsApi.onLiveStreamStaticsListener {

    /** The URL being played; QualityAdapter marks it in the list. */
    public static String current_stream = "";
    /** Read by VideoAdActivity: while true an ad that ends hands nothing on to the music player. */
    public static boolean isAd;

    /**
     * wowza_id stays null until the details arrive; it is forwarded to QualityDialog and decides
     * whether leaving sends a viewer "leave" call.
     */
    private String stream_id, wowza_id;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private TextView txt_title, txt_artist, txt_des, txt_viewers, txt_like;
    private EditText ed_chat;
    private ChatAdapter chatAdapter;
    /**
     * Replaced, not appended to, by each player reply; the URL at index 0 is the one that starts
     * playing.
     */
    private ArrayList<LiveStreamUrlModel> urlList = new ArrayList<>();
    /**
     * Created with the looper of the thread that constructs the fragment, so refresh runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private Runnable refresh;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_stream_detail, container, false);
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            stream_id = getArguments().getString("stream_id");
        }
        playerView = view.findViewById(R.id.livestream_videoview);
        txt_title = view.findViewById(R.id.txt_livestream_detail_title);
        txt_artist = view.findViewById(R.id.txt_livestream_detail_artist);
        txt_des = view.findViewById(R.id.txt_livestream_detail_des);
        txt_viewers = view.findViewById(R.id.txt_livestream_viewers);
        txt_like = view.findViewById(R.id.txt_livestream_like);
        ed_chat = view.findViewById(R.id.ed_chat);

        final RecyclerView ry_chat = view.findViewById(R.id.ry_chat);
        ry_chat.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatAdapter = new ChatAdapter(getActivity());
        ry_chat.setAdapter(chatAdapter);

        // Every other request on this screen is started from this first request's reply.
        new LiveStreamDetailApi(getActivity(), this).onLiveStreamDetail(sessionManager.getToken(), stream_id);

        txt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a like request; the reply goes to onLiveStreamStaticsSuccess,
                // which redraws the state from the server instead of toggling it locally.
                new LiveStreamStaticsApi(getActivity(), LiveStreamDetailFragment.this).onLike(sessionManager.getToken(), stream_id);
            }
        });
        view.findViewById(R.id.txt_livestream_quality).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QualityDialog qualityDialog = new QualityDialog(new QualityDialog.onQualityListener() {
                    @Override
                    public void onQualityClick(String value) {
                        // The chosen URL replaces the media in the existing player.
                        play(value);
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("wowza_id", wowza_id);
                // Passes whatever urlList holds at tap time, which is an empty list before the
                // player reply arrives.
                bundle.putParcelableArrayList("list", urlList);
                qualityDialog.setArguments(bundle);
                qualityDialog.show(getActivity().getSupportFragmentManager(), "quality");
            }
        });
        view.findViewById(R.id.txt_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = ed_chat.getText().toString().trim();
                if (message.equals("")) {
                    return;
                }
                // The timestamp uses a fixed GMT+2 zone and an English month/day/year pattern,
                // whatever the device's own zone is.
                SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy, HH:mm:ss", Locale.ENGLISH);
                fmt.setTimeZone(TimeZone.getTimeZone("GMT+2"));
                chatAdapter.addData(new CommentModel(sessionManager.getFullName(), sessionManager.getProfilepic(), message, fmt.format(new Date())));
                // The new row is announced at the last position and then scrolled into view.
                chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                ry_chat.scrollToPosition(chatAdapter.getItemCount() - 1);
                ed_chat.setText("");
            }
        });
        view.findViewById(R.id.iv_livestream_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askToLeave();
            }
        });
        // Tied to the view lifecycle, so the back button is intercepted only while this view
        // exists, and the callback is removed with it.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                askToLeave();
            }
        });
        return view;
    }

    private void askToLeave() {
        new CloseLiveStreamDialog(new CloseLiveStreamDialog.onLiveStreamListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onokClick() {
                // Pops this fragment, which runs onDestroyView and its cleanup.
                getFragmentManager().popBackStack();
            }
        }).show(getActivity().getSupportFragmentManager(), "closelivestream");
    }

    private void play(String url) {
        current_stream = url;
        // The player is created and bound to the view once; later calls only swap the media item.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getActivity());
            playerView.setPlayer(player);
        }
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onLiveStreamDetailSuccess(String stream_id, String wowza_id, String stream_title, String stream_image, String description, String artist_name, String like, String total_like, String total_viewers) {
        // txt_like is null once onDestroyView has run, so a reply that arrives after the screen is
        // left is dropped here.
        if (txt_like == null) {
            return;
        }
        this.wowza_id = wowza_id;
        txt_title.setText(stream_title);
        txt_artist.setText(artist_name);
        txt_des.setText(description);
        // Reuses the statistics callback to draw the initial like state and counts; the empty
        // message argument is not read there.
        onLiveStreamStaticsSuccess("", like, total_like, total_viewers);
        // Announces this viewer; onDestroyView sends the matching "leave" only when wowza_id has
        // been set just above.
        new LiveStreamStaticsApi(getActivity(), this).onViewers(sessionManager.getToken(), stream_id, "join");
        new LiveStreamPlayerApi(getActivity(), this).onLiveStreamPlayer(sessionManager.getToken(), stream_id);
        // The counts are read again every 10 seconds while the screen is up.
        refresh = new Runnable() {
            @Override
            public void run() {
                new LiveStreamStaticsApi(getActivity(), LiveStreamDetailFragment.this).onStatics(sessionManager.getToken(), LiveStreamDetailFragment.this.stream_id);
                // Reschedules itself, so the poll continues until onDestroyView removes it.
                handler.postDelayed(this, 10000);
            }
        };
        handler.postDelayed(refresh, 10000);
    }

    @Override
    public void onLiveStreamDetailFailed(String msg) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLiveStreamDetailServerFailed(String msg) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLiveStreamPlayerSuccess(String message, ArrayList<LiveStreamUrlModel> livestreamurllist) {
        if (txt_like == null) {
            return;
        }
        urlList = livestreamurllist;
        if (!urlList.isEmpty()) {
            ((MainActivity) getActivity()).onPauseFromVideo();
            play(urlList.get(0).getUrl());
        }
    }

    @Override
    public void onLiveStreamPlayerFailed(String msg) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLiveStreamPlayerServerFailed(String error) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLiveStreamStaticsSuccess(String message, String like, String total_like, String total_viewers) {
        if (txt_like == null) {
            return;
        }
        // A like value of "1" picks the liked string and any other value picks the like string,
        // followed by the total; like "1" with total "42" shows the liked string, then 42.
        txt_like.setText(getString(like.equals("1") ? R.string.liked : R.string.like) + " " + total_like);
        txt_viewers.setText(total_viewers);
    }

    @Override
    public void onLiveStreamStaticsFailed(String msg) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLiveStreamStaticsServerFailed(String msg) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the poll, so no further statistics requests are scheduled from this screen.
        handler.removeCallbacks(refresh);
        if (wowza_id != null) {
            new LiveStreamStaticsApi(getActivity(), this).onViewers(sessionManager.getToken(), stream_id, "leave");
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared because it is static and read elsewhere, so no quality list keeps marking a
        // stream that has stopped.
        current_stream = "";
        // Marks the view as gone for the early returns in the success callbacks.
        txt_like = null;
    }
}
