/*
 * Shows catch-up categories in a three-column grid and lets the user search catch-up items in a
 * separate list. A VideoCategoryApi created in onCreateView loads the first page of categories.
 * The endless scroll listener asks the same object for later pages, and every reply is appended to
 * mainArrayList in onVideoCategorySuccess. Typing in the search box hides the grid, shows the
 * linear search list and starts a SearchCategroyCatchupApi whose replies fill searchArraylist.
 * Emptying the box swaps the lists back and reloads the categories. Tapping a category opens
 * CatchOfCategroyFragment for that id on the back stack.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.CatchUpAdapter;
import com.velravio.user.adapter.SearchCategoryAdapter;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CatchUpModel;
import com.velravio.user.model.CategoryModel;
import com.velravio.user.volley.SearchCategroyCatchupApi;
import com.velravio.user.volley.VideoCategoryApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * The fragment itself is the listener for the back button, category taps and both API callbacks,
 * so every reply and click is handled by the methods below.
 */
public class CatchCategoryFragment extends Fragment implements View.OnClickListener, SearchCategoryAdapter.onSearchCategoryListener, VideoCategoryApi.onVideoCategoryListener, SearchCategroyCatchupApi.onSearchCategoryCatchupListener
{
    private ImageView iv_back;
    /**
     * Category rows shown by SearchCategoryAdapter; each change to this list is followed by a
     * notify call on that adapter.
     */
    ArrayList<CategoryModel> mainArrayList = new ArrayList<>();
    private RecyclerView recycleView;
    private SearchCategoryAdapter adapter;
    private RecyclerView ry_search;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private GridLayoutManager manager;
    /**
     * Static, so its value is shared by every instance. It is true while the search box holds text
     * and false once the box is emptied.
     */
    public static boolean isCatchCategory;
    private EditText ed_search;
    ArrayList<CatchUpModel>searchArraylist=new ArrayList<>();
    private CatchUpAdapter catchUpAdapter;
    private SearchCategroyCatchupApi searchCategroyCatchupApi;
    /**
     * Number of the latest search; each non-empty keystroke increments it and stamps its own
     * request with the new value.
     */
    private int searchRequest;
    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_category, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        // onCreateView runs again on the same instance when the user comes back from the back
        // stack, so the old rows are dropped before the first page is requested again.
        mainArrayList.clear();
        adapter = new SearchCategoryAdapter(getActivity(), mainArrayList, this);
        recycleView.setAdapter(adapter);


        searchArraylist.clear();
        catchUpAdapter=new CatchUpAdapter(getActivity(),searchArraylist);
        ry_search.setAdapter(catchUpAdapter);

        progressBar.setVisibility(View.VISIBLE);
        // Final so the scroll listener and the text watcher can reuse this one object for paging
        // and for reloading after a search.
        final VideoCategoryApi categoryApi = new VideoCategoryApi(getActivity(), this);
        categoryApi.onVideoCategory(sessionManager.getToken(), "catchup", true);

