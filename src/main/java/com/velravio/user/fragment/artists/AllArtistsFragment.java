/*
 * Lists artists in a two-column grid, loading either the paid artist list or the popular artist
 * list depending on the "isPaid" argument, and loads more pages as the user scrolls. Each API
 * client reports back through a listener callback here, which appends rows to mainArrayList, the
 * list the adapter also holds, and announces the inserted range. Tapping an artist opens
 * ArtistAlbumFragment in the buy-music container for paid artists, or NewArtistDetailFragment in
 * the home container otherwise. An unauthenticated error clears the stored session, stops audio
 * and video, and restarts the app at the login screen.
 */
package com.velravio.user.fragment.artists;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.ArtistsAdapter;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.ArtistsModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.ArtistsApi;
import com.velravio.user.volley.PaidArtistApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class AllArtistsFragment extends Fragment implements ArtistsApi.onArtistsListener, ArtistsAdapter.onArtsitsListener , PaidArtistApi.onPaidArtistListener {

    /**
     * Created only when isPaid is not "true"; the scroll listener uses the same test, so it only
     * calls whichever client was created.
     */
    private ArtistsApi artistsApi;

    private ProgressBar progressbar;

    private RecyclerView recycleView;

    private GridLayoutManager manager;

    private ArtistsAdapter adapter;

    /**
     * Holds the adapter's rows. Only the success callbacks append to it, so adapter positions
     * follow its order.
     */
    ArrayList<ArtistsModel> mainArrayList = new ArrayList<>();

    private ImageView iv_back;

    private TextView txt_artistsname;

    SessionManager sessionManager;

    /**
     * Raw argument string, compared case-insensitively with "true"; every other value selects the
     * popular artist list.
     */
    private String isPaid;

    /**
     * Created only when isPaid equals "true", which pairs it with the paid branch of the scroll
     * listener.
     */
    private PaidArtistApi paidArtistApi;

    public AllArtistsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_all_artists, container, false);

        sessionManager = new SessionManager(getActivity());

        // Runs before the adapter and scroll listener are set up, because both use recycleView and
        // manager, which initUI assigns.
        initUI(view);

        // isPaid must be read here, before the branch below uses it.
        if (getArguments() != null) {
            isPaid = getArguments().getString("isPaid");
        }

        // The field outlives the view, so when the view is rebuilt from the back stack the old
        // rows are dropped before the first page loads again.
        mainArrayList.clear();
        adapter = new ArtistsAdapter(getActivity(), mainArrayList, true, this);
        recycleView.setAdapter(adapter);


        progressbar.setVisibility(View.VISIBLE);

        // Chooses the title text and the API client. Only one of the two clients exists for the
        // lifetime of this view.
        if (isPaid.equalsIgnoreCase("true")){

            txt_artistsname.setText(R.string.all_paid_artists);

            paidArtistApi = new PaidArtistApi(getActivity() , AllArtistsFragment.this);
            paidArtistApi.onPaidArtist(sessionManager.getToken() , true , false );

        }else {

            txt_artistsname.setText(getResources().getText(R.string.popular_artists));
            artistsApi = new ArtistsApi(getActivity(), AllArtistsFragment.this);
            artistsApi.artists(sessionManager.getToken() ,true );

        }




        // The listener watches the grid's GridLayoutManager and asks the client for the next page
        // when scrolling nears the end.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {


                // Branches on the same isPaid test as the first request, so nextCont always goes
                // to the client that fetched the first page.
                if (isPaid.equalsIgnoreCase("true")){
                    paidArtistApi.nextCont(sessionManager.getToken(), true , false);
                }else {
                    artistsApi.nextCont(sessionManager.getToken() , true );
                }

            }

        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_allartist);
        // A Wave spinner drawable tinted with the accent colour replaces the default progress
        // indicator.
        Wave magneticIndeterminateDrawable = new Wave();
        magneticIndeterminateDrawable.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(magneticIndeterminateDrawable);

        txt_artistsname = view.findViewById(R.id.txt_allartistsTabtitle);
        iv_back = view.findViewById(R.id.iv_allartistsBacl);
        recycleView = view.findViewById(R.id.ry_allArtists);
        // Two columns per row.
        manager = new GridLayoutManager(getActivity(), 2);
        recycleView.setLayoutManager(manager);

    }

    /**
     * Called by ArtistsApi for the first page and for each later page. Each batch goes onto the
     * end of the list.
     */
    @Override
    public void onArtistsSuccess(ArrayList<ArtistsModel> arraylist) {
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(arraylist);
        // The list size already includes the new rows, so the inserted range starts at the size
        // minus the number of new rows. For example, 10 old rows plus 10 new ones inserts at 10.
        adapter.notifyItemRangeInserted(mainArrayList.size() - arraylist.size(), arraylist.size());
    }

    /**
     * Only the unauthenticated message starts the sign-out below. Any other error just hides the
     * spinner, without a message.
     */
    @Override
    public void onArtistsFailed(String error) {


        // session rejected: clear stored data, stop playback and go to login

        if (error.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))){

            // Clears the token and the stored card fields, and turns off the remember flag, so the
            // next login starts from an empty session.
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            // A playing music player goes through PlayerHelper with empty completion callbacks. A
            // player that exists but is not playing is stopped, reset, released and set to null
            // here.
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
            } else if (PlayerHelper.mediaPlayer != null) {
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }

            // The video player is torn down whenever it exists, playing or paused, and then the
            // drag panel is closed.
            if (TopFragment.mMediaPlayer != null) {

                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;

                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // NEW_TASK with CLEAR_TASK clears the current task, so Back from the login screen
            // cannot return to the signed-out screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


        }

        // Runs for every error, unauthenticated or not.
        progressbar.setVisibility(View.GONE);


    }

    @Override
    public void onArtistsServerFailed(String error) {
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Builds the next screen's arguments from the tapped row. addToBackStack lets Back return to
     * this grid.
     */
    @Override
    public void onArtistsClick(String artsitsTd, String title, String image, String follow) {

        if (isPaid.equalsIgnoreCase("true")){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            ArtistAlbumFragment fragment = new ArtistAlbumFragment();
            Bundle bundle = new Bundle();
            bundle.putString("artistId",artsitsTd);
            bundle.putString("artistImage",image);
            bundle.putString("artistTitle",title);
            // ArtistAlbumFragment reads "isBuyMusic" as its paid flag. Passing "artists" as
            // whichplay makes it open albums in the buy-music container.
            bundle.putString("isBuyMusic" , String.valueOf(true));
            bundle.putString("whichplay","artists");
            fragment.setArguments(bundle);
            transaction.replace(R.id.fy_buymusic, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        }else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            NewArtistDetailFragment fragment = new NewArtistDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("artistId" , artsitsTd);
            bundle.putString("artistImage" , image);
            bundle.putString("artistTitle", title);
            // Only the free branch forwards the follow state.
            bundle.putString("artistFollow" , follow );
            bundle.putString("whichplay" , "artists");
            fragment.setArguments(bundle);
            transaction.replace(R.id.fy_home, fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }


    /**
     * Called by PaidArtistApi for the first page and each later page.
     */
    @Override
    public void onPaidArtistSuccess(ArrayList<ArtistsModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(arrayList);
        // Same range arithmetic as the free list: the range starts at the first newly added row.
        adapter.notifyItemRangeInserted(mainArrayList.size() - arrayList.size(), arrayList.size());
    }

    /**
     * Runs the same sign-out sequence as onArtistsFailed. Other errors only hide the spinner.
     */
    @Override
    public void onPaidArtistFailed(String error) {


        // session rejected: clear stored data, stop playback and go to login

        if (error.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))){

            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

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

        progressbar.setVisibility(View.GONE);

    }

    /**
     * Hides the spinner without showing the error text.
     */
    @Override
    public void onPaidArtistServerFailed(String error) {
        progressbar.setVisibility(View.GONE);
    }
}
