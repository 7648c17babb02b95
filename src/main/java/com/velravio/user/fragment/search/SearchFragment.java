/*
 * Live search screen: each edit of the search field sends a SearchApi request with the session
 * token and the text, and a reply that still matches the field fills the RecyclerView through a
 * new SearchAdapter. Taps on results open album or artist detail fragments, or the song options
 * activity. Fragments go in the buy-music container when isBuyMusic is "true" and in the search
 * container otherwise. A reply saying the session is unauthenticated clears stored session and
 * card fields, stops the audio and video players and restarts at the login screen.
 */
package com.velravio.user.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.activity.OptionActivity;
import com.velravio.user.adapter.SearchAdapter;
import com.velravio.user.fragment.album.AlbumDetailsFragment;
import com.velravio.user.fragment.artists.ArtistAlbumFragment;
import com.velravio.user.fragment.artists.NewArtistDetailFragment;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AudioModel;
import com.velravio.user.model.SearchModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.SearchApi;

import java.util.ArrayList;

public class SearchFragment extends Fragment {

    private ImageView iv_back, iv_searchclose;
    private EditText ed_seachmain;
    private LinearLayout ly_searchNofound;
    private RecyclerView recycleView;
    /**
     * Read from the "isBuyMusic" argument and compared with "true", ignoring case, to choose the
     * fragment container and the flag passed to SearchApi.search; it stays null when no arguments
     * are given.
     */
    private String isBuyMusic;
    /**
     * Supplies the token sent with each search, and is cleared on an unauthenticated reply.
     */
    SessionManager sessionManager;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            isBuyMusic = getArguments().getString("isBuyMusic");
        }
        // initUI must run before the listeners below are set, because it assigns iv_back and
        // iv_searchclose.
        initUI(view);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity, so its back stack decides which screen comes next.
                getActivity().onBackPressed();
            }
        });

        iv_searchclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which sends a search for the empty field
                // like any other edit.
                ed_seachmain.setText("");
            }
        });
        return view;
    }

    private void initUI(View view) {
        ed_seachmain = view.findViewById(R.id.ed_seachmain);
        iv_back = view.findViewById(R.id.iv_searchBack);
        iv_searchclose = view.findViewById(R.id.iv_searchclose);
        ly_searchNofound = view.findViewById(R.id.ly_searchNofound);

        recycleView = view.findViewById(R.id.ry_allsearch);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Vertical linear layout; no adapter is attached until the first matching successful
        // reply.
        recycleView.setLayoutManager(manager);

        ed_seachmain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every character change, including deletions and the clear button. Each
            // change builds a new SearchApi and sends a new request. Earlier requests are not
            // cancelled, so replies can arrive out of order; a reply whose query no longer
            // matches the field text is ignored.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown on any change, even one that empties the field; nothing
                // in this class hides it again.
                iv_searchclose.setVisibility(View.VISIBLE);
                final String query = s.toString();
                SearchApi searchApi = new SearchApi(getActivity(), new SearchApi.onSearchListener() {
                    @Override
                    public void onSearchSuccess(ArrayList<SearchModel> arrayList, ArrayList<AudioModel> audiolist) {
                        if (!query.equals(ed_seachmain.getText().toString())) {
                            return;
                        }
                        // Shows the list and hides the no-results layout, undoing the state a
                        // matching failure may have set.
                        recycleView.setVisibility(View.VISIBLE);
                        ly_searchNofound.setVisibility(View.GONE);
                        // Drops child views left by the previous adapter before a new one replaces
                        // it.
                        recycleView.removeAllViews();
                        // A new adapter is built for every reply from both result lists, and it
                        // also receives isBuyMusic, which it hands back in onArtistsClick.
                        SearchAdapter searchAdapter = new SearchAdapter(getActivity(), arrayList, audiolist, isBuyMusic, new SearchAdapter.onSearchListener() {
                            @Override
                            public void onSongClick(String albumid) {
                                if (isBuyMusic.equalsIgnoreCase("true")) {
                                    // fy_buymusic is used when isBuyMusic is "true" ignoring case,
                                    // and addToBackStack lets back return to the search screen.
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
                                    Bundle args1 = new Bundle();
                                    args1.putString("id", albumid);
                                    args1.putString("whichplay", "searchalbum");
                                    albumDetailsFragment.setArguments(args1);
                                    fragmentTransaction.replace(R.id.fy_buymusic, albumDetailsFragment);

                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                } else {
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
                                    Bundle args1 = new Bundle();
                                    args1.putString("id", albumid);
                                    args1.putString("whichplay", "searchalbum");
                                    albumDetailsFragment.setArguments(args1);
                                    fragmentTransaction.replace(R.id.fy_search, albumDetailsFragment);

                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }
                            }

                            @Override
                            public void onAlbumClick(String id, String title, String image, String like) {
                                if (isBuyMusic.equalsIgnoreCase("true")) {
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
                                    Bundle args1 = new Bundle();
                                    args1.putString("id", id);
                                    args1.putString("whichplay", "searchalbum");
                                    albumDetailsFragment.setArguments(args1);
                                    fragmentTransaction.replace(R.id.fy_buymusic, albumDetailsFragment);

                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                } else {
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
                                    Bundle args1 = new Bundle();
                                    args1.putString("id", id);
                                    args1.putString("whichplay", "searchalbum");
                                    albumDetailsFragment.setArguments(args1);
                                    fragmentTransaction.replace(R.id.fy_search, albumDetailsFragment);

                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }
                            }

                            @Override
                            public void onArtistsClick(String artsitsTd, String title, String image, String follow, String isBuyMusic) {
                                if (isBuyMusic.equalsIgnoreCase("true")) {
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    ArtistAlbumFragment artistAlbumFragment = new ArtistAlbumFragment();
                                    Bundle args1 = new Bundle();
                                    args1.putString("artistId", artsitsTd);
                                    args1.putString("artistImage", image);
                                    args1.putString("artistTitle", title);
                                    args1.putString("isBuyMusic", String.valueOf(true));
                                    args1.putString("whichplay", "artists");
                                    artistAlbumFragment.setArguments(args1);
                                    fragmentTransaction.replace(R.id.fy_buymusic, artistAlbumFragment);

                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                } else {
                                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                    NewArtistDetailFragment newArtistDetailFragment = new NewArtistDetailFragment();
                                    Bundle args1 = new Bundle();
                                    args1.putString("artistId", artsitsTd);
                                    args1.putString("artistImage", image);
                                    args1.putString("artistTitle", title);
                                    args1.putString("artistFollow", follow);
                                    args1.putString("whichplay", "searchartists");
                                    newArtistDetailFragment.setArguments(args1);
                                    fragmentTransaction.replace(R.id.fy_search, newArtistDetailFragment);

                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                }
                            }

                            @Override
                            public void onSongOptionClick(String songid, String isbuy) {
                                Intent intent = new Intent(getActivity(), OptionActivity.class);
                                intent.putExtra("songid", songid);
                                intent.putExtra("playlist_id", "");
                                if (isbuy.equalsIgnoreCase("Singles"))
                                    intent.putExtra("type", "single");
                                else
                                    intent.putExtra("type", "song");
                                intent.putExtra("whichplay", "song");
                                startActivity(intent);
                            }
                        });
                        recycleView.setAdapter(searchAdapter);
                    }

                    @Override
                    public void onSearchFailed(String failed) {
                        // The failure text must equal the unauthenticated string resource,
                        // ignoring case, to trigger logout.
                        if (failed.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {

                            // Clears the token, the remember flag and the stored card details.
                            sessionManager.setToken("");
                            sessionManager.setBoolenRemeder(String.valueOf(false));
                            sessionManager.setCardNumber("");
                            sessionManager.setMonthyear("");
                            sessionManager.setCvc("");
                            sessionManager.setZipcode("");

                            // A playing audio track gets PlayPauseBackgroud on a fresh
                            // PlayerHelper with empty callbacks; a player that is not playing is
                            // stopped, reset, released and its static field set to null.
                            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                                PlayerHelper playerHelper = new PlayerHelper(getActivity(), new onPlayerListener() {
                                    @Override
                                    public void onSongComepleted() {

                                    }

                                    @Override
                                    public void onShuffleSongComepleted() {

                                    }
                                });
                                playerHelper.PlayPauseBackgroud();
                            } else {

                                if (PlayerHelper.mediaPlayer != null) {
                                    PlayerHelper.mediaPlayer.stop();
                                    PlayerHelper.mediaPlayer.reset();
                                    PlayerHelper.mediaPlayer.release();
                                    PlayerHelper.mediaPlayer = null;
                                }
                            }
                            // The video player is released and the drag panel closed whenever a
                            // video player exists.
                            if (TopFragment.mMediaPlayer != null) {
                                TopFragment.mMediaPlayer.stop();
                                TopFragment.mMediaPlayer.reset();
                                TopFragment.mMediaPlayer.release();
                                TopFragment.mMediaPlayer = null;
                                MainActivity.dragView.close();
                            }
                            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK finishes the activities of the existing
                            // task, so login becomes the root and back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        // Any failure for the current text, not only the unauthenticated one,
                        // switches to the no-results layout.
                        if (query.equals(ed_seachmain.getText().toString())) {
                            recycleView.setVisibility(View.GONE);
                            ly_searchNofound.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSearchServerFailed(String serverfailed) {

                    }
                });

                // The boolean argument mirrors isBuyMusic; the full field text is sent, so an
                // empty field goes out as an empty query.
                if (isBuyMusic.equalsIgnoreCase("true"))
                    searchApi.search(sessionManager.getToken(), s.toString(), true);
                else
                    searchApi.search(sessionManager.getToken(), s.toString(), false);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ed_seachmain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key toggles the soft keyboard, which hides it while it is open, and
                // returning true consumes the action; other actions return false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    return true;
                }
                return false;
            }
        });
    }
}
