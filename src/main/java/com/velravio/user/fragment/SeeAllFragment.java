package com.velravio.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * A "see all" screen of a Home row (fragment_see_all): a title, a back arrow and a grid filled page
 * by page. A subclass gives the title, the columns, the adapter over mainArrayList and the two loads,
 * and hands its list replies to onPageLoaded / onPageFailed.
 */
public abstract class SeeAllFragment<T> extends Fragment {

    private ProgressBar progressbar;
    protected final ArrayList<T> mainArrayList = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;
    protected SessionManager sessionManager;

    protected abstract CharSequence title();

    protected abstract int spanCount();

    protected abstract RecyclerView.Adapter<?> createAdapter();

    /** Requests the first page. */
    protected abstract void loadFirst();

    /** Requests the next page. */
    protected abstract void loadMore();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_all, container, false);
        sessionManager = new SessionManager(getActivity());
        progressbar = view.findViewById(R.id.pb_seeall);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        TextView txt_title = view.findViewById(R.id.txt_seeall_title);
        RecyclerView recycleView = view.findViewById(R.id.ry_seeall);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount());
        recycleView.setLayoutManager(manager);
        txt_title.setText(title());
        // The list is emptied first: a view re-created from the back stack loads again from page one.
        mainArrayList.clear();
        adapter = createAdapter();
        recycleView.setAdapter(adapter);

        progressbar.setVisibility(View.VISIBLE);
        loadFirst();
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMore();
            }
        });

        ((ImageView) view.findViewById(R.id.iv_seeall_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    protected void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fy_home, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    protected void onPageLoaded(ArrayList<T> page) {
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(page);
        adapter.notifyDataSetChanged();
    }

    /** An unauthenticated reply signs the user out. */
    protected void onPageFailed(String msg) {
        ForcedLogout.onUnauthenticated(getActivity(), msg);
        progressbar.setVisibility(View.GONE);
    }
}
