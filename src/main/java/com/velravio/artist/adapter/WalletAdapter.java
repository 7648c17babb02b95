/*
 * Lists wallet entries from the caller's list. Each row shows the artist's amount with a leading
 * "+ ", the creation date and the item type. Rows are display-only, with no click handling.
 */
package com.velravio.artist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.model.WalletModel;

import java.util.ArrayList;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {
    ArrayList<WalletModel> arrayList;
    Context context;

    /**
     * The list is held by reference, so the caller must notify the adapter after changing it.
     */
    public WalletAdapter(Context context, ArrayList<WalletModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wallet_list, parent, false);
        return new WalletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, final int position) {
        // The concatenation always hands setText a String, whatever type the amount has. For
        // example, an amount of 50 shows as "+ 50". Every entry is shown with a plus sign,
        // whatever its item type.
        holder.txt_price.setText("+ " + arrayList.get(position).getArtist_amount());
        // The date is shown as stored, with no formatting here.
        holder.txt_date.setText(arrayList.get(position).getCreated_at());
        holder.txt_type.setText(arrayList.get(position).getItem_type());

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return arrayList.size();
    }

    public class WalletViewHolder extends RecyclerView.ViewHolder {

        private final TextView txt_price, txt_date, txt_type;

        public WalletViewHolder(View itemView) {
            super(itemView);
            txt_price = itemView.findViewById(R.id.txt_wallet_price);
            txt_date = itemView.findViewById(R.id.txt_wallet_date);
            txt_type = itemView.findViewById(R.id.txt_wallet_type);
        }
    }
}
