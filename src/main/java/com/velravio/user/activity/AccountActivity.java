/*
 * Acts as a hub for the account screens: the subscription, payment history and saved card rows
 * each start their own activity, and the back icon acts like the Back key. All four views share
 * this activity as their click listener, and onClick chooses by view id.
 */
package com.velravio.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velravio.R;

public class AccountActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private LinearLayout ly_sub_plan, ly_save_card, ly_payment_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // The views must be looked up before the listeners below are attached, or those calls
        // would run on null fields.
        initUI();
        ly_sub_plan.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ly_payment_history.setOnClickListener(this);
        ly_save_card.setOnClickListener(this);
    }

    private void initUI() {
        iv_back = findViewById(R.id.iv_backaccount);
        ly_sub_plan = findViewById(R.id.ly_sub_plan);
        ly_payment_history = findViewById(R.id.ly_payment_hisotory);
        ly_save_card = findViewById(R.id.ly_save_card);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ly_payment_hisotory:
                startActivity(new Intent(this, PaymentHistoryActivity.class));
                break;
            case R.id.ly_save_card:
                startActivity(new Intent(this, CardActivity.class));
                break;
            // The back icon is found under the id iv_backaccount, so that id, not the field name,
            // selects this case.
            case R.id.iv_backaccount:
                onBackPressed();
                break;
            case R.id.ly_sub_plan:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
        }
    }
}
