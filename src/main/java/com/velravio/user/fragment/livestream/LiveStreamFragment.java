/*
 * Root of the video tab, with two stream lists, live and upcoming. Each list is filled once by its
 * own request and drawn by a LiveStreamAdapter; the two adapters differ only in the upcoming flag.
 * Both adapters report taps back to this class, which opens the stream screen for a free stream or
 * PayAndWatchDialog for a paid one. Every screen opened from here replaces the fy_video container
 * and goes on the back stack, so back returns to these lists.
 */
package com.velravio.user.fragment.livestream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.LiveStreamAdapter;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.catchup.CatchCategoryFragment;
import com.velravio.user.fragment.catchup.CatchUpFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.LiveStreamModel;
import com.velravio.user.volley.LiveStreamApi;
import com.velravio.user.volley.UpcomingLiveStreamApi;

import java.util.ArrayList;

/**
 * Root of the video tab (fy_video): the streams live now, the upcoming ones, and the way into the
 * catch-up shows and their categories.
 */
public class LiveStreamFragment extends Fragment implements LiveStreamApi.onLiveStreamListener, UpcomingLiveStreamApi.onUpcomingLiveStreamListener, LiveStreamAdapter.onLiveStreamClickListener {

    /**
     * Shared by reference with their adapters; each reply appends to its list and then notifies
     * the adapter.
     */
    ArrayList<LiveStreamModel> liveList = new ArrayList<>();
    ArrayList<LiveStreamModel> upcomingList = new ArrayList<>();
    private LiveStreamAdapter liveAdapter, upcomingAdapter;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_stream, container, false);
        sessionManager = new SessionManager(getActivity());

        RecyclerView ry_live = view.findViewById(R.id.ry_livestream);
        ry_live.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Cleared because the fields outlive the view: returning from the back stack rebuilds the
        // view on this instance and fetches again, and without this the rows would be added a
        // second time.
        liveList.clear();
        liveAdapter = new LiveStreamAdapter(getActivity(), liveList, false, this);
        ry_live.setAdapter(liveAdapter);

        RecyclerView ry_upcoming = view.findViewById(R.id.ry_upcoming_livestream);
        ry_upcoming.setLayoutManager(new LinearLayoutManager(getActivity()));
        upcomingList.clear();
        // true marks this adapter as the upcoming list; both adapters send their taps to this
        // class.
        upcomingAdapter = new LiveStreamAdapter(getActivity(), upcomingList, true, this);
        ry_upcoming.setAdapter(upcomingAdapter);

        // The two requests run independently; either reply may arrive first, and each one touches
        // only its own list.
        new LiveStreamApi(getActivity(), this).onLiveStream(sessionManager.getToken(), false);
        new UpcomingLiveStreamApi(getActivity(), this).onUpcomingLiveStream(sessionManager.getToken(), false);

        view.findViewById(R.id.txt_catchup_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new CatchUpFragment());
            }
        });
        view.findViewById(R.id.txt_catchup_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new CatchCategoryFragment());
            }
        });
        return view;
    }

    /**
     * Replaces the video tab container and adds the change to the back stack so that back returns
     * here.
     */
    private void open(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fy_video, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onLiveStreamClick(String id) {
        // Only the stream id is passed on; the detail screen loads everything else itself.
        LiveStreamDetailFragment fragment = new LiveStreamDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("stream_id", id);
        fragment.setArguments(bundle);
        open(fragment);
    }

    /** The adapter passes the price second and the title third. */
    @Override
    public void onPayLiveStreamClick(String id, String price, String title) {
        PayAndWatchDialog payAndWatchDialog = new PayAndWatchDialog();
        Bundle bundle = new Bundle();
        // The dialog's keys are written exactly as shown: "Id" with a capital I, "type" set to
        // livestream and "MainTitle" fixed to Live Stream.
        bundle.putString("Id", id);
        bundle.putString("type", "livestream");
        bundle.putString("price", price);
        bundle.putString("title", title);
        bundle.putString("MainTitle", "Live Stream");
        payAndWatchDialog.setArguments(bundle);
        payAndWatchDialog.show(getActivity().getSupportFragmentManager(), "paynow");
    }

    @Override
    public void onLiveStreamSuccess(ArrayList<LiveStreamModel> liveStreamModelArrayList) {
        // Appended rather than replaced; the list starts empty because onCreateView cleared it.
        liveList.addAll(liveStreamModelArrayList);
        liveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveStreamFailed(String errorMessage) {
        // A reply can arrive after the fragment is detached, when getActivity is null and no toast
        // can be shown.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLiveStreamServerFailed(String errorMessage) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpcomingLiveStreamSuccess(ArrayList<LiveStreamModel> liveStreamModelArrayList) {
        // Fills the upcoming list the same way, independently of the live list.
        upcomingList.addAll(liveStreamModelArrayList);
        upcomingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpcomingLiveStreamFailed(String errorMessage) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpcomingLiveStreamServerFailed(String errorMessage) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }
}
