/*
 * Shows a list of live streams as rows, each with a title and an image loaded through Glide, and
 * opens LiveStreamActivity when a row is tapped. The adapter reads straight from the list given to
 * its constructor. The caller owns that list and must notify the adapter after changing it. Each
 * bind fills the row from the item at that position and attaches a click listener that sends the
 * item's stream id as the "stream_id" extra.
 */
package com.velravio.artist.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.artist.activity.LiveStreamActivity;
import com.velravio.artist.model.ArtistLiveStreamModel;

import java.util.ArrayList;

public class ArtistLiveStreamAdapter extends RecyclerView.Adapter<ArtistLiveStreamAdapter.ArtistLiveStreamViewHolder> {
    ArrayList<ArtistLiveStreamModel> arrayList;
    Context context;

    /**
     * The list is held by reference, so row count and binding follow whatever the caller's list
     * holds at the time.
     */
    public ArtistLiveStreamAdapter(Context context, ArrayList<ArtistLiveStreamModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ArtistLiveStreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_artist_livestream, parent, false);
        return new ArtistLiveStreamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistLiveStreamViewHolder holder, final int position) {
        holder.txt_title.setText(arrayList.get(position).getStream_title());

        Glide.with(context)
                .load(arrayList.get(position).getImage())
                .into(holder.iv_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, LiveStreamActivity.class);
                // The receiving activity can only read the id under this exact "stream_id" key.
                i.putExtra("stream_id", arrayList.get(position).getStream_id());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return arrayList.size();
    }

    public class ArtistLiveStreamViewHolder extends RecyclerView.ViewHolder {

        private final TextView txt_title, txt_date;
        private final ImageView iv_image;

        public ArtistLiveStreamViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_livestream_title);
            txt_date = itemView.findViewById(R.id.txt_livestream_date);
            iv_image = itemView.findViewById(R.id.iv_livestream);
        }
    }
}
