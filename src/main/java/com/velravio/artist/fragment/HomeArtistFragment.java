/*
 * Builds the artist home dashboard: a header with name, avatar and follower count, plus statistics
 * for albums, songs, videos and live streams. onCreateView sends two requests with the session
 * token. The profile request fills the header, and a dashboard request for "7days" answers through
 * one success callback per category. The filter spinner sends the dashboard request again for the
 * chosen period, and the host activity can call onHomeUpdate to fetch the profile again. Failure
 * callbacks leave every view unchanged. The buttons hand off to the host's live stream action or
 * open the new post and edit profile screens.
 */
package com.velravio.artist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.activity.ArtistEditProfileActivity;
import com.velravio.artist.activity.ArtistFolloweActivity;
import com.velravio.artist.activity.ArtistMainActivity;
import com.velravio.artist.activity.NewPostActivity;
import com.velravio.artist.volley.ArtistDashboardApi;
import com.velravio.artist.volley.ArtistProfileDetailsApi;
import com.velravio.user.helper.SessionManager;

public class HomeArtistFragment extends Fragment implements ArtistProfileDetailsApi.onArtistProfileListener,
        View.OnClickListener, ArtistDashboardApi.onArtistDashboradListener, ArtistMainActivity.onHomeListener {
    /**
     * Kept as a field so the spinner listener reuses the same API object for every filter change,
     * whereas profile requests create a new ArtistProfileDetailsApi each time.
     */
    private ArtistDashboardApi dashboardApi;
    private TextView txt_editprofile;
    private TextView txt_follower_count;
    private TextView txt_artistname;
    private ImageView iv_profile;
    private TextView btn_livestream;
    private TextView btn_uploadpost;
    SessionManager sessionManager;
    private Spinner sp_home;
    private TextView txt_album_uploads, txt_album_download, txt_album_subscriber, txt_album_revenue;
    private TextView txt_song_uploads, txt_song_streams;
    private TextView txt_video_uploads, txt_video_streams, txt_video_downloads, txt_video_subscriber, txt_video_revenue;
    private TextView txt_livestream_uploads, txt_livestream_streams, txt_livestream_free, txt_livestream_paid, txt_livestream_revenue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_artist, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        ArtistProfileDetailsApi api = new ArtistProfileDetailsApi(getActivity(), this);
        api.userprofile(sessionManager.getToken());
        dashboardApi = new ArtistDashboardApi(getActivity(), this);
        // This initial request uses a fixed period. The spinner also reports its first selection
        // once it is laid out, which sends a second dashboard request for the first filter entry.
        dashboardApi.onArtistDashboard(sessionManager.getToken(), "7days");
        txt_editprofile.setOnClickListener(this);
        btn_livestream.setOnClickListener(this);
        btn_uploadpost.setOnClickListener(this);

        // A raw ArrayAdapter over the R.array.filter strings, using the sp_filter row layout. The
        // entry text itself becomes the period parameter.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.sp_filter, getResources().getStringArray(R.array.filter));
        sp_home.setAdapter(adapter);
        sp_home.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spaces are stripped from the label to form the period key. A label such as "7
                // days" would become "7days", the same form as the initial request.
                String item = adapterView.getItemAtPosition(i).toString().replace(" ", "");
                dashboardApi.onArtistDashboard(sessionManager.getToken(), item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return view;
    }

    private void initUI(View view) {
        txt_artistname = view.findViewById(R.id.txt_home_artistname);
        txt_follower_count = view.findViewById(R.id.txt_home_follower_count);
        txt_editprofile = view.findViewById(R.id.txt_home_editprofile);
        sp_home = view.findViewById(R.id.sp_home);
        txt_album_uploads = view.findViewById(R.id.txt_album_uploads);
        txt_album_download = view.findViewById(R.id.txt_album_downloads);
        txt_album_subscriber = view.findViewById(R.id.txt_album_subscriber);
        txt_album_revenue = view.findViewById(R.id.txt_album_revenue);
        txt_song_uploads = view.findViewById(R.id.txt_song_uploads);
        txt_song_streams = view.findViewById(R.id.txt_song_streams);
        txt_video_uploads = view.findViewById(R.id.txt_video_uploads);
        txt_video_streams = view.findViewById(R.id.txt_video_streams);
        txt_video_downloads = view.findViewById(R.id.txt_video_downloads);
        txt_video_revenue = view.findViewById(R.id.txt_video_revenue);
        txt_video_subscriber = view.findViewById(R.id.txt_video_subscriber);
        txt_livestream_uploads = view.findViewById(R.id.txt_livestream_uploads);
        txt_livestream_streams = view.findViewById(R.id.txt_livestream_streams);
        txt_livestream_paid = view.findViewById(R.id.txt_livestream_paid);
        txt_livestream_free = view.findViewById(R.id.txt_livestream_free);
        txt_livestream_revenue = view.findViewById(R.id.txt_livestream_revenue);
        iv_profile = view.findViewById(R.id.iv_home_artistprofilepic);
        btn_livestream = view.findViewById(R.id.btn_home_livestream);
        btn_uploadpost = view.findViewById(R.id.btn_home_uploadpost);
    }

    /**
     * Fills only the header. The description, email, gender and birth date arguments are not shown
     * on this screen.
     */
    @Override
    public void onArtistProfileSuccess(String message, String email, String profilepic, String name, String gender, String birth_date, String description, String follower_count) {
        txt_artistname.setText(name);
        // Glide is bound to this fragment, so the load follows its lifecycle; circleCrop draws the
        // picture as a circle.
        Glide.with(this).load(profilepic).apply(new RequestOptions().circleCrop()).into(iv_profile);
        // The count is joined as text, so "12" shows as "12 Followers".
        txt_follower_count.setText(follower_count + " Followers");
        // The listener is attached only when profile data arrives, so the count cannot be tapped
        // before the first successful response.
        txt_follower_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getActivity(), ArtistFolloweActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onArtistProfileFailed(String msg) {

    }

    @Override
    public void onArtistProfileServerFailed(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_livestream:
                ((ArtistMainActivity) getActivity()).onLiveSteam();
                break;
            case R.id.btn_home_uploadpost:
                startActivity(new Intent(getActivity(), NewPostActivity.class));
                break;
            case R.id.txt_home_editprofile:
                startActivity(new Intent(getActivity(), ArtistEditProfileActivity.class));
                break;
        }
    }

    /**
     * Each dashboard callback writes only its own category's views, so the four callbacks can
     * arrive in any order.
     */
    @Override
    public void onArtistDashboardSuccessAlbum(String album_uploads, String album_downloads, String album_subscriber, String album_revenue) {
        // Joining with "" turns a null value into the text "null" instead of passing null to
        // setText.
        txt_album_uploads.setText("" + album_uploads);
        txt_album_download.setText("" + album_downloads);
        txt_album_subscriber.setText("" + album_subscriber);
        txt_album_revenue.setText("" + album_revenue);
    }

    /**
     * A failed dashboard request keeps the figures from the previous period on screen, and no
     * message is shown.
     */
    @Override
    public void onArtistDashboardFailed(String msg) {

    }

    @Override
    public void onArtistDashboardServerFailed(String msg) {

    }

    @Override
    public void onArtistDashboardSuccessSong(String song_uploads, String song_streams) {
        txt_song_uploads.setText("" + song_uploads);
        txt_song_streams.setText("" + song_streams);
    }

    @Override
    public void onArtistDashboardSuccessVideo(String video_uploads, String video_streams, String video_downloads, String video_subscriber, String video_revenue) {
        txt_video_uploads.setText("" + video_uploads);
        txt_video_streams.setText("" + video_streams);
        txt_video_downloads.setText("" + video_downloads);
        txt_video_subscriber.setText("" + video_subscriber);
        txt_video_revenue.setText("" + video_revenue);
    }

    @Override
    public void onArtistDashboardSuccessLiveStreming(String live_streaming_uploads, String live_streaming_streams, String live_steam_free, String live_steam_paid, String live_streaming_revenue) {
        txt_livestream_uploads.setText("" + live_streaming_uploads);
        txt_livestream_streams.setText("" + live_streaming_streams);
        // The free and paid counts get a trailing space instead of the empty prefix used
        // elsewhere; a null value shows as "null ".
        txt_livestream_free.setText(live_steam_free + " ");
        txt_livestream_paid.setText(live_steam_paid + " ");
        txt_livestream_revenue.setText("" + live_streaming_revenue);
    }

    /**
     * Refreshes only the header with name, picture and followers; the dashboard figures are not
     * reloaded.
     */
    @Override
    public void onHomeUpdate() {
        ArtistProfileDetailsApi api = new ArtistProfileDetailsApi(getActivity(), this);
        api.userprofile(sessionManager.getToken());
    }
}
