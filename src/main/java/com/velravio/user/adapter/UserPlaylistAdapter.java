/*
 * Shows the user's playlists, with a name and a Glide image per row, and can narrow them by a
 * search string through Filterable. arrayList holds the full set and mData holds the rows on
 * screen. Binding, counting and clicks all read mData, while filtering always searches arrayList
 * and publishResults replaces mData. A tapped row passes only its playlist id to
 * onUserPlaylistClickListener.
 */
package com.velravio.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.model.UserPlaylistModel;

import java.util.ArrayList;

public class UserPlaylistAdapter extends RecyclerView.Adapter<UserPlaylistAdapter.UserPlaylistViewHolder> implements Filterable {

    Context context;
    /**
     * The unfiltered source; filtering never changes it, so clearing the search brings back every
     * playlist.
     */
    ArrayList<UserPlaylistModel> arrayList;
    onUserPlaylistClickListener listener;
    /**
     * Starts as the same list object as arrayList, so until a filter is applied, changes to the
     * caller's list show up here too.
     */
    private ArrayList<UserPlaylistModel> mData = null;

    public UserPlaylistAdapter(Context context, ArrayList<UserPlaylistModel> arrayList, onUserPlaylistClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.mData = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UserPlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_playlist, parent, false);
        return new UserPlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserPlaylistViewHolder holder, final int position) {

        holder.txt_name.setText(mData.get(position).getPlaylist_name());

        Glide.with(context).load(mData.get(position).getPlaylist_image()).into(holder.iv_playlist);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is read at tap time using the bind-time position, so after a filter result
                // is published the rows must be bound again, which notifyDataSetChanged triggers.
                listener.onUserPlayListClick(mData.get(position).getPlaylist_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts mData, so the number of rows follows the current filter, not arrayList.
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                //If there's nothing to filter on, return the original data for your list
                if (constraint == null || constraint.length() <= 0) {
                    results.count = arrayList.size();
                    results.values = arrayList;
                } else {
                    ArrayList<UserPlaylistModel> filtered = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Case-insensitive substring match: "rock" matches a playlist named "Soft
                        // Rock Mix". A null playlist name throws here.
                        if (arrayList.get(i).getPlaylist_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filtered.add(arrayList.get(i));
                        }
                    }
                    results.count = filtered.size();
                    results.values = filtered;
                }

                return results;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering on a worker thread and publishResults on the main
                // thread, so mData is only replaced on the thread that draws the list.
                mData = (ArrayList<UserPlaylistModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface onUserPlaylistClickListener {
        void onUserPlayListClick(String playlist_id);
    }

    public class UserPlaylistViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_playlist;
        private final TextView txt_name;

        public UserPlaylistViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_playlist = itemView.findViewById(R.id.iv_user_playlist);
            txt_name = itemView.findViewById(R.id.txt_userplaylist_title);
        }
    }
}
