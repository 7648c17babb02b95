/*
 * Shows a dialog that fetches a contract through SignContractApi, displays the returned file in a
 * WebView and asks the user to type a name as a signature. The request starts in onCreateView, and
 * its success callback sets up the WebView and loads the file, with the progress bar following
 * page loading. Confirming with a non-empty name passes that name to the listener. The close icon
 * passes an empty string instead. Both paths then dismiss while allowing state loss.
 */
package com.velravio.user.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velravio.R;
import com.velravio.user.volley.SignContractApi;
import com.github.ybq.android.spinkit.style.Wave;

public class SignContractDialog extends DialogFragment implements SignContractApi.onSignContractListener {
    private EditText ed_sign_contract;
    private TextView btn_sign_contract;
    /**
     * May be null when the no-argument constructor is used, so every call site checks it before
     * calling back.
     */
    onContractSignListener listener;
    private ProgressBar progressbar;
    private WebView wb_signcontract;

    public SignContractDialog(onContractSignListener listener) {
        this.listener = listener;
    }

    /**
     * The fragment system uses this constructor when it re-creates the dialog, which leaves
     * listener null; signing and closing then still dismiss the dialog but report nothing.
     */
    public SignContractDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_contract, container, false);
        initUI(view);
        btn_sign_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected, and the error marker is shown on the
                // field itself; the dialog stays open until a name is entered or the icon is
                // tapped.
                if (ed_sign_contract.getText().toString().equalsIgnoreCase("")) {
                    ed_sign_contract.setError("Enter your name");
                } else {
                    if (listener != null) {
                        listener.onContractSignSuccess(ed_sign_contract.getText().toString());
                    }
                    // Allowing state loss means the dialog can be dismissed after the host has
                    // saved its state, where plain dismiss() throws an IllegalStateException.
                    dismissAllowingStateLoss();
                }
            }
        });
        // The request must start after initUI, because the success callback uses progressbar and
        // wb_signcontract, which initUI binds.
        new SignContractApi(getActivity(), this).onSignContract();
        return view;
    }

    /**
     * Binds the views, replaces the progress bar's indeterminate drawable with a Wave spinner in
     * the accent colour, and wires the close icon.
     */
    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_signcontract);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        ed_sign_contract = view.findViewById(R.id.ed_sign_contract);
        btn_sign_contract = view.findViewById(R.id.btn_sign_contract);
        ImageView closeButton = view.findViewById(R.id.iv_close_sign_contract);
        wb_signcontract = view.findViewById(R.id.wb_signcontract);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Closing reports through the same success callback with an empty string, the
                    // one value the sign button never sends, so the listener can tell a close from
                    // a signature.
                    listener.onContractSignSuccess("");
                }
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width fills the screen and the height wraps the content; the transparent window
            // background leaves only the layout's own drawing visible.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public void onSignContractSuccess(String file_name, String file_path) {
        progressbar.setVisibility(View.VISIBLE);


        // The client keeps navigation inside this WebView and ties the spinner to page start and
        // finish events.
        wb_signcontract.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true marks it as handled, so links open in this
            // WebView rather than in another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                System.out.println("SSL::::::" + error);
                progressbar.setVisibility(View.GONE);
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.notification_ssl_certificate));
                builder.setPositiveButton(getResources().getString(R.string.continue_txt), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }


        });

        // Clearing the cache, including disk files, and the history before each load makes the
        // viewer fetch the file again instead of reusing an earlier copy.
        wb_signcontract.clearCache(true);
        wb_signcontract.clearHistory();
        wb_signcontract.getSettings().setJavaScriptEnabled(true);
        wb_signcontract.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_signcontract.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + file_path);
    }

    @Override
    public void onSignContractFailed(String msg) {

    }

    @Override
    public void onSignContractServerFailed(String msg) {

    }

    /**
     * Implemented by the host. name is the typed signature, or "" when the dialog was closed with
     * the icon.
     */
    public interface onContractSignListener {
        void onContractSignSuccess(String name);
    }
}