        // Built with the grid manager, so initUI must run before this line; the page and count
        // arguments are not used, and each call just asks for the next page.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                categoryApi.nextCont(sessionManager.getToken(), "catchup", true);
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke. Typing "abc" sends three separate searches, each on a
                // new api object. Only the reply to the latest search is added; replies to
                // earlier keystrokes are ignored.
                if (!s.toString().equalsIgnoreCase("")) {
                    isCatchCategory = true;
                    // Search mode empties the category list, which is why clearing the box later
                    // has to reload categories from the first page.
                    mainArrayList.clear();
                    adapter.notifyDataSetChanged();
                    recycleView.setVisibility(View.GONE);
                    ry_search.setVisibility(View.VISIBLE);
                    searchArraylist.clear();
                    catchUpAdapter.notifyDataSetChanged();
                    // Example: typing "ab" stamps "a" with 1 and "b" with 2; if the reply for "a"
                    // arrives after "b" was typed, 1 != 2 and it is dropped.
                    final int request = ++searchRequest;
                    searchCategroyCatchupApi= new SearchCategroyCatchupApi(getActivity(), new SearchCategroyCatchupApi.onSearchCategoryCatchupListener() {
                        @Override
                        public void onSearchCategoryCatchupSuccess(ArrayList<CatchUpModel> catchUpModelArrayList) {
                            if (request == searchRequest) {
                                CatchCategoryFragment.this.onSearchCategoryCatchupSuccess(catchUpModelArrayList);
                            }
                        }

                        @Override
                        public void onSearchCategoryCatchupFailed(String message) {
                            // Failure replies are forwarded without the request check, so a
                            // failure from an older search still shows its toast.
                            CatchCategoryFragment.this.onSearchCategoryCatchupFailed(message);
                        }

                        @Override
                        public void onSearchCategoryCatchupServerFailed(String message) {
                            CatchCategoryFragment.this.onSearchCategoryCatchupServerFailed(message);
                        }
                    });
                    searchCategroyCatchupApi.onSearchCategoryCatchup(sessionManager.getToken(),"",
                            s.toString());

                } else {
                    isCatchCategory=false;
                    searchArraylist.clear();
                    catchUpAdapter.notifyDataSetChanged();
                    ry_search.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                    // Requests the first page again rather than calling nextCont; the progress bar
                    // is not shown for this reload.
                    categoryApi.onVideoCategory(sessionManager.getToken(), "catchup", true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_back.setOnClickListener(this);


        return view;
    }


    /**
     * Looks up the views and sets the layout managers; onCreateView needs manager set before it
     * builds the scroll listener.
     */
    private void initUI(View view) {
        progressBar = view.findViewById(R.id.pb_category_catchup);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        // A Wave spinner from SpinKit, tinted with the accent colour, replaces the bar's default
        // indeterminate drawable.
        progressBar.setIndeterminateDrawable(wave);
        iv_back = view.findViewById(R.id.iv_catchupcategory_back);
        ed_search = view.findViewById(R.id.ed_catchup_category_search);
        recycleView = view.findViewById(R.id.ry_categrory_catchup);
        ry_search = view.findViewById(R.id.ry_categrory_catchup_search);

        linearLayoutManager = new LinearLayoutManager(getContext());
        ry_search.setLayoutManager(linearLayoutManager);

        // Three category tiles per row.
        manager = new GridLayoutManager(getActivity(), 3);
        recycleView.setLayoutManager(manager);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_catchupcategory_back:
                // Passes the tap on to the activity's back handling, which pops this fragment if
                // it sits on the back stack.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onSearchClick(
            String category_id,
            String category_name,
            String category_image) {

        // Only category_id goes into the bundle; the name and image arguments are not used.
        // addToBackStack lets Back return here, and onCreateView then rebuilds the grid.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        CatchOfCategroyFragment fragment = new CatchOfCategroyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fy_video, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }


    @Override
    public void onVideoCategorySuccess(ArrayList<CategoryModel> categoryModelArrayList)
    {
        progressBar.setVisibility(View.GONE);
        // Example: 9 rows already shown and a page of 9 arrives gives 18 - 9 = 9, so rows 9 to 17
        // are reported as new.
        mainArrayList.addAll(categoryModelArrayList);
        // The new rows start where the list ended before the add, and the adapter is told they
        // were inserted there.
        adapter.notifyItemRangeInserted(mainArrayList.size() - categoryModelArrayList.size(), categoryModelArrayList.size());

    }

    @Override
    public void onVideoCategoryFailed(String message)
    {
        // Hides the spinner and shows the server's message; the list is left as it was.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onVideoCategoryServerFailed(String message)
    {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSearchCategoryCatchupSuccess(ArrayList<CatchUpModel> catchUpModelArrayList)
    {
        progressBar.setVisibility(View.GONE);
        // Only the latest keystroke's reply reaches here and is appended. Only a new keystroke
        // clears the list.
        searchArraylist.addAll(catchUpModelArrayList);
        // Example: after a keystroke has cleared the list, a reply of 5 rows gives 5 - 5 = 0, so
        // rows 0 to 4 are reported.
        catchUpAdapter.notifyItemRangeInserted(searchArraylist.size() - catchUpModelArrayList.size(), catchUpModelArrayList.size());

    }

    @Override
    public void onSearchCategoryCatchupFailed(String message)
    {
        progressBar.setVisibility(View.GONE);
        // Hides the spinner and shows the message; the search list keeps whatever it already held.
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSearchCategoryCatchupServerFailed(String message)
    {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

    }
}
