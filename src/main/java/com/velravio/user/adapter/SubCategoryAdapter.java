/*
 * Lists sub-category albums, each with a title, a Glide-loaded image and a price label. A tapped
 * album's id, title, image and like value go to onSubHomeListener. isPaid is fixed at construction
 * and decides, for every row, whether the label shows the price text or is only shown or hidden
 * according to the price. The caller owns both the list and the click handling.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.model.SubCategroyModel;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

    Context context;
    ArrayList<SubCategroyModel> arrayList;
    onSubHomeListener listener;
    /**
     * When true, every row shows "symbol price"; when false, the label is hidden only for free
     * items.
     */
    boolean isPaid;

    public SubCategoryAdapter(Context context, ArrayList<SubCategroyModel> arrayList, boolean isPaid, onSubHomeListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.isPaid = isPaid;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subcategory, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, int position) {

        if (!isPaid) {

            // The test is a literal string match, so only "0.00" counts as free: a price of "0" or
            // "0.0" keeps the label visible, and a null price throws. This branch sets only the
            // label's visibility, not its text.
            if (arrayList.get(position).getPrice().equalsIgnoreCase("0.00")) {
                holder.txt_paid.setVisibility(View.GONE);
            } else {
                holder.txt_paid.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txt_paid.setVisibility(View.VISIBLE);
            // For example, symbol "$" and price "4.99" give "$ 4.99".
            holder.txt_paid.setText(arrayList.get(position).getCurrency_symbol() + " " + arrayList.get(position).getPrice());
        }
        holder.txt_title.setText(arrayList.get(position).getAlbumTitle());

        Glide.with(context).load(arrayList.get(position).getAlbumImage()).into(holder.iv_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, so after the list changes the adapter
                // must be notified before taps map to the right album.
                listener.onSubClick(arrayList.get(position).getAlbumId(), arrayList.get(position).getAlbumTitle(), arrayList.get(position).getAlbumImage(), arrayList.get(position).getLike());
            }
        });

    }

    public interface onSubHomeListener {
        void onSubClick(String album_id, String album_title, String album_image, String album_like);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_paid;
        private final TextView txt_title;
        private final ImageView iv_image;

        public SubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_paid = itemView.findViewById(R.id.txt_subcategoryPaid);
            txt_title = itemView.findViewById(R.id.txt_subcategoryTitle);
            iv_image = itemView.findViewById(R.id.iv_subcategory);
        }
    }
}
