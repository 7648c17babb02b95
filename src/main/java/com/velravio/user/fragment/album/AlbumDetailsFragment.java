/*
 * Shows one album: it fetches the album's songs and details, decides from the publish date,
 * subscription and payment state what Play all and download do, and can download the whole album
 * into a hidden folder on external storage. onCreateView fires the song list request and a banner
 * ad request, and their callbacks fill the header, the list and the ad. onAlbumSongListSuccess
 * then checks the subscription and wires the buttons from that answer. An album download runs one
 * song at a time through onMethod, which queues the next song from each completion callback and
 * keeps its position and progress in static fields, so a newly created instance of this screen can
 * resume the progress display. Each finished song is encoded in place, and its cover image, like
 * the album cover, is stored as PNG bytes in a local database keyed by file path.
 */
package com.velravio.user.fragment.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.Database.Dbase;
import com.velravio.user.Database.SongImageDatebase;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.VideoAdActivity;
import com.velravio.user.adapter.SongAdapter;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.filehelper.EncryptDecryptUtils;
import com.velravio.user.filehelper.FileUtils;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.DateFormatterHelper;
import com.velravio.user.helper.ReadWritePermission;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.AddRemoveUserAlbumApi;
import com.velravio.user.volley.AlbumSongsListApi;
import com.velravio.user.volley.CheckSubscriptionApi;
import com.velravio.user.volley.DownloadAnayticApi;
import com.velravio.user.volley.VideoAdApi;
import com.github.ybq.android.spinkit.style.Wave;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;
import com.varunest.sparkbutton.SparkButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the listener for three sources: the album song list request, the back and like buttons,
 * and the banner ad request. The Play all and download buttons get anonymous listeners once the
 * subscription answer arrives.
 */
public class AlbumDetailsFragment extends Fragment implements AlbumSongsListApi.onAlbumSongListListener, View.OnClickListener, VideoAdApi.onVideoAdListener {

    /**
     * Index into the album's song list of the song now downloading. It is shared by every instance
     * and set back to 0 when the chain ends or a song fails; the progress label shows it plus one.
     */
    public static int i;
    /**
     * Album id from the fragment arguments. It is sent with the song list and like requests and
     * compared with downloadid to decide whether to show download progress. It stays null when no
     * arguments are given.
     */
    private String id;

    private TextView txt_tabtitle, txt_title, txt_paid, txt_size, txt_playall, txt_publish, txt_album_download;
    private ImageView iv_image, iv_back, iv_download;
    private SparkButton iv_like;

    private RecyclerView recycleView;
    SessionManager sessionManager;
    /**
     * Passed on unchanged from the arguments to the adapter, to MainActivity when playing, and to
     * the video ad screen.
     */
    private String whichplay;
    private RelativeLayout ry_albumDetail, ry_ad_albumdetail;

    private ImageView iv_adbanner;

    private SongAdapter songAdapter;

    /**
     * Songs of the album being downloaded, shared by every instance. A non-empty list marks a
     * running download: both download buttons refuse to start another while it holds songs. It is
     * cleared when the chain finishes or a song fails, and its size is the total shown in the
     * progress label.
     */
    public static ArrayList<AudioModel> donwloadlist = new ArrayList<>();


    /**
     * Percent of the current song downloaded, from 0 to 100, as last reported by onProgress. It is
     * kept static so a recreated screen can restore the bar; zero means no download progress is
     * shown.
     */
    public static int progressint = 0;

    private ProgressBar progressbar, pb_album_download;

    /**
     * Album id of the running or last started download. It starts empty, so no album matches
     * before the first download. It is not cleared when the chain ends, so progressint is what
     * tells a finished download apart from a running one.
     */
    public static String downloadid = "";

    /**
     * Download queue shared across instances, so a download started from one instance of this
     * screen keeps running after that instance's view goes away.
     */
    public static ThinDownloadManager downloadManager;

    /**
     * Application context for the media scanner, the encryption key lookup and the two image
     * databases. It outlives the fragment, so download callbacks that arrive after the view is
     * gone still have a context.
     */
    private Context appContext;


    /**
     * Set to true on each Play all tap, and reset to false each time this screen's view is built.
     */
    public static boolean isAllPlay = false;

