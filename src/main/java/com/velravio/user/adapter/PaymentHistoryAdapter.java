/*
 * Displays a read-only list of past payments, one row per PaymentHistoryModel, with no click
 * handling and no listener. Each bind copies text fields straight from the model into the row's
 * views. Billing date, status and payment mode therefore appear exactly as the model holds them.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.model.PaymentHistoryModel;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder> {
    Context context;
    ArrayList<PaymentHistoryModel> arrayList;

    public PaymentHistoryAdapter(Context context, ArrayList<PaymentHistoryModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_payment_history, viewGroup, false);
        return new PaymentHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, int position) {
        holder.txt_billingdate.setText(arrayList.get(position).getBilling_date());
        // The service period reads as the start value, " To ", then the end value, e.g. "A To B".
        holder.txt_streaming.setText(arrayList.get(position).getStreaming_services_start() + " To " + arrayList.get(position).getStreaming_services_end());
        // The amount is the currency symbol, a space, then the paid amount; e.g. "$" and "20.00"
        // give "$ 20.00".
        holder.txt_amountpaid.setText(arrayList.get(position).getCurrency_symbol() + " " + arrayList.get(position).getPaid_amount());
        holder.txt_paymentstatus.setText(arrayList.get(position).getPaymetn_status());
        holder.txt_paymentmode.setText(arrayList.get(position).getPayment_mode());
    }

    @Override
    public int getItemCount() {
        // Reads the list at call time, so callers must notify the adapter after changing it.
        return arrayList.size();
    }


    /**
     * Looks up the five text views once per inflated row, so each bind reuses them instead of
     * searching the layout again.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_billingdate;
        private final TextView txt_paymentmode;
        private final TextView txt_streaming;
        private final TextView txt_amountpaid;
        private final TextView txt_paymentstatus;

        public PaymentHistoryViewHolder(View itemView) {
            super(itemView);
            txt_billingdate = itemView.findViewById(R.id.txt_paymenthistory_billingdate);
            txt_streaming = itemView.findViewById(R.id.txt_paymenthistory_streaming);
            txt_amountpaid = itemView.findViewById(R.id.txt_paymenthistory_amountpaid);
            txt_paymentstatus = itemView.findViewById(R.id.txt_paymenthistory_paymentstatus);
            txt_paymentmode = itemView.findViewById(R.id.txt_paymenthistory_paymentmode);
        }
    }
}
