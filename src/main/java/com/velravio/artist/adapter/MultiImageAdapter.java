/*
 * Shows in-memory bitmaps as gallery thumbnails and removes a bitmap from the list when its image
 * is tapped. The list is the caller's own object, so a removal here also changes what the caller
 * holds.
 */
package com.velravio.artist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;

import java.util.ArrayList;

public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.MultiImageViewHolder> {
    ArrayList<Bitmap> arrayList;
    Context context;

    public MultiImageAdapter(Context context, ArrayList<Bitmap> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public MultiImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_multiimage_gallary, parent, false);
        return new MultiImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiImageViewHolder holder, final int position) {
        // The bitmap is set as it is held, with no resizing in this code.
        holder.iv_gallary_image.setImageBitmap(arrayList.get(position));

        holder.iv_gallary_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Delete:::: Multiple Imaeg");
                // Removes the entry at the position captured when the row was bound, then rebinds
                // every row. For example, with three images, tapping the second removes index 1,
                // and the third image is then bound at index 1.
                arrayList.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so the count drops by one after each tap.
        return arrayList.size();
    }

    public class MultiImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_gallary_image;
        private final ImageView ic_close;

        public MultiImageViewHolder(View itemView) {
            super(itemView);
            iv_gallary_image = itemView.findViewById(R.id.iv_gallary_image);
            ic_close = itemView.findViewById(R.id.iv_cancel_galleryimage);
        }
    }
}
