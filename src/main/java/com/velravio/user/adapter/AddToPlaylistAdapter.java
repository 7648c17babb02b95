/*
 * Lists suggested songs that can be added to one playlist, showing each title, its album and
 * artist, and cover art loaded with Glide. Each row's icon follows the model's selected flag.
 * Tapping the icon sends an add request for that song; success marks the model selected so later
 * binds keep the tick, and every outcome shows the server message in a toast.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.AddPlaylistSuggestionModel;
import com.velravio.user.volley.UserPlaylistAddRemoveSongApi;

import java.util.ArrayList;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.AddToPlaylistViewHolder> {

    Context context;
    ArrayList<AddPlaylistSuggestionModel> arrayList;
    SessionManager sessionManager;
    /**
     * playlist_id is the target playlist of every add request this adapter sends.
     */
    String playlist_id, whichplay;

    public AddToPlaylistAdapter(Context context, ArrayList<AddPlaylistSuggestionModel> arrayList, String playlist_id, String whichplay) {
        this.context = context;
        this.arrayList = arrayList;
        this.whichplay = whichplay;
        this.playlist_id = playlist_id;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public AddToPlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_to_playlist, parent, false);
        return new AddToPlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddToPlaylistViewHolder holder, final int position) {

        holder.txt_songName.setText(arrayList.get(position).getAudio_title());
        holder.txt_songDetails.setText(arrayList.get(position).getAlbum() + " - " + arrayList.get(position).getArtist());
        Glide.with(context).load(arrayList.get(position).getAudio_image()).into(holder.iv_songImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The icon is set in both branches because holders are reused, and skipping one would
        // leave the previous row's icon showing.
        if (arrayList.get(position).isSelected()) {

            holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.right));
        } else {

            holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_white_plus));
        }

        // Captured so the async reply updates the song that was tapped, even if this holder has
        // been rebound to another row by then.
        final AddPlaylistSuggestionModel item = arrayList.get(position);
        holder.iv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action is always "add", even for a row that already shows the tick.
                new UserPlaylistAddRemoveSongApi(context, new UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener() {
                    @Override
                    public void onUserPlaylistAddRenoveSuccess(String msg) {

                        // The song bound at click time is marked, and the row icon changes only
                        // if the holder still shows that song.
                        item.setSelected(true);
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION && arrayList.get(current) == item) {
                            holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.right));
                        }

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUserPlaylistAddRenoveFailed(String msg) {

                        // Both failure callbacks reset the icon to the plus sign and leave the
                        // model's selected flag unchanged.
                        holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_white_plus));

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUserPlaylistAddRenoveServerFailed(String msg) {

                        holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_white_plus));

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }).onUserPlaylistAddRemove(sessionManager.getToken(), playlist_id, arrayList.get(position).getAudio_id(), "add");
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the four row views once per inflated layout, so binding does not search the view
     * tree each time.
     */
    public class AddToPlaylistViewHolder extends RecyclerView.ViewHolder {


        private final ImageView iv_songImage;
        private final ImageView iv_option;
        private final TextView txt_songName, txt_songDetails;


        public AddToPlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_songImage = itemView.findViewById(R.id.iv_userplaylist_songImage);
            iv_option = itemView.findViewById(R.id.iv_userplaylist_songoption);
            txt_songName = itemView.findViewById(R.id.txt_userplaylist_songName);
            txt_songDetails = itemView.findViewById(R.id.txt_userplaylist_songDetails);

        }
    }
}
