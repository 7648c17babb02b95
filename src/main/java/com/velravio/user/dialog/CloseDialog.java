/*
 * Shows a confirm and cancel dialog with no layout of its own logic. Cancel always closes it. OK
 * hands control to the onback callback when there is one, and simply closes the dialog when there
 * is none. The size wraps its content, and back or outside taps are ignored.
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

public class CloseDialog extends DialogFragment {

    /**
     * The callback is held only in a field. A fragment that the system re-creates through the
     * no-argument constructor has no callback.
     */
    public CloseDialog() {
    }

    /**
     * Supplies the callback that OK will run instead of closing the dialog.
     */
    public CloseDialog(onback onback) {
        this.onback = onback;
    }

    /**
     * This is null whenever the fragment was built with the no-argument constructor.
     */
    onback onback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_close, container, false);
        TextView txt_logout_ok = view.findViewById(R.id.txt_logout_ok);
        TextView txt_logout_cancel = view.findViewById(R.id.txt_logout_cancel);

        txt_logout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback this does not dismiss. The callback has to close or replace the screen itself.
                if (onback == null) {
                    dismissAllowingStateLoss();
                    return;
                }
                onback.onClose();
            }
        });
        txt_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Both sides wrap the content, so the layout's own size sets the width, unlike the
            // full-width dialogs nearby.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * onClose runs while this dialog is still showing.
     */
    public interface onback {
        void onClose();
    }
}
