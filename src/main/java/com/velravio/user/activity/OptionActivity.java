/*
 * Shows an options sheet for one track and acts on it. onCreate reads the track id and its context
 * from the intent extras, then asks SongDetailsApi or SingleDetailApi for details depending on
 * type, keeping the progress bar visible until a callback arrives. The success callbacks fill in
 * the title, subtitle and artwork and wire up the share row. Only the song path also wires the
 * like and playlist rows; the other path hides them. Both failure callbacks treat the
 * unauthenticated message as a lost session: they clear stored credentials, release the shared
 * audio and video players and send the user to login. The nested getbmp task downloads an image
 * and shares it along with text.
 */
package com.velravio.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.dialog.AddtoPlaylistDialog;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.AddRemoveSongApi;
import com.velravio.user.volley.SingleDetailApi;
import com.velravio.user.volley.SongDetailsApi;
import com.velravio.user.volley.UserPlaylistAddRemoveSongApi;
import com.github.ybq.android.spinkit.style.Wave;
import com.varunest.sparkbutton.SparkButton;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Implements both detail-listener interfaces, so whichever API onCreate picks reports back to this
 * same instance.
 */
public class OptionActivity extends AppCompatActivity implements View.OnClickListener,
        SongDetailsApi.onSongDetailsListener, SingleDetailApi.onSingleDetailListener
{

    /**
     * type decides which details API runs; songid is sent to that API and to every like and
     * playlist call.
     */
    private String type,songid;
    /**
     * The value "userplaylist" turns the playlist row into a removal action instead of an add
     * action.
     */
    private String whichplay;
    /**
     * Read only by the removal call, which needs to know which user playlist to take the song out
     * of.
     */
    private String playlist_id;

    private ProgressBar progressbar;
    private LinearLayout view;
    private TextView txt_title;
    private ImageView iv_image;

    private TextView txt_data,txt_cancel;
    private TextView txt_like,txt_playlist;
    private ImageView iv_playlist;
    private LinearLayout ly_playlist,ly_like,ly_share;
    private SparkButton iv_like;

    /**
     * Supplies the token for every API call and is wiped when the server reports the session as
     * unauthenticated.
     */
    SessionManager sessionManager;
    /**
     * Static, so it is shared by every instance of this screen and outlives it. It becomes true
     * after a successful removal from a user playlist, and onCreate and onBackPressed reset it, so
     * each new instance starts with it false.
     */
    public static boolean isRemove=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reset here because a removal done in an earlier instance would otherwise make the
        // playlist row skip straight to the add dialog.
        isRemove=false;
        setContentView(R.layout.activity_option);
        sessionManager=new SessionManager(OptionActivity.this);
        // The views must be bound before the detail request starts, because its callback writes to
        // them.
        initUI();

        // type and whichplay must be present in the extras, because equalsIgnoreCase is called on
        // them directly.
        if (getIntent()!=null){
            songid=getIntent().getStringExtra("songid");
            type=getIntent().getStringExtra("type");
            whichplay=getIntent().getStringExtra("whichplay");
            playlist_id=getIntent().getStringExtra("playlist_id");
        }

        // The match ignores case, so "Song" and "SONG" both take this branch; any other value,
        // such as "single", goes to SingleDetailApi.
        if (type.equalsIgnoreCase("song")) {
            progressbar.setVisibility(View.VISIBLE);
            SongDetailsApi songDetailsApi = new SongDetailsApi(OptionActivity.this, OptionActivity.this);
            songDetailsApi.songeDetails(sessionManager.getToken(), songid);
        }
        else {
            progressbar.setVisibility(View.VISIBLE);
            SingleDetailApi api = new SingleDetailApi(OptionActivity.this, OptionActivity.this);
            api.onSingleDetail(sessionManager.getToken(), songid);
        }


        // Only closing is wired at this point; the share, like and playlist rows get their
        // listeners once details arrive.
        txt_cancel.setOnClickListener(this);
        view.setOnClickListener(this);

    }

    private void initUI() {

        progressbar = findViewById(R.id.pb_option);
        // A Wave drawable in the accent colour replaces the default indeterminate spinner.
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        txt_title=findViewById(R.id.txt_optionTitle);
        txt_like=findViewById(R.id.txt_likeoption);
        txt_playlist=findViewById(R.id.txt_playlistoption);

        view=findViewById(R.id.view_optionview);
        txt_data=findViewById(R.id.txt_optionData);
        txt_cancel=findViewById(R.id.txt_optionCancel);
        iv_image=findViewById(R.id.iv_optionImage);
        iv_like=findViewById(R.id.iv_optionlike);
        iv_playlist=findViewById(R.id.iv_optionplaylist);

        ly_like=findViewById(R.id.ly_optionLike);
        ly_playlist=findViewById(R.id.ly_optionPlaylist);
        ly_share=findViewById(R.id.ly_shareSong);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v)
    {
        // Both the background view and the cancel text route through onBackPressed, so isRemove is
        // reset on either exit.
        switch (v.getId())
        {
            case R.id.view_optionview:
            case R.id.txt_optionCancel:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onSongDetailsSuccess(String audioId, final String audio_title, final String audio_link, final String audio_image, final String share_url,String album, String language, String type, String playlist, String like, String artist) {
        // Hides the spinner first so it disappears even if a later step throws.
        progressbar.setVisibility(View.GONE);

        txt_title.setText(audio_title);
        // Joins the two values with a dash, e.g. artist "A" and album "B" show as "A - B".
        txt_data.setText(artist +" - "+album);

        if(getApplicationContext()!=null) {
            Glide.with(OptionActivity.this)
                    .load(audio_image)
                    .into(iv_image);
        }

        // Inside a user playlist the row offers removal with a minus icon; everywhere else it
        // offers adding.
        if (whichplay.equalsIgnoreCase("userplaylist")){
            txt_playlist.setText("Remove from playlist");
            iv_playlist.setImageResource(R.drawable.white_minus);
        }
        else {
            txt_playlist.setText(getResources().getString(R.string.add_to_playlist));
            iv_playlist.setImageResource(R.drawable.playlist);
        }

        // Only the exact value "1", ignoring case, counts as liked; any other value, including "0"
        // or an empty string, shows the unliked state.
        if (like.equalsIgnoreCase("1"))
        {
            txt_like.setText(getResources().getString(R.string.liked));
            iv_like.setChecked(true);
        }
        else {
            txt_like.setText(getResources().getString(R.string.like));
            iv_like.setChecked(false);
        }

        // The share text is the title followed by share_url, sent as plain text through a chooser
        // so the user picks the target app.
        ly_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Gateway Stream Music");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Here's a song for you... \n" + audio_title + "\n\n"+ share_url);
                startActivity(Intent.createChooser(sendIntent, "Share URL"));
            }
        });
       // Same toggle request as the heart icon below, but it shows no toast and ignores both
       // failure callbacks.
       ly_like.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               AddRemoveSongApi songApi=new AddRemoveSongApi(OptionActivity.this, new AddRemoveSongApi.onAddRemoveSongListener() {
                   @Override
                   public void onAddRemoveSongSuccess(String msg, String status) {
                       // The server's status decides the new state: "1" means the song is now
                       // liked, anything else means unliked. The animation plays in both cases.
                       if (status.equalsIgnoreCase("1"))
                       {
                           txt_like.setText(getResources().getString(R.string.liked));
                           iv_like.playAnimation();
                           iv_like.setChecked(true);
                       }
                       else
                       {
                           iv_like.playAnimation();
                           txt_like.setText(getResources().getString(R.string.like));
                           iv_like.setChecked(false);
                       }
                   }

                   @Override
                   public void onAddRemoveSongFailed(String msg) {

                   }

                   @Override
                   public void onAddRemoveSongServerFailed(String msg) {

                   }
               });
               songApi.addremoveSong(sessionManager.getToken(),songid);
           }
       });

       // Tapping the heart sends the same toggle request and, unlike the row, toasts the server
       // message on success and on both failures.
       iv_like.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               AddRemoveSongApi songApi=new AddRemoveSongApi(OptionActivity.this, new AddRemoveSongApi.onAddRemoveSongListener() {
                   @Override
                   public void onAddRemoveSongSuccess(String msg, String status) {
                       Toast.makeText(OptionActivity.this, msg, Toast.LENGTH_SHORT).show();
                       if (status.equalsIgnoreCase("1"))
                       {
                           txt_like.setText(getResources().getString(R.string.liked));
                           iv_like.playAnimation();
                           iv_like.setChecked(true);
                       }
                       else
                       {
                           iv_like.playAnimation();
                           txt_like.setText(getResources().getString(R.string.like));
                           iv_like.setChecked(false);
                       }
                   }

                   @Override
                   public void onAddRemoveSongFailed(String msg) {
                       Toast.makeText(OptionActivity.this, msg, Toast.LENGTH_SHORT).show();
                   }

                   @Override
                   public void onAddRemoveSongServerFailed(String msg) {
                       Toast.makeText(OptionActivity.this, msg, Toast.LENGTH_SHORT).show();
                   }
               });
               songApi.addremoveSong(sessionManager.getToken(),songid);
           }
       });

       // isRemove is checked before whichplay. After a successful removal the row already reads
       // "add", so the next tap opens the add dialog instead of sending a second removal.
       ly_playlist.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (!isRemove)
               {
                   if (whichplay.equalsIgnoreCase("userplaylist"))
                   {
                       UserPlaylistAddRemoveSongApi api=new UserPlaylistAddRemoveSongApi(OptionActivity.this, new UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener() {
                           @Override
                           public void onUserPlaylistAddRenoveSuccess(String msg) {
                               Toast.makeText(OptionActivity.this, msg, Toast.LENGTH_SHORT).show();
                               txt_playlist.setText(getResources().getString(R.string.add_to_playlist));
                               iv_playlist.setImageResource(R.drawable.playlist);
                               isRemove=true;
                           }

                           @Override
                           public void onUserPlaylistAddRenoveFailed(String msg) {
                               Toast.makeText(OptionActivity.this, msg, Toast.LENGTH_SHORT).show();
                           }

                           @Override
                           public void onUserPlaylistAddRenoveServerFailed(String msg) {
                               Toast.makeText(OptionActivity.this, msg, Toast.LENGTH_SHORT).show();
                           }
                       });
                       // The literal "remove" selects the removal action for this playlist_id and
                       // songid pair.
                       api.onUserPlaylistAddRemove(sessionManager.getToken(),playlist_id,songid,"remove");
                   }
                   else {
                       // The dialog receives the song id under the key "song_id" and is shown with
                       // the tag "addtoplaylist".
                       AddtoPlaylistDialog dialogue = new AddtoPlaylistDialog();
                       Bundle args = new Bundle();
                       args.putString("song_id", songid);
                       dialogue.setArguments(args);
                       dialogue.show(getSupportFragmentManager(), "addtoplaylist");
                   }
               }
               else
               {
                   AddtoPlaylistDialog dialogue = new AddtoPlaylistDialog();
                   Bundle args = new Bundle();
                   args.putString("song_id", songid);
                   dialogue.setArguments(args);
                   dialogue.show(getSupportFragmentManager(), "addtoplaylist");
               }


           }
       });

    }

    @Override
    public void onBackPressed() {
        // The flag is cleared after super returns, so each new instance starts with it false.
        super.onBackPressed();
        isRemove=false;
    }

    /**
     * Only a message equal to the unauthenticated string resource triggers logout; any other
     * failure just hides the spinner.
     */
    @Override
    public void onSongDetailsFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            // Clears the token, stores the remember flag as the string "false" and blanks the
            // saved card fields.
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");
            // Playing audio is handed to PlayerHelper.PlayPauseBackgroud with a listener whose
            // callbacks do nothing. An idle player is stopped, reset, released and nulled, so
            // later code sees no player.
            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                new PlayerHelper(this, new onPlayerListener() {
                    @Override
                    public void onSongComepleted() {

                    }

                    @Override
                    public void onShuffleSongComepleted() {

                    }
                }).PlayPauseBackgroud();
            } else {
                if (PlayerHelper.mediaPlayer != null) {
                    PlayerHelper.mediaPlayer.stop();
                    PlayerHelper.mediaPlayer.reset();
                    PlayerHelper.mediaPlayer.release();
                    PlayerHelper.mediaPlayer = null;
                }
            }
            // The video player is released, playing or paused, and then the draggable panel in
            // MainActivity is closed.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }
            Toast.makeText(OptionActivity.this, "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(OptionActivity.this, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK makes login the only activity in a fresh task, so
            // Back cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onSongDetailsServerFailed(String msg) {
        // A server failure hides the spinner and nothing more: no message is shown and the views
        // keep their layout defaults.
        progressbar.setVisibility(View.GONE);
    }


    /**
     * Inserts the bitmap into the MediaStore images collection titled "Title" and returns the
     * resulting content Uri, so another app can read it through a share intent.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onSignleDetailSuccess(String audioId, String audio_title, String audio_link, String audio_image, String share_url,
                                      String price, String currency, String currency_symbol, String language, String type, String payment, String primary_artist, String artist) {
        progressbar.setVisibility(View.GONE);

        // The like and playlist rows are hidden on this path and never get listeners; only share
        // and close stay active.
        ly_like.setVisibility(View.GONE);
        ly_playlist.setVisibility(View.GONE);
        txt_title.setText(audio_title);
        // The subtitle shows only artist here. The price and payment fields passed in are not
        // displayed.
        txt_data.setText(artist);

        if(getApplicationContext()!=null) {
            Glide.with(OptionActivity.this)
                    .load(audio_image)
                    .into(iv_image);
        }
        ly_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Gateway Stream Music");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Here's a song for you... \n" + audio_title + "\n\n"+ share_url);
                startActivity(Intent.createChooser(sendIntent, "Share URL"));
            }
        });
    }

    @Override
    public void onSignleDetailFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        // Same logout sequence as onSongDetailsFailed, triggered only by the unauthenticated
        // message.
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");
            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                new PlayerHelper(this, new onPlayerListener() {
                    @Override
                    public void onSongComepleted() {

                    }

                    @Override
                    public void onShuffleSongComepleted() {

                    }
                }).PlayPauseBackgroud();
            } else {
                if (PlayerHelper.mediaPlayer != null) {
                    PlayerHelper.mediaPlayer.stop();
                    PlayerHelper.mediaPlayer.reset();
                    PlayerHelper.mediaPlayer.release();
                    PlayerHelper.mediaPlayer = null;
                }
            }
            // The video player is released whether it is playing or not, and then the draggable
            // panel is closed.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }
            Toast.makeText(OptionActivity.this, "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(OptionActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onSignleDetailServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Downloads audio_image off the main thread and then shares that image together with the title
     * and URL.
     */
    public class getbmp extends AsyncTask<Void, Void, Bitmap>
    {
        String audio_image;
        String audio_title;
        String share_url;

        public getbmp(String audio_image, String audio_title, String share_url)
        {
            this.audio_image = audio_image;
            this.audio_title = audio_title;
            this.share_url = share_url;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Stays null if the connection or the decode fails, and onPostExecute receives that
            // null.
            Bitmap bm = null;
            try {
                URL aURL = new URL(audio_image);
                URLConnection conn = aURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                bm = BitmapFactory.decodeStream(bis);
                // The buffered stream is closed before the raw one. Neither is closed if an
                // exception is thrown before these lines.
                bis.close();
                is.close();
            } catch (IOException e) {
                Log.e("Error:::", "Error getting bitmap", e);
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            Intent share = new Intent(Intent.ACTION_SEND);
            // A wildcard type is used because the intent carries both text and an image stream.
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Gateway Stream Music");
            share.putExtra(Intent.EXTRA_TEXT, "Here the song is \n" + audio_title + "\n\n" + share_url);
            // getImageUri runs on the main thread here, writing the bitmap to the media store
            // before the chooser opens.
            share.putExtra(Intent.EXTRA_STREAM, getImageUri(OptionActivity.this, result));
            // Lets the receiving app read the content Uri.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share URL"));
        }
    }
}
