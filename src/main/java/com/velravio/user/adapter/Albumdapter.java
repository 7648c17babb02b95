/*
 * Shows albums with a title, cover image, an optional price and a like toggle, and supports title
 * search. arrayList holds every album and mData holds the rows on screen; they are the same list
 * until a search builds a narrower one. Row taps go to onAlbumListener. The toggle sends an
 * add/remove request, and the returned status sets it; in favourites mode an album that comes back
 * unliked is also removed from both lists.
 */
package com.velravio.user.adapter;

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
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AlbumModel;
import com.velravio.user.volley.AddRemoveUserAlbumApi;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

public class Albumdapter extends RecyclerView.Adapter<Albumdapter.AlbumViewHolder> implements Filterable {

    /**
     * Every bind, click and getItemCount reads this visible list rather than arrayList.
     */
    private ArrayList<AlbumModel> mData = null;
    Context context;
    ArrayList<AlbumModel> arrayList;
    SessionManager sessionManager;
    onAlbumListener listener;
    /**
     * isFav makes an unlike remove the row; isPaid shows the price line.
     */
    boolean isFav, isPaid;

    public Albumdapter(Context context, ArrayList<AlbumModel> arrayList, boolean isfav, boolean ispaid, onAlbumListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
        this.isFav = isfav;
        this.isPaid = ispaid;

        // Both fields start as the same list object, so until a filter runs a change to one is
        // seen through the other.
        this.mData = this.arrayList;

        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {

        if (isPaid) {
            holder.txt_album_amount.setVisibility(View.VISIBLE);
            // The symbol and price are joined by a space, so "$" and "10" display as "$ 10".
            holder.txt_album_amount.setText(mData.get(position).getCurrency_symbol() + " " + mData.get(position).getPrice());
        } else {
            holder.txt_album_amount.setVisibility(View.GONE);
        }
        holder.txt_albumName.setText(mData.get(position).getAlbumTitle());
        Glide.with(context).load(mData.get(position).getAlbumImage()).into(holder.iv_album);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time to report that album's id, title, image
                // and like value.
                listener.onAlbumClick(mData.get(position).getAlbumId(), mData.get(position).getAlbumTitle(), mData.get(position).getAlbumImage(), mData.get(position).getLike());
            }
        });

        // Only "1" counts as liked, and any other value leaves the toggle unchecked. Both branches
        // are needed because holders are reused.
        if (mData.get(position).getLike().equalsIgnoreCase("1")) {
            holder.iv_optionAlbum.setChecked(true);
        } else {
            holder.iv_optionAlbum.setChecked(false);
        }

        holder.iv_optionAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isFav) {
                    final AlbumModel item = mData.get(position);

                    new AddRemoveUserAlbumApi(context, new AddRemoveUserAlbumApi.onAddRemoveUserAlbumListener() {
                        @Override
                        public void onAddRemoveUserAlbumSuccess(String msg, String status) {

                            // A status of "1" means the album is now liked, and the toggle is
                            // animated into the checked state.
                            if (status.equalsIgnoreCase("1")) {

                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(true);

                            } else {

                                // The album captured at click time is removed from the visible
                                // rows and from the unfiltered set.
                                mData.remove(item);
                                // Without a filter both names point to one list, so a second
                                // remove would drop a duplicate entry or do nothing. With a
                                // filter, mData is a separate list, and the album must also leave
                                // arrayList or it would come back once the search is cleared.
                                if (mData != arrayList) {
                                    arrayList.remove(item);
                                }
                                // A full refresh redraws every row, because all positions after
                                // the removed one shift down by one.
                                notifyDataSetChanged();

                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(false);

                            }
                        }

                        @Override
                        public void onAddRemoveUserAlbumFailed(String msg) {
                        }

                        @Override
                        public void onAddRemoveUserAlbumServerFailed(String msg) {
                        }
                    }).addremove(sessionManager.getToken(), mData.get(position).getAlbumId());
                } else {

                    new AddRemoveUserAlbumApi(context, new AddRemoveUserAlbumApi.onAddRemoveUserAlbumListener() {
                        @Override
                        public void onAddRemoveUserAlbumSuccess(String msg, String status) {

                            // Outside favourites mode, an unlike only unchecks the toggle and the
                            // row stays in the list.
                            if (status.equalsIgnoreCase("1")) {

                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(true);

                            } else {

                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(false);
                            }
                        }

                        @Override
                        public void onAddRemoveUserAlbumFailed(String msg) {
                        }

                        @Override
                        public void onAddRemoveUserAlbumServerFailed(String msg) {
                        }
                    }).addremove(sessionManager.getToken(), mData.get(position).getAlbumId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<AlbumModel> filterList = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getAlbumTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filterList.add(arrayList.get(i));
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = arrayList.size();
                    results.values = arrayList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // After an empty query, this assignment makes mData the same object as arrayList
                // again.
                mData = (ArrayList<AlbumModel>) results.values; // has the filtered data
                notifyDataSetChanged();  // notifies the data with new filtered values
            }
        };
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_album;
        private final SparkButton iv_optionAlbum;
        private final TextView txt_albumName, txt_album_amount;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_album = itemView.findViewById(R.id.iv_album);
            iv_optionAlbum = itemView.findViewById(R.id.iv_optionAlbum);
            txt_albumName = itemView.findViewById(R.id.txt_albumTitle);
            txt_album_amount = itemView.findViewById(R.id.txt_album_amount);
        }
    }

    /**
     * Receives the tapped row's album id, title, image and raw like string.
     */
    public interface onAlbumListener {

        public void onAlbumClick(String album_id, String album_title, String album_image, String like);
    }
}
