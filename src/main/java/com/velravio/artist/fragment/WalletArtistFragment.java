/*
 * Shows the artist's revenue totals and a paged list of revenue entries for a period picked from a
 * spinner. onCreateView requests the totals once and wires up the spinner. Each selection clears
 * the list and loads the first page for that period. The scroll listener then asks the same
 * ArtistRevenueListApi for more pages using the stored period, and results are appended to
 * mainArraylist, which the adapter displays.
 */
package com.velravio.artist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.artist.adapter.WalletAdapter;
import com.velravio.artist.volley.ArtistRevenueAmountApi;
import com.velravio.artist.volley.ArtistRevenueListApi;
import com.velravio.user.helper.EndlessRecyclerViewScrollListener;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.WalletModel;

import java.util.ArrayList;

public class WalletArtistFragment extends Fragment implements ArtistRevenueAmountApi.onArtistRevenueAmountListener,
        ArtistRevenueListApi.onArtistRevenueListListener {

    private TextView txt_totalrevenue, txt_video, txt_albums, txt_livestream;
    private Spinner sp_wallet;

    private RecyclerView recycleView;
    private WalletAdapter walletAdapter;
    private ArtistRevenueListApi revenueListApi;
    private LinearLayoutManager manager;
    /**
     * Period sent with load-more requests. It starts as "7days" and is replaced on each spinner
     * selection, so later pages follow the current filter.
     */
    private String period = "7days";

    SessionManager sessionManager;

    /**
     * Shared with the adapter; it is only cleared and appended, never reassigned.
     */
    ArrayList<WalletModel> mainArraylist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_artist, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        // The field outlives the view, so rows from an earlier view are dropped before the adapter
        // is built.
        mainArraylist.clear();
        walletAdapter = new WalletAdapter(getActivity(), mainArraylist);
        recycleView.setAdapter(walletAdapter);

        revenueListApi = new ArtistRevenueListApi(getActivity(), this);
        // The spinner's own first callback loads the first period ("7days").
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Reads the period field at call time, so paging uses whichever period was
                // selected last.
                revenueListApi.nextCont(sessionManager.getToken(), period);
            }
        });

        // Totals are requested once per view creation and do not change with the selected period.
        new ArtistRevenueAmountApi(getActivity(), this).onArtistRevenueAmount(sessionManager.getToken());

        ArrayAdapter<String> adp = new ArrayAdapter<>(getActivity(),
                R.layout.sp_filter, getResources().getStringArray(R.array.filter));
        sp_wallet.setAdapter(adp);
        sp_wallet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rows from the previous period are cleared and the adapter notified before the
                // new request, so the two periods' results are not mixed.
                mainArraylist.clear();
                walletAdapter.notifyDataSetChanged();

                // Spaces are removed from the label to form the period parameter, for example "7
                // days" becomes "7days", the same form as the default.
                String day = parent.getItemAtPosition(position).toString();
                day = day.replace(" ", "");
                period = day;
                revenueListApi.onArtistRevenueList(sessionManager.getToken(), day);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    private void initUI(View view) {
        sp_wallet = view.findViewById(R.id.sp_wallet);
        txt_totalrevenue = view.findViewById(R.id.txt_wallet_totalrevenue);
        txt_video = view.findViewById(R.id.txt_wallet_video);
        txt_albums = view.findViewById(R.id.txt_wallet_albums);
        txt_livestream = view.findViewById(R.id.txt_wallet_livestream);
        recycleView = view.findViewById(R.id.ry_wallet_list);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    /**
     * Writes the four totals exactly as received, with no formatting.
     */
    @Override
    public void onArtistRevenueAmountSuccess(String video, String album, String livestreaming, String totalrevenue) {
        txt_video.setText(video);
        txt_albums.setText(album);
        txt_livestream.setText(livestreaming);
        txt_totalrevenue.setText(totalrevenue);
    }

    /**
     * Failures are ignored, so the totals keep their previous text.
     */
    @Override
    public void onArtistRevenueAmountFailed(String msg) {

    }

    @Override
    public void onArtistRevenueAmountServerFailed(String msg) {

    }

    @Override
    public void onArtistRevenueListSuccess(ArrayList<WalletModel> array) {
        int start = mainArraylist.size();
        mainArraylist.addAll(array);
        // The start index is read before addAll, so it points at the first new row. For
        // example, 20 rows plus 10 added gives a start of 20.
        walletAdapter.notifyItemRangeInserted(start, array.size());
    }

    /**
     * A failed list load leaves the rows already shown in place.
     */
    @Override
    public void onArtistRevenueListFailed(String msg) {

    }

    @Override
    public void onArtistRevenueListServerFailed(String msg) {

    }
}
