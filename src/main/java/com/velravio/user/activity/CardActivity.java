/*
 * Lists the user's saved payment cards and links to AddCardActivity. The list is fetched in
 * onResume, not onCreate, so it is reloaded each time the screen comes back into view, including
 * after adding a card. The activity itself is the CardDetailsApi listener, and each callback hides
 * the spinner shown before the request. A new CardAdapter is set on every successful load, and an
 * unauthenticated failure logs the user out much as the add-card screen does.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.CardAdapter;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CardModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.CardDetailsApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class CardActivity extends AppCompatActivity implements CardDetailsApi.onCardDetailsListener, View.OnClickListener {
    private ImageView iv_back;
    private TextView btn_addcard;
    private RecyclerView recycleview;
    private ProgressBar progressbar;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        sessionManager=new SessionManager(this);
        initUI();
        btn_addcard.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        progressbar.setVisibility(View.VISIBLE);
        // Each resume starts a new request with the stored token. The results arrive in this
        // activity's callbacks below.
        new CardDetailsApi(this, this).onCard(sessionManager.getToken());
    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_card);
        // iv_back is looked up twice. The later lookup, iv_backCard, is the one kept, and it
        // matches the back case in onClick.
        iv_back = findViewById(R.id.iv_editBack);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        btn_addcard = findViewById(R.id.btn_addcard);
        iv_back = findViewById(R.id.iv_backCard);
        recycleview = findViewById(R.id.ry_card);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onCardDetailsSuccess(ArrayList<CardModel> cardModels) {
       progressbar.setVisibility(View.GONE);
        // A new adapter replaces the old one rather than updating it, so the previous list is
        // dropped and an empty result shows no cards.
        CardAdapter cardAdapter=new CardAdapter(this,cardModels);
        recycleview.setAdapter(cardAdapter);
    }

    @Override
    public void onCardDetailsFailed(String msg) {
        // On an unauthenticated message the token and saved card fields are blanked, the players
        // are stopped and the login screen opens as a new task. The spinner hide and message toast
        // below still run.
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))){
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                PlayerHelper playerHelper = new PlayerHelper(this, new onPlayerListener() {
                    @Override
                    public void onSongComepleted() {

                    }

                    @Override
                    public void onShuffleSongComepleted() {

                    }
                });
                playerHelper.PlayPauseBackgroud();
            } else if (PlayerHelper.mediaPlayer != null) {
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }
            // Unlike the add-card screen, here the video player is released and
            // MainActivity.dragView closed whenever the player exists, whether playing or not.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();

            }

            Toast.makeText(this, "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCardDetailsServerFailed(String msg) {
        // Server-level failures only hide the spinner and show the message, leaving the stored
        // session as it is.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_addcard:
                startActivity(new Intent(this, AddCardActivity.class));
                break;
            case R.id.iv_backCard:
                onBackPressed();
                break;

        }
    }
}
