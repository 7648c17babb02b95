/*
 * Shows the category grid, fetched once per view from SearchCategoryListApi, with a progress
 * spinner that every callback hides. Taps move forward within the same fragment manager. The
 * search text opens SearchFragment, and a category opens SearchCategorySongFragment with its id,
 * name and image. Each replaces this fragment in fy_search with a back-stack entry, so Back
 * returns here and the grid is requested again.
 */
package com.velravio.user.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.SearchCategoryAdapter;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CategoryModel;
import com.velravio.user.volley.SearchCategoryListApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * Root of the Search tab (fy_search): the search box, which opens SearchFragment in free mode,
 * over a grid of the genre categories. A category opens its songs, albums, videos and catch-ups.
 */
public class SearchCategoryFragment extends Fragment implements View.OnClickListener, SearchCategoryAdapter.onSearchCategoryListener, SearchCategoryListApi.onSearchCategoryListener {

    private ProgressBar progressBar;
    private RecyclerView recycleView;
    private TextView txt_search;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_category, container, false);
        sessionManager = new SessionManager(getActivity());

        progressBar = view.findViewById(R.id.pb_searchcategory);
        Wave wave = new Wave();
        // Tints the wave spinner with the accent colour before it is ever shown.
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressBar.setIndeterminateDrawable(wave);
        txt_search = view.findViewById(R.id.txt_searchcategory_search);
        recycleView = view.findViewById(R.id.ry_searchcategory);
        // Lays the categories out two per row.
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        txt_search.setOnClickListener(this);

        // Shown before the request; the success callback and both failure callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);
        new SearchCategoryListApi(getActivity(), this).search(sessionManager.getToken());
        return view;
    }

    @Override
    public void onClick(View v) {
        // getFragmentManager is the manager holding this fragment in fy_search, so the search
        // screen stacks within the Search tab.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        // Stored as the text "false" rather than a boolean, so it has to be read back with
        // getString.
        bundle.putString("isBuyMusic", String.valueOf(false));
        searchFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fy_search, searchFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onSearchClick(String id, String name, String image) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SearchCategorySongFragment fragment = new SearchCategorySongFragment();
        Bundle bundle = new Bundle();
        // These three keys are the ones SearchCategorySongFragment reads from its arguments.
        bundle.putString("category_id", id);
        bundle.putString("category_name", name);
        bundle.putString("category_image", image);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fy_search, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onSearchCategorySuccess(ArrayList<CategoryModel> list) {
        progressBar.setVisibility(View.GONE);
        // Builds a new adapter for each reply, so the grid shows only the latest list.
        recycleView.setAdapter(new SearchCategoryAdapter(getActivity(), list, this));
    }

    @Override
    public void onSearchCategoryFailed(String error) {
        progressBar.setVisibility(View.GONE);
        // The activity is null once the fragment is detached; the toast is skipped then.
        if (getActivity() != null)
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSearchCategoryServerFAiled(String errror) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null)
            Toast.makeText(getActivity(), errror, Toast.LENGTH_SHORT).show();
    }
}
