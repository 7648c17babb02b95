/*
 * Binds each SubscriptionPlanModel to a row showing its title, its description rendered from HTML,
 * its price and its billing interval. The subscribe button opens SelectCardDialog with the plan's
 * subscription_id in its arguments. When the dialog calls back with success, the adapter passes
 * that on to its own onPlanSuccessListener so the hosting screen can react. isSub, fixed at
 * construction, hides that button on every row.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.dialog.SelectCardDialog;
import com.velravio.user.model.SubscriptionPlanModel;

import java.util.ArrayList;

/**
 * Lists subscription plans; the subscribe button pays for a plan with a saved card in
 * SelectCardDialog.
 */
public class SubscriptionPlanAdapter extends RecyclerView.Adapter<SubscriptionPlanAdapter.SubcriptionPlanViewHolder> {

    Context context;
    ArrayList<SubscriptionPlanModel> arrayList;
    /**
     * True hides the subscribe button on all rows; the false default is always replaced by the
     * constructor argument.
     */
    boolean isSub = false;
    /**
     * Told when SelectCardDialog reports a paid plan.
     */
    onPlanSuccessListener listener;


    public SubscriptionPlanAdapter(Context context, ArrayList<SubscriptionPlanModel> arrayList, boolean isSub, onPlanSuccessListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.isSub = isSub;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubcriptionPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subscriptioon_plan, parent, false);
        return new SubcriptionPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubcriptionPlanViewHolder holder, final int position) {

        holder.txt_plantitle.setText(arrayList.get(position).getPlan_title());

        // The description is parsed as HTML, so tags in it become formatting rather than literal
        // text.
        holder.txt_plandes.setText(Html.fromHtml(arrayList.get(position).getDescription()));

        holder.txt_planprice.setText(arrayList.get(position).getCurrency_symbol() + " " + arrayList.get(position).getPrice());

        // Interval and type are joined with a space, so 1 and "month" give "1 month"; the price
        // above is built the same way as "symbol price".
        holder.txt_interval.setText(arrayList.get(position).getInterval() + " " + arrayList.get(position).getInterval_type());

        // Visibility is set in both branches because recycled holders keep the state of the row
        // they last showed.
        if (isSub) {
            holder.btn_subnow.setVisibility(View.GONE);
        } else {
            holder.btn_subnow.setVisibility(View.VISIBLE);
        }

        holder.btn_subnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog and callback are made on each tap, and only onPlanSuccess is passed
                // on to listener.
                SelectCardDialog selectCardDialog = new SelectCardDialog(new SelectCardDialog.onPlanListener() {
                    @Override
                    public void onPlanSuccess() {
                        listener.onplanSucess();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("subscription_id", arrayList.get(position).getSubscription_id());
                selectCardDialog.setArguments(bundle);
                // The cast needs context to be an AppCompatActivity; the dialog is shown on its
                // support fragment manager under the tag "selectcard".
                selectCardDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "selectcard");
            }
        });

    }

    /**
     * Has a single callback with no arguments, so the host is not told which plan was bought.
     */
    public interface onPlanSuccessListener {
        void onplanSucess();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SubcriptionPlanViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_plantitle, txt_plandes, txt_planprice, txt_interval;
        private final TextView btn_subnow;

        public SubcriptionPlanViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_plantitle = itemView.findViewById(R.id.txt_subscription_plantitle);
            txt_plandes = itemView.findViewById(R.id.txt_subscription_plandes);
            txt_planprice = itemView.findViewById(R.id.txt_subscription_planprice);
            txt_interval = itemView.findViewById(R.id.txt_subscription_interval);
            btn_subnow = itemView.findViewById(R.id.btn_subnow);

        }
    }
}
