/*
 * Shows a paged list of catch-up items loaded through CatchUpListApi and handles its three result
 * callbacks. onCreateView builds the views and gives the adapter mainArraylist. onResume then
 * empties that list and creates a fresh CatchUpListApi to load the first page, and scrolling near
 * the end asks the same API object for more. Each successful page is appended and the adapter is
 * told the inserted range. An unauthenticated failure wipes the stored session and card values,
 * stops both media players and restarts at the login screen.
 */
package com.velravio.user.fragment.catchup;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LoginActivity;
import com.velravio.user.activity.MainActivity;
import com.velravio.user.adapter.CatchUpAdapter;
import com.velravio.user.fragment.videoFragment.TopFragment;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CatchUpModel;
import com.velravio.user.playerhelper.PlayerHelper;
import com.velravio.user.playerhelper.onPlayerListener;
import com.velravio.user.volley.CatchUpListApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * This fragment is the callback target for CatchUpListApi; onResume passes `this` when it builds
 * each API instance.
 */
public class CatchUpFragment extends Fragment implements CatchUpListApi.onCatchUpListListener {
    private ProgressBar progressbar;
    private CatchUpAdapter adapter;
    private ImageView iv_back;
    private RecyclerView recycleView;
    /**
     * The RecyclerView and the endless-scroll listener both use this manager, and the listener
     * reads positions from it to decide when to load more.
     */
    private LinearLayoutManager manager;
    /**
     * The adapter is built over this list and the list is then changed in place, so every change
     * here is followed by a notify call on the adapter.
     */
    ArrayList<CatchUpModel> mainArraylist = new ArrayList<>();
    /**
     * This stays null until the first onResume and is replaced on every resume, so onLoadMore
     * depends on onResume having run before the user can scroll.
     */
    private CatchUpListApi listApi;
    private TextView txt_nodata;
    SessionManager sessionManager;

    public CatchUpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_catch_up, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        mainArraylist.clear();
        adapter = new CatchUpAdapter(getActivity(), mainArraylist);
        recycleView.setAdapter(adapter);
        // The page and count arguments are ignored here; which batch comes next is left to
        // listApi, which receives only the current token.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                listApi.nextCont(sessionManager.getToken(), true);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the activity's own back handling rather than popping
                // this fragment directly.
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_catchuplist);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        iv_back = view.findViewById(R.id.iv_catchup_back);
        txt_nodata = view.findViewById(R.id.txt_nodata_catchup);
        recycleView = view.findViewById(R.id.ry_catchup);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onCatchUpListServerFailed(String msg) {
        progressbar.setVisibility(View.GONE);
        // The toast needs an attached activity, so it is skipped after detach; the spinner is
        // hidden in both cases.
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCatchUpListSuccess(ArrayList<CatchUpModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        mainArraylist.addAll(arrayList);
        // Items were appended to mainArraylist before this notify, so the inserted range starts
        // at the old size; with 10 old rows and 5 new, it starts at 10.
        adapter.notifyItemRangeInserted(mainArraylist.size() - arrayList.size(), arrayList.size());
        // This runs after appending, so the empty message reflects the whole list rather than just
        // this page; a first page of zero items leaves the size at 0 and shows it.
        if (mainArraylist.size() == 0) {
            txt_nodata.setVisibility(View.VISIBLE);
        } else
            txt_nodata.setVisibility(View.GONE);
    }

    @Override
    public void onCatchUpListFailed(String msg) {
        // Only a message equal, ignoring case, to the unauthenticated string starts the logout
        // path, and msg must be non-null for this call. Any other message only hides the spinner
        // and shows no toast.
        if (msg.equalsIgnoreCase(getResources().getString(R.string.unauthenticated))) {
            // The stored token, the flag and every saved card field are cleared so that nothing
            // from the old session is reused.
            sessionManager.setToken("");
            sessionManager.setBoolenRemeder(String.valueOf(false));
            sessionManager.setCardNumber("");
            sessionManager.setMonthyear("");
            sessionManager.setCvc("");
            sessionManager.setZipcode("");

            // If the shared background player is playing, it goes to PlayPauseBackgroud through a
            // throwaway PlayerHelper with empty callbacks; an existing player that is not playing
            // is released and its static reference cleared.
            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                PlayerHelper player = new PlayerHelper(getActivity(), new onPlayerListener() {
                    @Override
                    public void onSongComepleted() {

                    }

                    @Override
                    public void onShuffleSongComepleted() {

                    }
                });
                player.PlayPauseBackgroud();
            } else if (PlayerHelper.mediaPlayer != null) {
                PlayerHelper.mediaPlayer.stop();
                PlayerHelper.mediaPlayer.reset();
                PlayerHelper.mediaPlayer.release();
                PlayerHelper.mediaPlayer = null;
            }

            // The Top player is torn down whenever it exists, and the drag view is closed with
            // it.
            if (TopFragment.mMediaPlayer != null) {
                TopFragment.mMediaPlayer.stop();
                TopFragment.mMediaPlayer.reset();
                TopFragment.mMediaPlayer.release();
                TopFragment.mMediaPlayer = null;
                MainActivity.dragView.close();
            }

            Toast.makeText(getActivity(), "You are logged in from another device.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes the current task's activities, so pressing
            // back on the login screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The API object is built with the activity, so a resume without an attached activity
        // skips the whole reload.
        if (getActivity() != null) {
            progressbar.setVisibility(View.VISIBLE);
            // A new API object on every resume restarts paging from the first page, so rows
            // already shown are cleared from mainArraylist first.
            mainArraylist.clear();
            adapter.notifyDataSetChanged();
            listApi = new CatchUpListApi(getActivity(), this);
            listApi.onCatchUp(sessionManager.getToken(), true);
        }
    }
}
