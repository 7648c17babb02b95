/*
 * Shows a two-button dialog for closing a live stream. Each button calls its method on the
 * listener, if one was given, and then closes the dialog. The dialog cannot be cancelled by back
 * or outside taps, so one of the two callbacks always comes before it closes, unless no listener
 * was set.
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

import com.velravio.R;

public class CloseLiveStreamDialog extends DialogFragment {


    private TextView txt_cancel, txt_ok;

    /**
     * This stays null when the system re-creates the fragment through the no-argument constructor.
     * The null checks in both handlers cover that case.
     */
    onLiveStreamListener listener;

    public CloseLiveStreamDialog() {
    }

    public CloseLiveStreamDialog(onLiveStreamListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_livestream_close, container, false);
        initUI(view);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the dialog is still on screen, and the dismiss
                // follows.
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismissAllowingStateLoss();
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onokClick();
                }
                // The Dialog window is closed directly first, and then dismissAllowingStateLoss
                // removes the fragment from its manager.
                getDialog().dismiss();
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    private void initUI(View view) {
        txt_cancel = view.findViewById(R.id.txt_livestream_cancel);
        txt_ok = view.findViewById(R.id.txt_livestrem_ok);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * onCancelClick matches the cancel button and onokClick matches the OK button. Each is called
     * at most once per tap, before the dismiss.
     */
    public interface onLiveStreamListener {
        void onCancelClick();

        void onokClick();
    }

}
