/*
 * Shows search categories as tiles with a name and a cropped, rounded image, and reports the
 * tapped category's id, name and image through onSearchCategoryListener.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.user.model.CategoryModel;

import java.util.ArrayList;

public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.SearchViewHolder> {

    Context context;
    ArrayList<CategoryModel> arrayList;
    onSearchCategoryListener listener;

    public SearchCategoryAdapter(Context context, ArrayList<CategoryModel> arrayList,onSearchCategoryListener listener) {
        this.context=context;
        this.arrayList=arrayList;
        this.listener=listener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_searchcategroy,parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {
        // Name and image are set on each bind, replacing whatever a recycled tile showed before.
        holder.txt_name.setText(arrayList.get(position).getCategoryName());
        // Transforms run in the order given: CenterCrop first fills the target size, then
        // RoundedCorners(16) rounds that cropped bitmap with a 16-pixel radius, so the rounding
        // applies to the image as shown. A new RequestOptions is built on every bind.
        RequestOptions multiTransformation = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));
        Glide.with(context).load(arrayList.get(position).getCategoryImage()).apply(multiTransformation).into(holder.iv_image);

        // The listener gets the category's id, name and image URL, read when tapped from the
        // position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearchClick(arrayList.get(position).getCategoryId(),arrayList.get(position).getCategoryName(),arrayList.get(position).getCategoryImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private final TextView txt_name;
        private final ImageView iv_image;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_name=itemView.findViewById(R.id.txt_searchcategoryName);
            iv_image=itemView.findViewById(R.id.iv_searchcategory);
        }
    }

    /**
     * Implemented by the list's owner; it receives the three fields read from the tapped tile.
     */
    public interface onSearchCategoryListener
    {
        void onSearchClick(String id,String name,String image);
    }
}
