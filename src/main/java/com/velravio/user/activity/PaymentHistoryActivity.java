/*
 * Fetches the signed-in user's payment history with the session token and shows it in a vertical
 * list. onCreate binds the views and starts the request, and PaymentHistoryApi answers through one
 * of the three callbacks this activity implements. Success hides the spinner, shows or hides the
 * empty note and installs an adapter over the returned list; either failure hides the spinner and
 * toasts the message.
 */
package com.velravio.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.PaymentHistoryAdapter;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.PaymentHistoryModel;
import com.velravio.user.volley.PaymentHistoryApi;

import java.util.ArrayList;

/**
 * Lists the user's payments; an empty history shows a note instead.
 */
public class PaymentHistoryActivity extends AppCompatActivity implements PaymentHistoryApi.onPaymentListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView txt_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        progressBar = findViewById(R.id.pb_paymenthistory);
        txt_nodata = findViewById(R.id.txt_paymenthistory_nodata);
        recyclerView = findViewById(R.id.ry_paymenthistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_backpaymenthistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The request goes out only after every view is bound, because each callback touches
        // progressBar, and the success path also touches txt_nodata and recyclerView.
        new PaymentHistoryApi(this, this).onPaymentHistory(new SessionManager(this).getToken());
    }

    @Override
    public void onPaymentSuccess(ArrayList<PaymentHistoryModel> arrayList) {
        progressBar.setVisibility(View.GONE);
        // An empty list still gets an adapter below, with zero rows, so the note is the only thing
        // visible in the list area.
        txt_nodata.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new PaymentHistoryAdapter(this, arrayList));
    }

    @Override
    public void onPaymentFailed(String msg) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentServerFailed(String msg) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
