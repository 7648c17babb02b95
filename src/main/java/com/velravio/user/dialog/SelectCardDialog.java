/*
 * Lets the user pick a saved card to pay for a subscription. onCreateView reads "subscription_id"
 * from the arguments and requests the card list with the session token. The result is shown
 * through SelectCardAdapter, which reports the chosen card back through onSelectCard. That call
 * sends the token, subscription id, card id and CVC to SubscriptionApi, and only a success
 * notifies the onPlanListener and closes the dialog. The dialog is not cancelable and fills a
 * fixed share of the screen.
 */
package com.velravio.user.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.SelectCardAdapter;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CardModel;
import com.velravio.user.volley.CardDetailsApi;
import com.velravio.user.volley.SubscriptionApi;

import java.util.ArrayList;

public class SelectCardDialog extends DialogFragment implements CardDetailsApi.onCardDetailsListener, View.OnClickListener, SelectCardAdapter.onSelectCardListnener {
    private ImageView iv_close;
    private RecyclerView recycleView;
    private String subscription_id;
    /**
     * Set only by the one-argument constructor and left null otherwise, hence the check before
     * onPlanSuccess.
     */
    onPlanListener listener;

    public SelectCardDialog(onPlanListener listener) {
        this.listener = listener;
    }

    public SelectCardDialog() {
    }

    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_select_card, container, false);

        sessionManager = new SessionManager(getActivity());

        initUI(view);
        // The arguments bundle is read here without a check, so the dialog must be shown with one;
        // the id is kept for onSelectCard.
        subscription_id = getArguments().getString("subscription_id");
        CardDetailsApi cardDetailsApi = new CardDetailsApi(getActivity(), SelectCardDialog.this);
        cardDetailsApi.onCard(sessionManager.getToken());

        iv_close.setOnClickListener(this);
        return view;
    }


    @Override
    public void onCardDetailsSuccess(ArrayList<CardModel> cardlist) {
        // A CardModel with all seven fields empty is appended after the returned cards, so the
        // adapter gets one more item than the server sent; for example, 2 cards give 3 rows.
        cardlist.add(new CardModel("", "", "", "", "", "", ""));
        // This dialog is passed as the select listener, so a choice made in the adapter leads to
        // onSelectCard.
        SelectCardAdapter selectCardAdapter = new SelectCardAdapter(getActivity(), cardlist, this);
        recycleView.setAdapter(selectCardAdapter);
    }

    /**
     * Nothing is shown on failure, and the list keeps no adapter.
     */
    @Override
    public void onCardDetailsFailed(String msg) {

    }

    @Override
    public void onCardDetailsServerFailed(String error) {

    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so there is a single case.
        switch (v.getId()) {

            case R.id.iv_selectclose:
                dismissAllowingStateLoss();
                break;
        }
    }


    private void initUI(View view) {
        iv_close = view.findViewById(R.id.iv_selectclose);
        recycleView = view.findViewById(R.id.ry_carddata);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);
    }


    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 90% of the width and 50% of the height; a 1080x2340 display gives a 972x1170 window.
            double width = displayMetrics.widthPixels * 0.90;
            double height = displayMetrics.heightPixels * 0.50;
            dialog.getWindow().setLayout((int) width, (int) height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public void onSelectCard(String cardId, String cvc) {

        SubscriptionApi subscriptionApi = new SubscriptionApi(getActivity(), new SubscriptionApi.onSubscriptionListener() {
            @Override
            public void onSubscriptionSuccess(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onPlanSuccess();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onSubscriptionFailed(String message) {
                // On failure the toast is shown but the dialog stays open, so another card can be
                // chosen, and the listener is not called.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSubscriptionServerFailed(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
        subscriptionApi.onSubscription(sessionManager.getToken(), subscription_id, cardId, cvc);
    }

    /**
     * Implemented by the host to learn that the subscription went through.
     */
    public interface onPlanListener {
        void onPlanSuccess();
    }
}
