/*
 * Loads the user's current subscription first and then the plan list, each with the session token.
 * load shows the spinner and requests the current plan. Both a found plan and a failed lookup set
 * isSub and then request the list, whose adapter receives isSub, while a server error ends the
 * chain. subscription_id is kept for the cancel dialog, and when the adapter reports a paid plan,
 * load runs the whole chain again.
 */
package com.velravio.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.adapter.SubscriptionPlanAdapter;
import com.velravio.user.dialog.CancelPlanDialog;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.SubscriptionPlanModel;
import com.velravio.user.volley.CurrentSubscriptionPlanApi;
import com.velravio.user.volley.SubscriptionPlanListApi;

import java.util.ArrayList;

/**
 * Subscription screen: the current plan with its cancel button, and the plans to subscribe to.
 * The current plan is loaded first, so the plan list knows whether to offer subscribing.
 */
public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener, CurrentSubscriptionPlanApi.onCurrrentSubscriptionListener,
        SubscriptionPlanListApi.onSubscriptionListListener, SubscriptionPlanAdapter.onPlanSuccessListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout ly_currentplan;
    private TextView txt_plantitle, txt_planprice, txt_nextbill;
    /**
     * Set from the current-plan reply and handed to CancelPlanDialog when the cancel button is
     * tapped.
     */
    private String subscription_id;
    /**
     * Must be set before the plan list arrives, because the adapter reads it when it is created.
     */
    private boolean isSub;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        sessionManager = new SessionManager(this);
        progressBar = findViewById(R.id.pb_subscription);
        ly_currentplan = findViewById(R.id.ly_currentplan);
        txt_plantitle = findViewById(R.id.txt_current_plantitle);
        txt_planprice = findViewById(R.id.txt_current_planprice);
        txt_nextbill = findViewById(R.id.txt_current_nextbill);
        recyclerView = findViewById(R.id.ry_subscriptionplan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_backsubscription).setOnClickListener(this);
        findViewById(R.id.btn_cancelplan).setOnClickListener(this);
        load();
    }

    private void load() {
        // The spinner stays visible until a plan-list callback or a current-plan server failure
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        new CurrentSubscriptionPlanApi(this, this).getcuurent(sessionManager.getToken());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backsubscription:
                onBackPressed();
                break;
            case R.id.btn_cancelplan:
                CancelPlanDialog cancelPlanDialog = new CancelPlanDialog();
                Bundle bundle = new Bundle();
                // The dialog receives the id through its arguments under the key
                // "subscription_id".
                bundle.putString("subscription_id", subscription_id);
                cancelPlanDialog.setArguments(bundle);
                cancelPlanDialog.show(getSupportFragmentManager(), "cancelplan");
                break;
        }
    }

    @Override
    public void onCurrentSubscriptionSuccess(String subscription_id, String plan_id, String plan_title, String description, String interval, String interval_type, String trial_peroid,
                                             String price, String currency, String currency_symbol, String billing_start, String billing_end, String next_bill_date) {
        this.subscription_id = subscription_id;
        isSub = true;
        ly_currentplan.setVisibility(View.VISIBLE);
        txt_plantitle.setText(plan_title);
        // Example: symbol "$", price "9.99", interval "1" and type "month" give "$ 9.99 / 1
        // month".
        txt_planprice.setText(currency_symbol + " " + price + " / " + interval + " " + interval_type);
        txt_nextbill.setText(next_bill_date);
        // The list is requested only after isSub is set to true, so the adapter sees the
        // subscribed state.
        new SubscriptionPlanListApi(this, this).onplaans(sessionManager.getToken());
    }

    /**
     * No current plan: every plan offers subscribing.
     */
    @Override
    public void onCurrentSubscriptionFailed(String errorMessage) {
        isSub = false;
        // The panel is hidden, since an earlier load may have shown it.
        ly_currentplan.setVisibility(View.GONE);
        new SubscriptionPlanListApi(this, this).onplaans(sessionManager.getToken());
    }

    @Override
    public void onCurrentSubscriptionServerFailed(String errorMessage) {
        // A server failure here ends the chain: no plan list is requested, and the previous
        // adapter, if any, stays on screen.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubsccriptioinListSuccesss(ArrayList<SubscriptionPlanModel> subscriptionPlanModels) {
        progressBar.setVisibility(View.GONE);
        // Each load builds a new adapter, which replaces the earlier one and its isSub value.
        recyclerView.setAdapter(new SubscriptionPlanAdapter(this, subscriptionPlanModels, isSub, this));
    }

    @Override
    public void onSubsccriptioinListFailed(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubsccriptioinListServerFailed(String error) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A plan was paid for: the current plan and the list are loaded again.
     */
    @Override
    public void onplanSucess() {
        // Reloading asks for the current plan again, so the panel, subscription_id, isSub and the
        // list all reflect the new plan.
        load();
    }
}
