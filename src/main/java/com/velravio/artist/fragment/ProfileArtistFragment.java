/*
 * Shows the artist's profile page with name, circular picture and follower count, and offers
 * logout, edit profile and about links. On creation it requests the profile with the session token
 * and fills the header from the response; the host can call onBuyMusicUpdate to repeat that
 * request. Logout sends a request to the server. Only on success does it blank the stored session
 * values and open the login screen in a fresh task, and a failed logout changes nothing.
 */
package com.velravio.artist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velravio.artist.volley.ArtistLogoutApi;
import com.velravio.artist.volley.ArtistProfileDetailsApi;
import com.velravio.user.activity.AboutAppActivity;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.helper.SessionManager;

public class ProfileArtistFragment extends Fragment implements View.OnClickListener, ArtistProfileDetailsApi.onArtistProfileListener, ArtistMainActivity.onBuyMusicListener {
    SessionManager sessionManager;
    private TextView txt_logout;
    private TextView txt_editprofile;
    private LinearLayout ly_artist_aboutapp;
    private TextView txt_follower_count;
    private TextView txt_artistname;
    private ImageView iv_profile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_artist, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        ArtistProfileDetailsApi api = new ArtistProfileDetailsApi(getActivity(), this);
        api.userprofile(sessionManager.getToken());
        txt_logout.setOnClickListener(this);
        txt_editprofile.setOnClickListener(this);
        ly_artist_aboutapp.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        txt_logout = view.findViewById(R.id.txt_artist_logout);
        txt_follower_count = view.findViewById(R.id.txt_profile_follower_count);
        txt_editprofile = view.findViewById(R.id.txt_profile_editprofile);
        ly_artist_aboutapp = view.findViewById(R.id.ly_artist_aboutapp);
        txt_artistname = view.findViewById(R.id.txt_artistName);
        iv_profile = view.findViewById(R.id.iv_artistprofilepic);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_artist_logout:
                // The listener is built for each tap on logout, so repeated taps send repeated
                // logout requests.
                ArtistLogoutApi artistLogoutApi = new ArtistLogoutApi(getActivity(), new ArtistLogoutApi.onArtistLogoutListener() {
                    @Override
                    public void onArtistLogoutSuccess(String msg) {
                        // Each stored session value, including the token these requests read, is
                        // set to an empty string before the login screen opens.
                        sessionManager.setemail("");
                        sessionManager.setProfilepic("");
                        sessionManager.setFullName("");
                        sessionManager.setBirthdate("");
                        sessionManager.setGender("");
                        sessionManager.setToken("");
                        sessionManager.setUserId("");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Used together, NEW_TASK and CLEAR_TASK end every activity in the current
                        // task, so pressing back on the login screen cannot return to the artist
                        // screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    // On either failure the session and the screen stay as they were, and no
                    // message is shown.
                    @Override
                    public void onArtistLogoutFailed(String msg) {

                    }

                    @Override
                    public void onArtistLogoutServerFailed(String msg) {

                    }
                });
                // The token is read when the request is sent and is cleared only after the server
                // confirms the logout.
                artistLogoutApi.logout(sessionManager.getToken());
                break;
            case R.id.txt_profile_editprofile:
                startActivity(new Intent(getActivity(), ArtistEditProfileActivity.class));
                break;
            case R.id.ly_artist_aboutapp:
                startActivity(new Intent(getActivity(), AboutAppActivity.class));
                break;
        }
    }

    /**
     * Same header filling as on the home dashboard; only the name, picture and follower count are
     * used.
     */
    @Override
    public void onArtistProfileSuccess(String message, String email, String profilepic, String name, String gender, String birth_date, String description, String follower_count) {
        txt_artistname.setText(name);
        Glide.with(this).load(profilepic).apply(new RequestOptions().circleCrop()).into(iv_profile);
        txt_follower_count.setText(follower_count + " Followers");
        // Tapping the count opens the follower list, and the tap only works after a profile
        // response has arrived.
        txt_follower_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ArtistFolloweActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A failed profile request leaves the header empty or showing its last values, and no message
     * is shown.
     */
    @Override
    public void onArtistProfileFailed(String msg) {

    }

    @Override
    public void onArtistProfileServerFailed(String msg) {

    }

    /**
     * The host may call this before onCreateView has created sessionManager. In that case no
     * request is made, and the profile loads when the view is created.
     */
    @Override
    public void onBuyMusicUpdate() {
        if (sessionManager != null) {
            ArtistProfileDetailsApi api = new ArtistProfileDetailsApi(getActivity(), this);
            api.userprofile(sessionManager.getToken());
        }

    }
}
