/*
 * Shows a list of image addresses from the "arraylist" argument one at a time in a dialog, loading
 * each with Glide under a "current/total" counter. onCreateView starts at the first image, and the
 * next and previous buttons move a shared index by one, then reload the image and the counter.
 * onStart sizes the window to a fraction of the screen with a transparent background.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.velravio.R;

import java.util.ArrayList;

public class ImageViewDialog extends DialogFragment {
    private ImageView iv_view_next, iv_view_prev,iv_viewimage;
    private TextView txt_viewimage;
    ArrayList<String> arrayList;
    /**
     * Static, so every instance of this dialog shares the same index; onCreateView resets it to 0
     * each time a view is built.
     */
    public static int positionview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_view_image, container, false);

        if (getArguments() != null) {
            arrayList = getArguments().getStringArrayList("arraylist");

        }

        initUI(rootView);

        // The first entry is shown straight away, before any button is pressed.
        Glide.with(getActivity()).load(arrayList.get(0)).into(iv_viewimage);

        positionview=0;
        // positionview+1 is added as integers before the string join, so index 0 of a 3-item list
        // reads "1/3", not "01/3".
        txt_viewimage.setText(positionview+1+"/"+arrayList.size());


        iv_view_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last index the click is ignored, so navigation stops at the end instead
                // of wrapping around.
                if(positionview == arrayList.size()-1){

                }else {
                    positionview++;
                    txt_viewimage.setText(positionview+1+"/"+arrayList.size());
                    Glide.with(getActivity()).load(arrayList.get(positionview)).into(iv_viewimage);
                }
            }
        });

        iv_view_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 a previous click does nothing, the same as the stop at the end in the
                // next handler.
                if(positionview==0){

                }else {
                    positionview--;
                    txt_viewimage.setText(positionview+1+"/"+arrayList.size());
                    Glide.with(getActivity()).load(arrayList.get(positionview)).into(iv_viewimage);
                }
            }
        });


        return rootView;
    }

    private void initUI(View rootView) {
        iv_viewimage = rootView.findViewById(R.id.iv_viewimage);
        iv_view_next = rootView.findViewById(R.id.iv_view_next);
        iv_view_prev = rootView.findViewById(R.id.iv_view_prev);
        txt_viewimage = rootView.findViewById(R.id.txt_viewimage);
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
            // The window takes 80% of the screen width and 40% of its height; on a 1080x2340
            // display that is 864x936 pixels after the int casts.
            double width = displayMetrics.widthPixels * 0.80;
            double height = displayMetrics.heightPixels * 0.40;
            dialog.getWindow().setLayout((int) width, (int) height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }
}
