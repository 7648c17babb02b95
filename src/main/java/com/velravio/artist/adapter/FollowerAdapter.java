/*
 * Shows followers as rows of a name and a circle-cropped image loaded with Glide, read from the
 * list passed to the constructor. Binding only sets the text and image and adds no click handling,
 * so the rows are display-only.
 */
package com.velravio.artist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.model.FollowerModel;

import java.util.ArrayList;

public class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.FollowerViewHolder> {
    ArrayList<FollowerModel> arrayList;
    Context context;

    /**
     * The caller's list is held by reference. Changes the caller makes to it show only after the
     * caller notifies the adapter.
     */
    public FollowerAdapter(Context context, ArrayList<FollowerModel> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }
    @Override
    public FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_follower,parent,false);
        return  new FollowerAdapter.FollowerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FollowerAdapter.FollowerViewHolder holder, int position) {
        holder.txt_follower.setText(arrayList.get(position).getName());
        // Each image is loaded with a circle crop. No placeholder or error image is set, so the
        // view shows only what Glide loads.
        Glide.with(context)
                .load(arrayList.get(position).getImage())
                .apply(new RequestOptions().circleCrop())
                .into(holder.iv_userfollow);



    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return arrayList.size();
    }

    public class FollowerViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_follower;
        private ImageView iv_userfollow;

        /**
         * Finds the name and image views once per inflated row.
         */
        public FollowerViewHolder(View itemView) {
            super(itemView);
            txt_follower = itemView.findViewById(R.id.txt_follower);
            iv_userfollow = itemView.findViewById(R.id.iv_follower);
        }
    }
}
