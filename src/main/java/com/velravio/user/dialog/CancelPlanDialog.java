/*
 * Asks the user to confirm cancelling the subscription whose id arrives in the "subscription_id"
 * argument. Confirming sends a cancel request with the session token. On success it opens
 * CancelplanSuccessDialog and then closes itself; on failure it stays open and shows nothing. The
 * cancel button just closes the dialog. Back presses and outside taps are disabled, so the two
 * buttons are the only way out.
 */
package com.velravio.user.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velravio.R;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.volley.CancelSubscriptionApi;

public class CancelPlanDialog extends DialogFragment implements View.OnClickListener {
    private TextView btn_confirm, btn_cancel;
    private String subscription_id;

    SessionManager sessionManager;

    public CancelPlanDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cancelplan_layout, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);
        // Arguments holding this key must be set before the dialog is shown, because they are read
        // without a null check.
        subscription_id = getArguments().getString("subscription_id");

        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        btn_confirm = view.findViewById(R.id.btn_cancelplan_confirm);
        btn_cancel = view.findViewById(R.id.btn_cancelplan_cancel);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by the time this runs, so the enter and exit animation from the style
        // can be attached to its window.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Not cancelable, so only the two buttons can close it.
        dialog.setCancelable(false);
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and the view id decides what happens.
        switch (v.getId()) {
            case R.id.btn_cancelplan_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_cancelplan_confirm:
                // Taken now: once the user closes this dialog before the reply, it has no manager.
                final FragmentManager manager = getFragmentManager();
                new CancelSubscriptionApi(getActivity(), new CancelSubscriptionApi.onCacelSubscriptionListener() {
                    @Override
                    public void onCancelSubscriptionSuccess(String message) {
                        // The success dialog is shown before this one is dismissed.
                        new CancelplanSuccessDialog().show(manager, "cancelplan");
                        dismissAllowingStateLoss();
                    }

                    // Both failure paths keep the dialog open, so pressing confirm again sends
                    // another cancel request.
                    @Override
                    public void onCancelSubscriptionFailed(String msg) {

                    }

                    @Override
                    public void onCancelSubscriptionServerFailed(String msg) {

                    }
                }).oncancel(sessionManager.getToken(), subscription_id);

                break;
            default:
                break;
        }
    }
}