    /**
     * Builds the view, restores the display of a running download, and then starts the song list
     * and banner ad requests; their callbacks fill in everything else.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_details, container, false);
        isAllPlay = false;
        sessionManager = new SessionManager(getActivity());

        // One manager is created on first use and kept in the static field. The chain in onMethod
        // always reads this static field when it queues the next song.
        if (downloadManager == null) {
            downloadManager = new ThinDownloadManager();
        }
        // Taken here while the fragment is attached, so later download and image callbacks do not
        // depend on getActivity().
        appContext = getActivity().getApplicationContext();

        initUI(view);

        // The arguments carry the album id and the whichplay value. Without them, id stays null
        // and the list request is sent with null.
        if (getArguments() != null) {

            id = getArguments().getString("id");

            whichplay = getArguments().getString("whichplay");
        }

        // Shows the download bar only when the running download belongs to this album and has
        // reported progress. For example, reopening album 7 while downloadid is "7" and
        // progressint is 40 shows the bar at 40 and starts update(). equalsIgnoreCase returns
        // false for a null id, so an instance without arguments always hides the bar.
        if (downloadid.equalsIgnoreCase(id)) {
            if (progressint > 0) {
                pb_album_download.setVisibility(View.VISIBLE);
                txt_album_download.setVisibility(View.VISIBLE);
                update();
            } else {
                pb_album_download.setVisibility(View.GONE);
                txt_album_download.setVisibility(View.GONE);
            }
        } else {
            pb_album_download.setVisibility(View.GONE);
            txt_album_download.setVisibility(View.GONE);
        }


        // The spinner stays until onAlbumSongListSuccess, onAlbumSongListFailed or
        // onAlbumSongListServerFailed hides it.
        progressbar.setVisibility(View.VISIBLE);
        new AlbumSongsListApi(getActivity(), this).albumSongsList(sessionManager.getToken(), id);
        VideoAdApi onVideoAdApi = new VideoAdApi(getActivity(), this);
        // Asks for an album banner; the reply arrives in this class's onVideoAdSuccess or
        // onVideoAdFailed. The Play all button makes a separate "video" ad request.
        onVideoAdApi.onVideoAd(sessionManager.getToken(), "album", "banner");
        // Only back and like go through this class's onClick; Play all and download are wired
        // later from the subscription result.
        iv_like.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        return view;
    }

    /**
     * Finds the views, sets a wave animation in the accent colour as the spinner's indeterminate
     * drawable, and gives the song list a vertical linear layout.
     */
    private void initUI(View view) {

        pb_album_download = view.findViewById(R.id.pb_album_download);
        progressbar = view.findViewById(R.id.pb_album_detail);
        Wave doubleBounce = new Wave();
        doubleBounce.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(doubleBounce);
        iv_adbanner = view.findViewById(R.id.iv_adbanner);
        ry_albumDetail = view.findViewById(R.id.ry_main_albumdetail);
        ry_ad_albumdetail = view.findViewById(R.id.ry_ad_albumdetail);
        txt_album_download = view.findViewById(R.id.txt_album_download);
        txt_tabtitle = view.findViewById(R.id.txt_albumDetailsTabtitle);
        txt_title = view.findViewById(R.id.txt_albumDetailstitle);
        txt_paid = view.findViewById(R.id.txt_albumDetailPaid);
        txt_size = view.findViewById(R.id.txt_albumDetailsSize);
        txt_playall = view.findViewById(R.id.txt_album_playall);
        txt_publish = view.findViewById(R.id.txt_album_publish);

        iv_image = view.findViewById(R.id.iv_albumdetails);
        iv_back = view.findViewById(R.id.iv_albumdetailsBack);
        iv_download = view.findViewById(R.id.iv_album_download);
        iv_like = view.findViewById(R.id.iv_albumLike);

        recycleView = view.findViewById(R.id.ry_albumsong);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    /**
     * Fills the header and list from the album data, hides the list for albums not yet published,
     * and checks the subscription to decide what Play all and download do. The check is
     * asynchronous, so the song count, the Play all visibility and the adapter below are set
     * before its answer arrives.
     */
    @Override
    public void onAlbumSongListSuccess(final String album_id, final String album_title, final String album_image, final String price, String price_currency, final String currency_symbol, String albumtype, String albumlike, String user_pay, String publish_date, final ArrayList<AudioModel> arrayList) {
        // Replies can arrive after the fragment has been detached. Returning here keeps Glide, the
        // date helper and the other getActivity()-based calls from running without an activity.
        if (getActivity() == null) {
            return;
        }
        progressbar.setVisibility(View.GONE);

        // Only the exact value "1" (case ignored) marks the album as liked; any other value shows
        // it as not liked.
        if (albumlike.equalsIgnoreCase("1")) {
            iv_like.setChecked(true);
        } else {
            iv_like.setChecked(false);
        }

        txt_tabtitle.setText(album_title);
        txt_title.setText(album_title);

        if (getActivity() != null) {
            Glide.with(getActivity()).load(album_image).into(iv_image);
        }

        // The publish date is parsed with a time of midnight, and compareTo < 0 means now is
        // before that moment, so an album published today counts as released. If parsing fails, no
        // notice is shown and the list keeps its layout visibility.
        String pattern = "yyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        try {
            Date date1 = simpleDateFormat.parse(publish_date);

            if (Calendar.getInstance().getTime().compareTo(date1) < 0) {

                txt_publish.setVisibility(View.VISIBLE);
                DateFormatterHelper helper = new DateFormatterHelper(getActivity());
                txt_publish.setText("Available to play on " + helper.changepublish(publish_date));
                recycleView.setVisibility(View.GONE);
            } else {
                recycleView.setVisibility(View.VISIBLE);
                txt_publish.setVisibility(View.GONE);
            }
        } catch (
                ParseException e) {
            e.printStackTrace();
        }

        // Subscribed users get Play all and download for every released album, paid or not. A
        // failed check leads to onCheckSubscriptionFailed, which also handles a logged-out session
        // and falls back to the payment state.
        new CheckSubscriptionApi(getActivity(), new CheckSubscriptionApi.onCheckSubscriptionListener() {
            @Override
            public void onCheckSubscriptionSuccess() {
                String pattern = "yyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

                try {
                    Date date1 = simpleDateFormat.parse(publish_date);

                    // Unreleased albums show Upcoming and get no click listeners, so Play all does
                    // nothing and the download icon keeps its layout visibility.
                    if (Calendar.getInstance().getTime().compareTo(date1) < 0) {


                        txt_playall.setText("Upcoming");
                        // Only the exact text "0.00" is shown as Free. Any other price string,
                        // including "0", is shown after the currency symbol.
                        if (price.equalsIgnoreCase("0.00")) {
                            txt_paid.setText("Free");
                        } else {
                            txt_paid.setText(currency_symbol + " " + price);
                        }

                    } else {
                        // Released album for a subscriber: the download icon is shown, and both
                        // buttons get working listeners below.
                        txt_playall.setText(R.string.play_all);
                        iv_download.setVisibility(View.VISIBLE);

                        if (price.equalsIgnoreCase("0.00")) {
                            txt_paid.setText("Free");
                        } else {
                            txt_paid.setText(currency_symbol + " " + price);
                        }
                        txt_playall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Playback waits for the video ad reply. An ad opens
                                // VideoAdActivity; no ad plays the album from index 0 directly; a
                                // server failure leaves the tap with no effect.
                                isAllPlay = true;


                                new VideoAdApi(getActivity(), new VideoAdApi.onVideoAdListener() {
                                    @Override
                                    public void onVideoAdSuccess(String title, String ad_video, String link, String link_label) {
                                        // The album id, whichplay and position "0" go as string
                                        // extras, matching the index 0 used when no ad is
                                        // returned.
                                        Intent intent = new Intent(getActivity(), VideoAdActivity.class);
                                        intent.putExtra("album_id", album_id);
                                        intent.putExtra("whichplay", whichplay);
                                        intent.putExtra("pos", "0");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onVideoAdFailed(String msg) {

                                        // When NotificationService.isAd is true, the album is not
                                        // played. Otherwise MainActivity plays the list from its
                                        // first song and the adapter is refreshed.
                                        if (!NotificationService.isAd) {
                                            ((MainActivity) getActivity()).onClickPlaySong(arrayList, 0, whichplay);
                                            songAdapter.notifyDataSetChanged();
                                        }

                                    }

                                    @Override
                                    public void onVideoAdServerFailed(String msg) {

                                    }
                                }).onVideoAd(sessionManager.getToken(), "album", "video");

                            }
                        });


                        iv_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The download starts only after the storage permission helper
                                // reports a grant; ry_albumDetail is passed to that helper along
                                // with the activity.
                                new ReadWritePermission(getActivity(), ry_albumDetail, new ReadWritePermission.onPermissionListener() {
                                    @Override
                                    public void onPermissionGrand() {
                                        // A second download, for this album or any other, is
                                        // refused while the static list still holds songs.
                                        if (!donwloadlist.isEmpty()) {
                                            Toast.makeText(getActivity(), "Album download already in progress", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try {

                                            // File collapses the doubled separator when it
                                            // normalizes the path, so this is the same hidden root
                                            // folder as the one the other download branch builds.
                                            File objfolder = new File(Environment.getExternalStorageDirectory()
                                                    + File.separator + "/.Gateway Stream Music");

                                            boolean projectFolder;
                                            if (!objfolder.exists()) {
                                                projectFolder = objfolder.mkdirs();
                                            } else {
                                                projectFolder = true;
                                            }


                                            // If the root folder can neither be found nor created,
                                            // nothing is downloaded and only a toast is shown.
                                            if (projectFolder) {
                                                File foldername = new File(Environment.getExternalStorageDirectory()
                                                        + "/.Gateway Stream Music" + File.separator + album_title);

                                                boolean succ = false;
                                                // The album folder is named after the title and is
                                                // created only if it does not exist and resolves
                                                // inside the root. A title such as "../x" resolves
                                                // outside, so succ stays false. The cover fetch
                                                // starts right after mkdirs, whatever mkdirs
                                                // returned.
                                                if (!foldername.exists() && isInsideFolder(objfolder, foldername)) {
                                                    succ = foldername.mkdirs();

                                                    new Getbitmap(album_image, foldername.getPath()).execute();
                                                }


                                                System.out.println("Album:::" + succ);

                                                // State is set before the chain starts: downloadid
                                                // and the filled static list let a recreated screen
                                                // recognise this album, and i is already 0 from its
                                                // last reset.
                                                if (succ) {

                                                    downloadid = album_id;
                                                    donwloadlist.addAll(arrayList);
                                                    pb_album_download.setVisibility(View.VISIBLE);
                                                    txt_album_download.setVisibility(View.VISIBLE);
                                                    // Reports the album download to the server. All
                                                    // three replies are ignored and do not affect the
                                                    // download.
                                                    new DownloadAnayticApi(getActivity(), new DownloadAnayticApi.onDownloadAnayticListener() {
                                                        @Override
                                                        public void onDownloadAnayticSuccess(String message) {

                                                        }

                                                        @Override
                                                        public void onDownloadAnayticFailed(String msg) {

                                                        }

                                                        @Override
                                                        public void onDownloadAnayticServerFailed(String msg) {

                                                        }
                                                    }).onDownloadAnaytic(sessionManager.getToken(), "album", album_id);
                                                    // Starts the one-by-one download with the album's
                                                    // own list; each completion queues the next song.
                                                    onMethod(foldername, arrayList);
                                                } else {
                                                    // Shown whenever succ is false: the folder already
                                                    // exists (from an earlier download, finished or
                                                    // stopped), could not be created, or lies outside
                                                    // the root.
                                                    Toast.makeText(getActivity(), "Already Album Exits", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(getActivity(), "Main Directory Issue Found", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).requestPermission();

                            }
                        });

                    }
                } catch (
                        ParseException e) {
                    e.printStackTrace();
                }
            }

            // Reached for users without an active subscription and for a rejected token. A
            // rejected token clears the session, stops playback and opens login; the code after it
            // still renders the buttons from the payment state.
            @Override
            public void onCheckSubscriptionFailed(String msg) {
                if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                    sessionManager.setToken("");
                    sessionManager.setBoolenRemeder(String.valueOf(false));
                    sessionManager.setCardNumber("");
                    sessionManager.setMonthyear("");
                    sessionManager.setCvc("");
                    sessionManager.setZipcode("");
                    // A playing song goes to PlayerHelper.PlayPauseBackgroud. A player that is not
                    // playing is stopped, released and set to null, so no stale player is left.
                    if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                        new PlayerHelper(getActivity(), new onPlayerListener() {
                            @Override
                            public void onSongComepleted() {
                            }

                            @Override
                            public void onShuffleSongComepleted() {

                            }
                        }).PlayPauseBackgroud();
                    } else if (PlayerHelper.mediaPlayer != null) {
                        PlayerHelper.mediaPlayer.stop();
                        PlayerHelper.mediaPlayer.reset();
                        PlayerHelper.mediaPlayer.release();
                        PlayerHelper.mediaPlayer = null;
                    }

                    // The TopFragment player is released and set to null in the same way, and
                    // MainActivity.dragView is closed with it.
                    if (TopFragment.mMediaPlayer != null) {
                        TopFragment.mMediaPlayer.stop();
                        TopFragment.mMediaPlayer.reset();
                        TopFragment.mMediaPlayer.release();
                        TopFragment.mMediaPlayer = null;
                        MainActivity.dragView.close();
                    }

                    Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
                    // NEW_TASK together with CLEAR_TASK removes the existing activities, so back
                    // does not return to this screen after login opens.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }


                // The same release check as in the subscribed branch comes first. After that,
                // payment decides: a purchased album behaves like a subscribed one; an unpurchased
                // free album can be played but not downloaded; an unpurchased paid album offers
                // the pay dialog.
                String pattern = "yyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

                try {
                    Date date1 = simpleDateFormat.parse(publish_date);

                    if (Calendar.getInstance().getTime().compareTo(date1) < 0) {

                        txt_playall.setText("Upcoming");
                        if (price.equalsIgnoreCase("0.00")) {
                            txt_paid.setText("Free");
                        } else {
                            txt_paid.setText(currency_symbol + " " + price);
                        }

                    } else if (user_pay.equalsIgnoreCase("true")) {
                        // user_pay must be exactly "true" (case ignored) to unlock playing and
                        // downloading for a non-subscriber.
                        iv_download.setVisibility(View.VISIBLE);
                        txt_playall.setText(R.string.play_all);

                        if (price.equalsIgnoreCase("0.00")) {
                            txt_paid.setText("Free");
                        } else {
                            txt_paid.setText(currency_symbol + " " + price);
                        }

                        // Same ad-then-play flow as in the subscribed branch, starting at index 0
                        // of the album list.
                        txt_playall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                isAllPlay = true;
                                new VideoAdApi(getActivity(), new VideoAdApi.onVideoAdListener() {
                                    @Override
                                    public void onVideoAdSuccess(String title, String ad_video, String link, String link_label) {
                                        Intent intent = new Intent(getActivity(), VideoAdActivity.class);
                                        intent.putExtra("album_id", album_id);
                                        intent.putExtra("whichplay", whichplay);
                                        intent.putExtra("pos", "0");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onVideoAdFailed(String msg) {

                                        if (!NotificationService.isAd) {
                                            ((MainActivity) getActivity()).onClickPlaySong(arrayList, 0, whichplay);
                                            songAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onVideoAdServerFailed(String msg) {

                                    }
                                }).onVideoAd(sessionManager.getToken(), "album", "video");

                            }
                        });

                        // Same folder checks and download chain as in the subscribed branch,
                        // reached here through the purchase instead of a subscription.
                        iv_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new ReadWritePermission(getActivity(), ry_albumDetail, new ReadWritePermission.onPermissionListener() {
                                    @Override
                                    public void onPermissionGrand() {
                                        if (!donwloadlist.isEmpty()) {
                                            Toast.makeText(getActivity(), "Album download already in progress", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try {

                                            // Built with a single separator; it resolves to the
                                            // same root folder as the subscribed branch, so the
                                            // isInsideFolder check compares against the same base.
                                            File objfolder = new File(Environment.getExternalStorageDirectory()
                                                    + File.separator + ".Gateway Stream Music");

                                            boolean projectFolder;
                                            if (!objfolder.exists()) {
                                                projectFolder = objfolder.mkdirs();
                                            } else {
                                                projectFolder = true;
                                            }


                                            if (projectFolder) {
                                                File foldername = new File(Environment.getExternalStorageDirectory()
                                                        + "/.Gateway Stream Music" + File.separator + album_title);

                                                boolean succ = false;
                                                if (!foldername.exists() && isInsideFolder(objfolder, foldername)) {
                                                    succ = foldername.mkdirs();
                                                    new Getbitmap(album_image, foldername.getPath()).execute();

                                                }


                                                System.out.println("Album:::" + succ);

                                                if (succ) {

                                                    downloadid = album_id;

                                                    donwloadlist.addAll(arrayList);
                                                    pb_album_download.setVisibility(View.VISIBLE);
                                                    txt_album_download.setVisibility(View.VISIBLE);
                                                    new DownloadAnayticApi(getActivity(), new DownloadAnayticApi.onDownloadAnayticListener() {
                                                        @Override
                                                        public void onDownloadAnayticSuccess(String message) {

                                                        }

                                                        @Override
                                                        public void onDownloadAnayticFailed(String msg) {

                                                        }

                                                        @Override
                                                        public void onDownloadAnayticServerFailed(String msg) {

                                                        }
                                                    }).onDownloadAnaytic(sessionManager.getToken(), "album", album_id);
                                                    onMethod(foldername, arrayList);
                                                } else {
                                                    Toast.makeText(getActivity(), "Already Album Exits", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(getActivity(), "Main Directory Issue Found", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).requestPermission();

                            }
                        });
                    } else {

                        // Clearing the bitmap and setting an empty listener makes download
                        // unavailable for albums the user has not bought. The empty listener
                        // replaces any listener attached before.
                        iv_download.setImageBitmap(null);
                        iv_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                        // A free album the user has not bought can still be played in full,
                        // through the same ad-then-play flow as above.
                        if (price.equalsIgnoreCase("0.00")) {
                            txt_paid.setText("Free");
                            txt_playall.setText(R.string.play_all);
                            txt_playall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    isAllPlay = true;

                                    new VideoAdApi(getActivity(), new VideoAdApi.onVideoAdListener() {
                                        @Override
                                        public void onVideoAdSuccess(String title, String ad_video, String link, String link_label) {
                                            Intent intent = new Intent(getActivity(), VideoAdActivity.class);
                                            intent.putExtra("album_id", album_id);
                                            intent.putExtra("whichplay", whichplay);
                                            intent.putExtra("pos", "0");
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onVideoAdFailed(String msg) {
                                            if (!NotificationService.isAd) {
                                                ((MainActivity) getActivity()).onClickPlaySong(arrayList, 0, whichplay);
                                                songAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onVideoAdServerFailed(String msg) {

                                        }
                                    }).onVideoAd(sessionManager.getToken(), "album", "video");

                                }
                            });

                        } else {
                            // Paid and not bought: Play all opens PayAndWatchDialog with the album
                            // id, type "album", the formatted price and the title. The payment
                            // itself happens in that dialog.
                            txt_paid.setText(currency_symbol + " " + price);
                            txt_playall.setText(R.string.pay_and_play);
                            iv_download.setImageBitmap(null);
                            txt_playall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PayAndWatchDialog payAndWatchBottomSheetDialog = new PayAndWatchDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Id", album_id);
                                    bundle.putString("type", "album");
                                    bundle.putString("price", currency_symbol + " " + price);
                                    bundle.putString("title", album_title);
                                    bundle.putString("MainTitle", "Album");
                                    payAndWatchBottomSheetDialog.setArguments(bundle);
                                    payAndWatchBottomSheetDialog.show(getFragmentManager(), "paynow");

                                }
                            });

                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A server error attaches no listeners, so Play all and download do not respond to
            // taps.
            @Override
            public void onCheckSubscriptionServerFailed(String msg) {

            }
        }).onchecksub(sessionManager.getToken());
        // An empty album hides Play all, so none of the flows above can be started with index 0 of
        // an empty list.
        if (arrayList.size() == 0) {
            txt_playall.setVisibility(View.GONE);
        } else {
            txt_playall.setVisibility(View.VISIBLE);
        }
        // For example, 12 songs show "12 " followed by the songs string resource.
        txt_size.setText(arrayList.size() + " " + getResources().getString(R.string.songs));
        // The adapter is created only here, so songAdapter is null until the first successful list
        // load. onHightlightRefresh and the play flows depend on that load. The album-click
        // callback is left empty.
        songAdapter = new SongAdapter(getActivity(), arrayList, "", whichplay, new SongAdapter.onSongListener() {
            @Override
            public void onSongAlbumClick(String account_id, String paid) {

            }
        });
        recycleView.setAdapter(songAdapter);

    }

    /**
     * Handles a rejected list request. An unauthenticated reply clears the session, stops playback
     * the same way as the subscription failure, and opens login. In every case the message is
     * shown and Play all is hidden.
     */
    @Override
    public void onAlbumSongListFailed(String msg) {
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");
            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                new PlayerHelper(getActivity(), new onPlayerListener() {
                    @Override
                    public void onSongComepleted() {
                    }

                    @Override
                    public void onShuffleSongComepleted() {

                    }
                }).PlayPauseBackgroud();
            } else if (PlayerHelper.mediaPlayer != null) {
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;

                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // Runs in the unauthenticated case too, so the server message follows the logged-out
        // notice.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
        txt_playall.setVisibility(View.GONE);
    }

    /**
     * Network or server errors only stop the spinner; the screen shows no album data and no
     * message.
     */
    @Override
    public void onAlbumSongListServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Banner reply: the image is loaded into the banner, and a tap on its container opens link
     * with ACTION_VIEW, which lets the system choose an app for it.
     */
    @Override
    public void onVideoAdSuccess(String title, String ad_url, final String link, String link_label) {
        // Skips the banner if the fragment was detached before the reply arrived.
        if (getActivity() == null) {
            return;
        }
        ry_ad_albumdetail.setVisibility(View.VISIBLE);
        iv_adbanner.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(ad_url).into(iv_adbanner);
        ry_ad_albumdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);

            }
        });
    }

    /**
     * No banner for this album, so the whole banner container is hidden.
     */
    @Override
    public void onVideoAdFailed(String msg) {
        ry_ad_albumdetail.setVisibility(View.GONE);
    }

    /**
     * Server errors leave the banner container as the layout set it.
     */
    @Override
    public void onVideoAdServerFailed(String msg) {

    }

    /**
     * Handles the two views registered in onCreateView; ids that do not match a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_albumdetailsBack:
                getActivity().onBackPressed();
                break;
            // Toggles the like on the server for the album id. The icon changes only after the
            // reply: status "1" means liked and anything else unliked, and MainActivity.likeupdate
            // runs first on every success.
            case R.id.iv_albumLike:
                new AddRemoveUserAlbumApi(getActivity(), new AddRemoveUserAlbumApi.onAddRemoveUserAlbumListener() {
                    @Override
                    public void onAddRemoveUserAlbumSuccess(String msg, String status) {
                        ((MainActivity) getActivity()).likeupdate();
                        if (status.equalsIgnoreCase("1")) {
                            iv_like.playAnimation();
                            iv_like.setChecked(true);
                        } else {
                            iv_like.playAnimation();
                            iv_like.setChecked(false);
                        }
                    }

                    @Override
                    public void onAddRemoveUserAlbumFailed(String msg) {
                        // An unauthenticated reply logs the user out the same way as the list and
                        // subscription failures; other failures leave the icon unchanged.
                        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
                            sessionManager.setToken("");
                            sessionManager.setBoolenRemeder(String.valueOf(false));
                            sessionManager.setCardNumber("");
                            sessionManager.setMonthyear("");
                            sessionManager.setCvc("");
                            sessionManager.setZipcode("");
                            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                                new PlayerHelper(getActivity(), new onPlayerListener() {
                                    @Override
                                    public void onSongComepleted() {
                                    }

                                    @Override
                                    public void onShuffleSongComepleted() {

                                    }
                                }).PlayPauseBackgroud();
                            } else if (PlayerHelper.mediaPlayer != null) {
                                PlayerHelper.mediaPlayer.stop();
                                PlayerHelper.mediaPlayer.reset();
                                PlayerHelper.mediaPlayer.release();
                                PlayerHelper.mediaPlayer = null;
                            }
                            if (TopFragment.mMediaPlayer != null) {
                                TopFragment.mMediaPlayer.stop();
                                TopFragment.mMediaPlayer.reset();
                                TopFragment.mMediaPlayer.release();
                                TopFragment.mMediaPlayer = null;

                                MainActivity.dragView.close();
                            }

                            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAddRemoveUserAlbumServerFailed(String msg) {

                    }
                }).addremove(sessionManager.getToken(), id);
                break;
        }
    }

    /**
     * Redraws the song list. It can be called only after onAlbumSongListSuccess has created the
     * adapter.
     */
    public void onHightlightRefresh() {
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Repaints the "k/total" label and the bar from the static download state once a second. It
     * reposts itself on every run and stops once this fragment's view is gone. It is started only
     * when this album is the one being downloaded and progress is above
     * 0.
     */
    public void update() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // i is zero-based, so with i = 2 and 5 songs in the static list the label reads
                // 3/5.
                int k = i + 1;
                txt_album_download.setText(k + "/" + donwloadlist.size());
                pb_album_download.setProgress(progressint);
                update();
            }
        }, 1000);
    }

    /**
     * Downloads the song at static index i into foldername; its completion callback calls this
     * method again for i + 1, so songs download one after another. The parameter hides the static
     * field of the same name, and the static list is reached only by its full name, for clearing.
     * Every end of the chain resets i and progressint to 0 and clears the static list, which
     * re-enables the download buttons.
     */
    public void onMethod(final File foldername, final ArrayList<AudioModel> donwloadlist) {
        // Ends without effect when i is past the end of the list, for example for an empty album.
        if (i < donwloadlist.size()) {
            int k = i + 1;
            txt_album_download.setText(k + "/" + donwloadlist.size());
            Uri downloaduri = Uri.parse(donwloadlist.get(i).getAudioLink());
            // The file name is the song title plus .mp3, so two songs with the same title map to
            // the same file.
            String destinationpath = foldername.getAbsolutePath() + "/" + donwloadlist.get(i).getAudioTitle() + ".mp3";
            // A title that leads outside the album folder, such as "../x", skips that song. If it
            // is the last song, the chain ends as a completion would; otherwise the next index is
            // tried at once.
            if (!isInsideFolder(foldername, new File(destinationpath))) {
                if (k == donwloadlist.size()) {
                    progressint = 0;
                    i = 0;
                    AlbumDetailsFragment.donwloadlist.clear();
                    pb_album_download.setVisibility(View.GONE);
                    txt_album_download.setVisibility(View.GONE);
                } else {
                    i++;
                    onMethod(foldername, donwloadlist);
                }
                return;
            }
            Uri destinationuri = Uri.fromFile(new File(destinationpath));

            // The library's default policy: a stalled request is retried a limited number of times
            // and then goes to onDownloadFailed.
            RetryPolicy retryPolicy = new DefaultRetryPolicy();


            // k is copied into a final variable so the completion callback can compare the
            // finished position with the list size.
            final int finalK = k;
            // A resumable, high-priority request written straight into the album folder; its
            // results arrive through the listener below.
            DownloadRequest downloadRequest = new DownloadRequest(downloaduri).setRetryPolicy(retryPolicy)
                    .setDownloadResumable(true)
                    .setDestinationURI(destinationuri).setPriority(DownloadRequest.Priority.HIGH)
                    .setStatusListener(new DownloadStatusListenerV1() {
                        @Override
                        public void onDownloadComplete(DownloadRequest downloadRequest) {


                            // After a song finishes, the media scanner indexes it, and the path
                            // the scanner reports is then encoded in place. The song's cover is
                            // fetched using the list entry at the current i, which must happen
                            // before i is advanced below. Both the scan and the cover fetch run
                            // alongside the next download.
                            MediaScannerConnection.scanFile(appContext,
                                    new String[]{downloadRequest.getDestinationURI().getPath()},
                                    null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.e("progress::", "Completed");

                                            encrypt(path);

                                        }
                                    });

                            //fetch bitmap from url

                            new GetSongbitmap(donwloadlist.get(i).getAudioImage(), downloadRequest.getDestinationURI().getPath()).execute();

                            // On the last song (k equal to the list size), all state is reset and
                            // the bar hidden; otherwise the next song starts. For 3 songs,
                            // completions with k = 1 and k = 2 advance i to 1 and 2, and k = 3
                            // ends the chain.
                            if (finalK == donwloadlist.size()) {
                                progressint = 0;
                                i = 0;
                                AlbumDetailsFragment.donwloadlist.clear();
                                pb_album_download.setVisibility(View.GONE);
                                txt_album_download.setVisibility(View.GONE);
                            } else {
                                i++;
                                onMethod(foldername, donwloadlist);
                            }
                        }

                        // One failed song stops the whole album: no further songs are queued, and
                        // the state is reset so a new download can be started. The folder and the
                        // files already written stay on disk.
                        @Override
                        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode,
                                                     String errorMessage) {
                            Log.e("Error Download", errorMessage);
                            i = 0;
                            progressint = 0;
                            AlbumDetailsFragment.donwloadlist.clear();
                            pb_album_download.setVisibility(View.GONE);
                            txt_album_download.setVisibility(View.GONE);

                        }

                        // progress is the percent of this song only, so the bar starts again from
                        // 0 for each song.
                        @Override
                        public void onProgress(DownloadRequest downloadRequest, long totalBytes,
                                               long downloadedBytes, int progress) {
                            // Saved so that update() in a recreated screen can show it.
                            progressint = progress;
                            pb_album_download.setProgress(progress);

                        }
                    });


            // The returned id is used only for the immediate status query.
            int downloadId = downloadManager.add(downloadRequest);
            downloadManager.query(downloadId);
        }

    }

