/*
 * Presents stream quality choices as a vertical list anchored to the bottom of the screen. The
 * choices first come from the "list" argument and are bound through QualityAdapter; if
 * onLiveStreamPlayerSuccess is called, the adapter is replaced by one built on the list delivered
 * there. Picking an entry dismisses the dialog and passes the entry's value to the
 * onQualityListener given to the constructor. The failure callbacks leave the current list
 * unchanged.
 */
package com.velravio.user.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.QualityAdapter;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.LiveStreamUrlModel;
import com.velravio.user.volley.LiveStreamPlayerApi;

import java.util.ArrayList;

public class QualityDialog extends DialogFragment implements LiveStreamPlayerApi.onLiveStreamPlayerListener {
    private ImageView iv_close;
    private RecyclerView recycleView;
    private String wowza_id;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, which
     * is why each use is null-checked.
     */
    onQualityListener listener;
    ArrayList<LiveStreamUrlModel> arrayList;

    public QualityDialog(onQualityListener listener) {
        this.listener = listener;
    }

    public QualityDialog() {
    }

    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quality, container, false);

        sessionManager = new SessionManager(getActivity());

        // initUI must run before the adapter is attached, since it finds recycleView and gives it
        // a LinearLayoutManager.
        initUI(view);

        if (getArguments() != null) {
            wowza_id = getArguments().getString("wowza_id");
            arrayList = getArguments().getParcelableArrayList("list");
        }

        QualityAdapter qualityAdapter = new QualityAdapter(getActivity(), arrayList, new QualityAdapter.onQualitySelectListener() {
            @Override
            public void onQualitySelectClick(String productID) {
                // The dismissal is requested first, and the listener is then told the chosen
                // value.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onQualityClick(productID);
                }
            }
        });
        recycleView.setAdapter(qualityAdapter);


        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();

            }
        });

        return view;
    }


    private void initUI(View view) {
        iv_close = view.findViewById(R.id.iv_close_quality);
        recycleView = view.findViewById(R.id.ry_quality);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onLiveStreamPlayerSuccess(String message, ArrayList<LiveStreamUrlModel> livestreamurllist) {
        // Builds a new adapter around the list from the API rather than changing the old one, with
        // the same select behaviour as in onCreateView.
        QualityAdapter qualityAdapter = new QualityAdapter(getActivity(), livestreamurllist, new QualityAdapter.onQualitySelectListener() {
            @Override
            public void onQualitySelectClick(String productID) {

                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onQualityClick(productID);
                }
            }
        });
        recycleView.setAdapter(qualityAdapter);
    }


    @Override
    public void onLiveStreamPlayerFailed(String msg) {

    }

    @Override
    public void onLiveStreamPlayerServerFailed(String error) {

    }


    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Full screen width, content height and bottom gravity make the window sit as a sheet
            // along the lower edge.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);


            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    /**
     * Implemented by the host to receive the value of the chosen quality entry.
     */
    public interface onQualityListener {
        void onQualityClick(String value);

    }


}
