/*
 * Shows a dialog for editing an existing post's text and visibility, then sends the change to the
 * server. The post's id, type, current text and current status arrive as fragment arguments.
 * onCreateView reads them, pre-fills the text field and selects the spinner row that matches the
 * status. Pressing update checks the text and sends it through ArtistUpdatePostApi with the
 * session token. Each of the API's three outcomes shows the returned message and closes the
 * dialog, and only success also notifies the optional onUpdatePostListener so the host can
 * refresh.
 */
package com.velravio.artist.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velravio.R;
import com.velravio.artist.volley.ArtistUpdatePostApi;
import com.velravio.user.helper.SessionManager;

public class UpdatePostDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only through the one-argument constructor. When the framework recreates the fragment
     * through the no-argument constructor it stays null, which is why the success callback checks
     * it before use.
     */
    onUpdatePostListener listener;

    public UpdatePostDialog() {
    }

    public UpdatePostDialog(onUpdatePostListener listener) {
        this.listener = listener;
    }

    private ImageView iv_close;
    private TextView btn_update_post;
    private TextView txt_text;
    private Spinner sp_status;
    /**
     * These four values come from the fragment arguments and stay null when the dialog is shown
     * without a Bundle.
     */
    private String post_status;
    private String text;
    private String post_id;
    private String post_type;
    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            post_status = getArguments().getString("post_status");
            text = getArguments().getString("text");
            post_id = getArguments().getString("post_id");
            post_type = getArguments().getString("post_type");
        }
        initUI(view);

        txt_text.setText(text);
        iv_close.setOnClickListener(this);
        sp_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A restored spinner reports its selection before it has laid out a row.
                if (adapterView.getChildAt(0) != null) {
                    ((TextView)adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A status of "public" in any letter case selects row 1, and every other value selects row
        // 0. These row indexes must match the order of R.array.post_status, because the update
        // request looks up the status by the same position.
        if (post_status.equalsIgnoreCase("public")) {
            sp_status.setSelection(1);
        } else {
            sp_status.setSelection(0);
        }


        btn_update_post.setOnClickListener(this);
        return view;
    }

    private void initUI(View view) {
        sp_status = view.findViewById(R.id.sp_status);
        txt_text = view.findViewById(R.id.ed_update_post);
        iv_close = view.findViewById(R.id.iv_close_updatepost);
        btn_update_post = view.findViewById(R.id.btn_update_post);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        d.setCancelable(false);
        if (d != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // The dialog spans the full width and is as tall as its content. The transparent
            // background lets the layout's own shape show instead of the default dialog frame.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_updatepost:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_update_post:
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // sent as typed.
                if (txt_text.getText().toString().equalsIgnoreCase("")) {
                    txt_text.setError("Enter Post Text");
                } else {
                    // The callbacks run when the request finishes, which may be after the dialog
                    // has been detached, so getActivity() is checked before each Toast.
                    ArtistUpdatePostApi updatePost = new ArtistUpdatePostApi(getActivity(), new ArtistUpdatePostApi.onArtistUpdatePostListnener() {
                        @Override
                        public void onArtistUpdatePostSuccess(String msg) {
                            if (listener != null) {
                                listener.onUpdatePost();
                            }
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            // dismissAllowingStateLoss does not throw when the host has already
                            // saved its state, which can happen while the request is in flight.
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onArtistUpdatePostFailed(String msg) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onArtistUpdatePostServerFailed(String msg) {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                    // The status sent is taken from R.array.post_status by the spinner's selected
                    // position, not read from the spinner's row text. For example, position 1
                    // sends the array's second entry.
                    String[] post_status_array = getResources().getStringArray(R.array.post_status);
                    updatePost.onArtistUpdatePost(sessionManager.getToken(), post_id, post_type, txt_text.getText().toString(), post_status_array[sp_status.getSelectedItemPosition()]);
                }
                break;
        }
    }

    /**
     * The host is called once, and only after a successful update, just before the dialog closes.
     */
    public interface onUpdatePostListener {
        void onUpdatePost();
    }
}