    /**
     * Fetches the album cover in the background and stores the decoded image as PNG bytes in
     * Dbase, keyed by the album folder path.
     */
    class Getbitmap extends AsyncTask<Bitmap, Void, Bitmap> {

        String album_image;
        String foldername;

        public Getbitmap(String album_image, String foldername) {
            this.album_image = album_image;
            this.foldername = foldername;
        }

        /**
         * Any I/O error, including a malformed URL, is printed and yields null; decodeStream also
         * returns null for data it cannot decode.
         */
        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap bmp = null;
            try {
                URL url = new URL(album_image);
                try (InputStream in = url.openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                System.out.println(e);
            }

            // return BitMap
            return bmp;
        }

        /**
         * Runs on the main thread, and a null bitmap stores nothing. The bitmap is recycled right
         * after compression, so it must not be used afterwards.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            Dbase dbase = new Dbase(appContext);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the bytes.
            result.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] inserted = bytes.toByteArray();
            result.recycle();

            // A positive result from add counts as stored; any other result is only logged.
            long status = dbase.add(foldername, inserted);
            if (status > 0) {
                Log.e("ALBUM IMAGE::::", "True" + foldername);

            } else {
                Log.e("ALBUM IMAGE:::::", "False" + foldername);
            }

        }
    }

    /**
     * Does the same fetch and store as Getbitmap for one song's cover, keyed by the song's file
     * path in SongImageDatebase. That path stays valid after encoding because the file is
     * rewritten at the same place.
     */
    class GetSongbitmap extends AsyncTask<Bitmap, Void, Bitmap> {

