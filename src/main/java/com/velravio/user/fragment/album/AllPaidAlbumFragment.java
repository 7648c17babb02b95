/*
 * Lists priced albums in a three-column grid that grows on scroll, and opens a tapped album in the
 * fy_buymusic container. onCreateView builds the grid, binds Albumdapter to mainArrayList and
 * makes the first PaidAlbumApi request; the scroll listener reuses that API object for nextCont.
 * The fragment is both the API listener and the adapter's click listener, so replies append to the
 * shared list and taps arrive in onAlbumClick. Failures hide the spinner, and only
 * onPaidAlbumFailed shows a message.
 */
package com.velravio.user.fragment.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.Albumdapter;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AlbumModel;
import com.velravio.user.model.SubCategroyModel;
import com.velravio.user.volley.PaidAlbumApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * "See all" of the Buy-music albums (fy_buymusic): every priced album with its price, paged on
 * scroll. A tap opens the album, where it is paid for.
 */
public class AllPaidAlbumFragment extends Fragment implements PaidAlbumApi.onPaidAllAlbumListnener, Albumdapter.onAlbumListener {

    private ProgressBar progressbar;
    private Albumdapter adapter;
    SessionManager sessionManager;
    /**
     * Shared with the adapter; a field, so it outlives the view when the fragment goes to the back
     * stack.
     */
    ArrayList<AlbumModel> mainArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_paid_album, container, false);
        sessionManager = new SessionManager(getActivity());
        progressbar = view.findViewById(R.id.pb_allPaidAlbum);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        view.findViewById(R.id.iv_allPaidAlbumBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        RecyclerView recycleView = view.findViewById(R.id.ry_allPaidAlbum);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recycleView.setLayoutManager(manager);

        // Needed because the list survives view re-creation: coming back from an album with 20
        // rows loaded would otherwise refetch page one and show 20 plus the new rows.
        mainArrayList.clear();
        adapter = new Albumdapter(getActivity(), mainArrayList, false, true, this);
        recycleView.setAdapter(adapter);
        progressbar.setVisibility(View.VISIBLE);
        // Final so the scroll listener can capture it; the first page and every later one come
        // from this one instance.
        final PaidAlbumApi albumApi = new PaidAlbumApi(getActivity(), this);
        albumApi.onPaidAlbum(sessionManager.getToken(), true);
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Page numbers from the helper are ignored; the API object is asked for the next
                // page with the token alone.
                albumApi.nextCont(sessionManager.getToken(), true);
            }
        });
        return view;
    }

    @Override
    public void onAlbumClick(String album_id, String album_title, String album_image, String like) {
        // The replace goes on the back stack, so back returns here, where onCreateView clears the
        // list and reloads from page one.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        AlbumDetailsFragment albumDetailsFragment = new AlbumDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", album_id);
        // Passed as whichplay to AlbumDetailsFragment; AllAlbumFragment passes "album".
        bundle.putString("whichplay", "paidalbum");
        albumDetailsFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fy_buymusic, albumDetailsFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onPaidAllAlbumSuccess(ArrayList<AlbumModel> allAlbumArrayList) {
        // Each page is appended to the grid's list, then the adapter is told.
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(allAlbumArrayList);
        adapter.notifyDataSetChanged();
    }

    /** Only BuyMusicFragment asks for the home album set. */
    @Override
    public void onPaidAlbumSuccess(ArrayList<SubCategroyModel> subArrayList) {
    }

    @Override
    public void onPaidAlbumFailed(String failed) {
        progressbar.setVisibility(View.GONE);
        // A reply can arrive after the fragment is detached, when getActivity() is null.
        if (getActivity() != null)
            Toast.makeText(getActivity(), failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaidAlbumServerFailed(String failed) {
        // Only hides the spinner; no message is shown.
        progressbar.setVisibility(View.GONE);
    }
}
