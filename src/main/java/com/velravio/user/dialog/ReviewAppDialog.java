/*
 * Lets the user view and edit a review of the app. On creation it asks GetReviewApi for the stored
 * review using the session token, and a successful answer fills the text box. Submitting non-empty
 * text sends it through ReviewAppApi, and every outcome of that request shows a toast and closes
 * the dialog. A failed fetch of the existing review also shows a toast and closes the dialog.
 */
package com.velravio.user.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.velravio.R;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.volley.GetReviewApi;
import com.velravio.user.volley.ReviewAppApi;

public class ReviewAppDialog extends DialogFragment implements GetReviewApi.onGetReviewListener {
    private TextView btn_review_app;
    private EditText ed_review_app;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_review_app, container, false);

        sessionManager=new SessionManager(getActivity());

        initUI(view);
        // The fetch starts after initUI, so ed_review_app already exists when onGetReviewSuccess
        // writes into it.
        GetReviewApi getReviewApi=new GetReviewApi(getActivity(),ReviewAppDialog.this);
        getReviewApi.onGetReview(sessionManager.getToken());
        btn_review_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is rejected; input made only of spaces passes this check
                // and is sent.
                if(ed_review_app.getText().toString().equalsIgnoreCase("")){
                    ed_review_app.setError("Enter Review");
                }else{


                    // Success, a reported failure and a server failure all end the same way: the
                    // message is toasted and the dialog closes, so no retry is offered from here.
                    ReviewAppApi reviewAppApi=new ReviewAppApi(getActivity(), new ReviewAppApi.onReviewListener() {
                        @Override
                        public void onReviewAppSuccess(String message, String user_review, String review_status) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onReviewAppFailed(String message) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();

                        }

                        @Override
                        public void onReviewAppServerFailed(String error) {
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        }
                    });
                    // The text is read again at send time, after the empty check has passed.
                    reviewAppApi.review(sessionManager.getToken(),ed_review_app.getText().toString());
                }
            }
        });

        return view;
    }

    private void initUI(View view) {
        ed_review_app=view.findViewById(R.id.ed_review_app);
        btn_review_app=view.findViewById(R.id.btn_review_app);
        // The close icon is kept as a local, since it is needed only to attach the dismiss
        // listener.
        ImageView iv_close_review = view.findViewById(R.id.iv_close_review);

        iv_close_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps close the dialog, as well as the close icon.
            dialog.setCancelable(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public void onGetReviewSuccess(String user_review, String review_status) {
        ed_review_app.setText(user_review);
    }

    @Override
    public void onGetReviewFailed(String message) {
        // The response can arrive after the dialog has been detached; with no activity there is
        // nothing to show a toast against, so the callback returns early.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    @Override
    public void onGetReviewServerFailed(String error) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }
}