        String song_image;
        String songpath;

        /**
         * The first argument is the song's image URL, whatever its parameter name says.
         */
        public GetSongbitmap(String album_image, String songpath) {
            this.song_image = album_image;
            this.songpath = songpath;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap bmp = null;
            try {
                URL url = new URL(song_image);
                try (InputStream in = url.openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                System.out.println(e);
            }

            // return BitMap
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            SongImageDatebase dbase = new SongImageDatebase(appContext);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] inserted = bytes.toByteArray();
            result.recycle();

            long status = dbase.add(songpath, inserted);
            if (status > 0) {
                Log.e("Song IMAGE::::", "True" + songpath);

            } else {
                Log.e("Song IMAGE:::::", "False" + songpath);
            }

        }
    }

    /**
     * Only calls super. The download chain and its static state keep running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when target's canonical path starts with base's canonical path plus a
     * separator, so base itself and siblings with a common prefix count as outside. For example,
     * base /data/Album and target /data/Album2/x compare "/data/Album2/x" with "/data/Album/",
     * which is false. Canonical paths resolve "..", so /data/Album/../y is outside, and an
     * IOException also counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the whole file into memory, encodes it with the key from EncryptDecryptUtils, and
     * writes the result back to the same path. It returns false on any exception, in which case
     * the file may be left unencoded.
     */
    private boolean encrypt(String filepath) {
        try {
            byte[] readFile = FileUtils.readFile(filepath);
            byte[] encodeFile = EncryptDecryptUtils.encode(EncryptDecryptUtils.getInstance(appContext).getSecretKey(), readFile);
            FileUtils.saveFile(encodeFile, filepath);
            return true;
        } catch (Exception e) {
            System.out.println("File encryption failed : :" + e.getMessage());
            return false;
        }
    }


}
