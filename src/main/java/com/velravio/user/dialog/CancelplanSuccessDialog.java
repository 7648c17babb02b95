/*
 * Shows dialog_cancelplan_success as a DialogFragment whose OK button dismisses it.
 */
package com.velravio.user.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velravio.R;

/**
 * Tells the user that the subscription was cancelled; OK closes it.
 */
public class CancelplanSuccessDialog extends DialogFragment {

    /**
     * Empty public constructor, which the fragment framework needs to re-create the dialog.
     */
    public CancelplanSuccessDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancelplan_success, container, false);
        view.findViewById(R.id.btn_cancelplan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant still dismisses after the host's state is saved, where
                // dismiss() would throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
