/*
 * Offers a paid item in a dialog. The arguments supply a title, a price and a heading shown with
 * them, plus an Id and type that are only passed on. The pay button opens PaidWebviewActivity with
 * Id and type as extras and then closes the dialog; the close icon only dismisses it. onStart
 * makes the dialog non-cancelable, so these two buttons are the way to leave it, and wraps the
 * window to its content.
 */
package com.velravio.user.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velravio.R;
import com.velravio.user.activity.PaidWebviewActivity;

public class PayAndWatchDialog extends DialogFragment implements View.OnClickListener {

    private ImageView iv_close;
    private TextView btn_paid;
    private TextView txt_paid_name;
    private TextView txt_paid_price;
    private TextView txt_paid_mainTitle;
    /**
     * Filled from the fragment arguments in onCreateView; the keys are case-sensitive, e.g. "Id"
     * and "MainTitle".
     */
    private String id, type, price, title, MainTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payandwatch, container, false);

        if (getArguments() != null) {
            id = getArguments().getString("Id");
            type = getArguments().getString("type");
            price = getArguments().getString("price");

            title = getArguments().getString("title");
            MainTitle = getArguments().getString("MainTitle");
        }


        initUI(view);

        txt_paid_name.setText(title);
        txt_paid_price.setText(price);
        // The heading gets a trailing " : " so it reads as a label in front of the values.
        txt_paid_mainTitle.setText(MainTitle+" : ");

        iv_close.setOnClickListener(this);
        btn_paid.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        iv_close = view.findViewById(R.id.iv_close_paid);
        btn_paid = view.findViewById(R.id.btn_paid);
        txt_paid_name = view.findViewById(R.id.txt_paid_name);
        txt_paid_price = view.findViewById(R.id.txt_paid_price);
        txt_paid_mainTitle = view.findViewById(R.id.txt_paid_mainTitle);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the branch is chosen by the clicked view's id.
        switch (v.getId()) {
            case R.id.iv_close_paid:
                dismissAllowingStateLoss();
                break;

            case R.id.btn_paid:
                Intent intent = new Intent(getActivity(), PaidWebviewActivity.class);
                intent.putExtra("Id", id);
                intent.putExtra("type", type);
                // The activity is started before the dialog is dismissed, and
                // dismissAllowingStateLoss lets the dismissal go ahead even after the host's state
                // has been saved.
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps are ignored, so the dialog closes only through its
            // buttons.
            dialog.setCancelable(false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }
}
