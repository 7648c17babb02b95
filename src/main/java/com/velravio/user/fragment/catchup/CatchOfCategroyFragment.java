/*
 * Lists the catch-up items of one category and searches within it, using one linear list for both.
 * The category id comes from the fragment arguments. CatchOfCategroyApi loads the first page, and
 * the endless scroll listener asks either that api or the current SearchCategroyCatchupApi for the
 * next page, depending on isCatchSearch. Any change to the search box empties mainArraylist and
 * starts over: non-empty text begins a new search and empty text reloads the plain list.
 * searchGeneration is captured by each search listener and drops replies from searches that are no
 * longer current.
 */
package com.velravio.user.fragment.catchup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.CatchUpAdapter;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CatchUpModel;
import com.velravio.user.volley.CatchOfCategroyApi;
import com.velravio.user.volley.SearchCategroyCatchupApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class CatchOfCategroyFragment extends Fragment implements CatchOfCategroyApi.onCatchofCategoryListener, View.OnClickListener, SearchCategroyCatchupApi.onSearchCategoryCatchupListener {

    /**
     * Holds either plain category items or search results, whichever mode is active; both kinds of
     * reply append here.
     */
    ArrayList<CatchUpModel> mainArraylist = new ArrayList<>();

    private LinearLayoutManager manager;
    private ProgressBar progressbar;
    private RecyclerView recycleView;
    private CatchUpAdapter adapter;
    private ImageView iv_back;
    private EditText ed_search;
    private SearchCategroyCatchupApi searchCategroyCatchupApi;
    /**
     * Incremented on every change to the search box, including clearing it; a search listener
     * keeps the value it was created with.
     */
    private int searchGeneration;
    /**
     * Static and shared by all instances; true while the box holds text.
     */
    public static boolean isCatchSearch;
    private String category_id;
    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_of_categroy, container, false);
        sessionManager = new SessionManager(getActivity());

        initUI(view);

        // With no arguments, category_id stays null and is passed to the api calls as it is.
        if (getArguments() != null) {
            category_id = getArguments().getString("category_id");
        }

        mainArraylist.clear();
        adapter = new CatchUpAdapter(getActivity(), mainArraylist);
        recycleView.setAdapter(adapter);
        progressbar.setVisibility(View.VISIBLE);
        // Final so the scroll listener and the text watcher share this object for paging and
        // reloading.
        final CatchOfCategroyApi catchOfCategroyApi = new CatchOfCategroyApi(getActivity(), this);
        catchOfCategroyApi.onCatchOfCategory(sessionManager.getToken(), category_id, true);

        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Because isCatchSearch is static, it can be true before this instance has built a
                // search api; the null check falls back to plain paging in that case.
                if (!isCatchSearch || searchCategroyCatchupApi == null) {
                    catchOfCategroyApi.nextCont(sessionManager.getToken(), category_id, true);
                } else {
                    // Passes the current box text so the next page matches the query whose results
                    // are shown.
                    searchCategroyCatchupApi.nextCont(sessionManager.getToken(), category_id, ed_search.getText().toString());
                }
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke empties the list and starts a new search on a fresh api object.
                // Replies that belong to an earlier search are ignored when they arrive.
                if (!s.toString().equalsIgnoreCase("")) {
                    isCatchSearch = true;
                    mainArraylist.clear();
                    adapter.notifyDataSetChanged();
                    // Each search gets a new api object and a listener stamped with the
                    // incremented generation, e.g. "a" gets 1 and "ab" gets 2.
                    searchCategroyCatchupApi = new SearchCategroyCatchupApi(getActivity(), searchListener(++searchGeneration));
                    searchCategroyCatchupApi.onSearchCategoryCatchup(sessionManager.getToken(), category_id,
                            s.toString());

                } else {
                    // Clearing the box switches paging back to the plain list and reloads it.
                    isCatchSearch = false;
                    // Raising the generation makes any pending search reply fail the check in
                    // searchListener, so it cannot append to the reloaded plain list. Example: "x"
                    // ran as 1, and clearing makes it 2.
                    searchGeneration++;
                    mainArraylist.clear();
                    adapter.notifyDataSetChanged();
                    // Starts again from the first page rather than calling nextCont, since the
                    // list was just emptied.
                    catchOfCategroyApi.onCatchOfCategory(sessionManager.getToken(), category_id, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        iv_back.setOnClickListener(this);


        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_catchup_of_category);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        iv_back = view.findViewById(R.id.iv_catchupfcategory_back);
        ed_search = view.findViewById(R.id.ed_search_categorycatchup);
        recycleView = view.findViewById(R.id.ry_catchup_of_category);

        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    /**
     * Wraps the fragment's own search handlers. Success, failure and server failure are each
     * forwarded only while the captured generation still equals searchGeneration.
     */
    private SearchCategroyCatchupApi.onSearchCategoryCatchupListener searchListener(final int generation) {
        return new SearchCategroyCatchupApi.onSearchCategoryCatchupListener() {
            @Override
            public void onSearchCategoryCatchupSuccess(ArrayList<CatchUpModel> list) {
                if (generation == searchGeneration) {
                    CatchOfCategroyFragment.this.onSearchCategoryCatchupSuccess(list);
                }
            }

            @Override
            public void onSearchCategoryCatchupFailed(String message) {
                if (generation == searchGeneration) {
                    CatchOfCategroyFragment.this.onSearchCategoryCatchupFailed(message);
                }
            }

            @Override
            public void onSearchCategoryCatchupServerFailed(String message) {
                if (generation == searchGeneration) {
                    CatchOfCategroyFragment.this.onSearchCategoryCatchupServerFailed(message);
                }
            }
        };
    }

    @Override
    public void onCatchofCategorySuccess(ArrayList<CatchUpModel> catchUpModelArrayList) {
        progressbar.setVisibility(View.GONE);
        // Start is read before the add. Example: with 10 rows, a page of 10 reports positions 10
        // to 19 as inserted.
        int start = mainArraylist.size();
        mainArraylist.addAll(catchUpModelArrayList);
        // Report the rows just added, starting at the first new position.
        adapter.notifyItemRangeInserted(start, catchUpModelArrayList.size());

    }

    @Override
    public void onCatchofCategoryFailed(String message) {
        // Hides the spinner and shows the message; existing rows stay.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCatchofCategoryServerFailed(String message) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The back icon passes the tap to the activity's back handling.
        switch (v.getId()) {
            case R.id.iv_catchupfcategory_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onSearchCategoryCatchupSuccess(ArrayList<CatchUpModel> catchUpModelArrayList) {
        progressbar.setVisibility(View.GONE);
        mainArraylist.addAll(catchUpModelArrayList);
        // Start is derived after the add: 0 rows plus a reply of 4 gives 4 - 4 = 0, so rows 0 to 3
        // are inserted.
        adapter.notifyItemRangeInserted(mainArraylist.size() - catchUpModelArrayList.size(), catchUpModelArrayList.size());

    }

    @Override
    public void onSearchCategoryCatchupFailed(String message) {
        // Only reached for the current generation; it hides the spinner and shows the message.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSearchCategoryCatchupServerFailed(String message) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
