/*
 * Opens a payment page for one paid product inside a WebView. onCreate reads the product id and
 * type from the intent, Base64-encodes them together with the stored user id, and appends the
 * results as query values to Api.productPayment before loading it. The WebViewClient keeps every
 * link inside the view and toggles the progress bar around each page load. centerActionBar
 * replaces the title bar with a centred title and a back arrow.
 */
package com.velravio.user.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.volley.Api;
import com.github.ybq.android.spinkit.style.Wave;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class PaidWebviewActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private WebView webView;
    /**
     * id and type come from the "Id" and "type" extras and are encoded into the payment URL.
     */
    String id;
    String type;
    SessionManager sessionManager;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_webview);
        sessionManager=new SessionManager(this);

        if (getIntent()!=null){
            id=getIntent().getStringExtra("Id");
            type=getIntent().getStringExtra("type");
        }

        initUI();


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps navigation inside this
                // screen instead of opening an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at every page start and hidden at finish, so redirects during payment
                // flash the spinner again.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Logs the error and hides the spinner, then defers to the default handling, which
            // cancels the load.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                System.out.println("SSL::::::"+error);
                progressBar.setVisibility(View.GONE);
                super.onReceivedSslError(view, handler, error);
            }

        });

        // Cache and history are cleared before the first load, so no earlier payment page is
        // reused or reachable with Back.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        String encoded_token = null;
        String encoded_id = null;
        String encoded_type = null;

        // java.util.Base64 exists only from API 26, so the encoding runs only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The user id goes in the first slot, directly after the base URL. Each value is
                // UTF-8 encoded first, e.g. an id of "12" becomes "MTI=" and a type of "song"
                // becomes "c29uZw==".
                encoded_token = String.valueOf(Base64.getEncoder().encodeToString(sessionManager.getUserId().getBytes("UTF-8")));
                encoded_id = String.valueOf(Base64.getEncoder().encodeToString(id.getBytes("UTF-8")));
                encoded_type = String.valueOf(Base64.getEncoder().encodeToString(type.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        System.out.println("PAID URL:::"+ Api.productPayment+encoded_token+"&product_id="+encoded_id+"&product_type="+encoded_type);
        // The encoded values are appended as they are, so the padding "=" characters are not
        // percent-escaped.
        webView.loadUrl(Api.productPayment+encoded_token+"&product_id="+encoded_id+"&product_type="+encoded_type);
        centerActionBar("Paid Product");
    }

    private void initUI() {
        progressBar = findViewById(R.id.pb_paid);
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.white));
        progressBar.setIndeterminateDrawable(wave);
        webView=findViewById(R.id.wb_paid);
    }

    /**
     * Inflates a custom view holding the title and a back arrow that calls onBackPressed, then
     * shows it centred in place of the default title.
     */
    private void centerActionBar(String title) {
        ActionBar mActionBar = getSupportActionBar();
        @SuppressLint("InflateParams") View mCustomView = getLayoutInflater().inflate(R.layout.actiobar_layout_back, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        TextView mTitleTextView = mCustomView.findViewById(R.id.actionbar_textview);
        ImageView back_view = mCustomView.findViewById(R.id.iv_back_toolbar);
        mTitleTextView.setText(title);
        back_view.setOnClickListener(view -> onBackPressed());
        mTitleTextView.setTextColor(getResources().getColor(R.color.white));
        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);

    }

}
