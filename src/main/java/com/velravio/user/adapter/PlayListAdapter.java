/*
 * Shows playlists in a RecyclerView, one row per element of the list given to the constructor.
 * Each row shows the title and creator and loads the cover image with Glide. Tapping a row passes
 * that playlist's id, title and image to the listener given at construction.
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
import com.velravio.user.model.PlaylistModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder> {

    Context context;
    /**
     * Holds the caller's list itself, not a copy, so the caller's edits to it are what gets bound
     * and counted.
     */
    ArrayList<PlaylistModel> arrayList;
    onClickPlaylistListner listner;

    public PlayListAdapter(Context context, ArrayList<PlaylistModel> arrayList, onClickPlaylistListner onClickPlaylistListner) {
        this.context=context;
        this.arrayList=arrayList;
        listner=onClickPlaylistListner;
    }

    @NonNull
    @NotNull
    @Override
    public PlayListViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist, parent, false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull PlayListViewHolder holder, final int position) {
        // Title and creator share one text view, joined by a newline so the creator appears on a
        // second line.
        holder.txt_title.setText(arrayList.get(position).getPlaylist_title() + "\n" + arrayList.get(position).getPlaylist_by());
        Glide.with(context).load(arrayList.get(position).getPlaylist_image()).into(holder.iv_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Reports the id, title and image of the entry at the position this row was bound for.
            listner.onClick(arrayList.get(position).getPlaylist_id(),arrayList.get(position).getPlaylist_title(),arrayList.get(position).getPlaylist_image());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's size, so an empty list shows no rows.
        return arrayList.size();
    }


    public interface onClickPlaylistListner{
        void onClick(String playlist_id, String playlist_name, String playlist_img);
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_title;
        private ImageView iv_image;

        /**
         * Finds both views once here so each bind reuses them.
         */
        public PlayListViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            txt_title=itemView.findViewById(R.id.txt_playlistTitle);
            iv_image=itemView.findViewById(R.id.iv_playlist);
        }
    }
}
