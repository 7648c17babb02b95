/*
 * Shows a stream's title, asks ArtistLiveStreamPublishApi for that stream's publish details, then
 * hands the returned rtmp_url to an RtmpPublisher. The work is a chain of callbacks: onCreate
 * sends the request, onArtistLiveStreamSuccess starts publishing, and onLive switches the status
 * text once the publisher reports it is live. onDestroy stops the publisher. Both failure
 * callbacks only hide the spinner and toast the message, so the screen stays open.
 */
package com.velravio.artist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.artist.volley.ArtistLiveStreamPublishApi;
import com.velravio.user.helper.SessionManager;

import rtmp.RtmpPublisher;

/**
 * Goes live on one of the artist's streams (extra "stream_id"): fetches where to publish it, then
 * publishes to that rtmp_url until the screen closes.
 */
public class LiveStreamActivity extends AppCompatActivity implements ArtistLiveStreamPublishApi.onArtistLiveSteamPublishListener,
        RtmpPublisher.Listener {
    private TextView txt_title, txt_status;
    private ProgressBar progressbar;
    private RtmpPublisher publisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);
        txt_title = findViewById(R.id.txt_live_title);
        txt_status = findViewById(R.id.txt_live_status);
        progressbar = findViewById(R.id.pb_live);
        // Created before the request goes out, so onArtistLiveStreamSuccess always finds it ready.
        publisher = new RtmpPublisher(this);
        new ArtistLiveStreamPublishApi(this, this).onArtistLiveStream(new SessionManager(this).getToken(), getIntent().getStringExtra("stream_id"));
    }

    @Override
    public void onArtistLiveStreamSuccess(String stream_id, String wowza_id, String stream_title, String image, String desp, String rtmp_url, String advertisement_status, String stream_status) {
        txt_title.setText(stream_title);
        txt_status.setText(R.string.live_connecting);
        // Of the reply, only rtmp_url and stream_title are used on this screen.
        publisher.start(rtmp_url);
    }

    @Override
    public void onLive(String url) {
        progressbar.setVisibility(View.GONE);
        txt_status.setText(R.string.live_now);
    }

    @Override
    public void onArtistLiveStreamFailed(String message) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onArtistLiveStreamServerFailed(String message) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Publishing is stopped only here, so closing the screen is what ends the broadcast.
        publisher.stop();
        super.onDestroy();
    }
}
