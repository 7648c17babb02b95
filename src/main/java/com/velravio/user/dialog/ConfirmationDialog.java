/*
 * Shows a yes or no dialog about logging in and reports the choice to an optional listener. The
 * order differs between the two buttons: yes closes the dialog before calling the listener, while
 * no calls the listener first and closes afterwards. The dialog takes 90% of the screen width and
 * cannot be cancelled by back or outside taps.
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

public class ConfirmationDialog extends DialogFragment {
    /**
     * This is null after system re-creation through the no-argument constructor, and then the
     * buttons only close the dialog.
     */
    onConfirmationLoginListener listener;
    private TextView btn_yes,btn_no;

    public ConfirmationDialog() {
    }

    public ConfirmationDialog(onConfirmationLoginListener listener) {
        this.listener=listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.dialog_confirmation_login,container,false);
        initUI(view);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the yes callback runs, so that callback can
                // show a new screen or dialog without this one on top.
                dismissAllowingStateLoss();
                if (listener!=null) listener.onConfrimationLoginonYesclick();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the callback runs while the dialog is still showing, the reverse of the yes
                // order.
                if (listener!=null) listener.onConfrimationLoginonNoclick();
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    private void initUI(View view) {
        btn_yes=view.findViewById(R.id.btn_confirmationlogin_yes);
        btn_no=view.findViewById(R.id.btn_confirmationlogin_no);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();
        dialog.setCancelable(false);
        if (dialog!=null){
            DisplayMetrics metrics=new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is the screen width times 0.9, cast to an int. For example, 1080 pixels
            // wide gives 972 pixels, and the height wraps the content.
            dialog.getWindow().setLayout((int) (metrics.widthPixels*0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
    public interface onConfirmationLoginListener{
        void onConfrimationLoginonYesclick();
        void onConfrimationLoginonNoclick();
    }
}
