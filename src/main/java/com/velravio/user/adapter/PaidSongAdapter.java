/*
 * Lists paid audio tracks with title, album and artist, and image, and highlights the row whose
 * audio link matches the track currently selected in PlayerHelper's shared playlist. Tapping a row
 * reports its album id to the listener. Tapping the option icon sets SongAdapter's static
 * isChangeMusic flag and opens OptionActivity for that song. The extras tell OptionActivity the
 * song id, an empty playlist id, a type and which player to use.
 */
package com.velravio.user.adapter;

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
import com.velravio.user.activity.OptionActivity;
import com.velravio.user.model.PaidAudioModel;
import com.velravio.user.playerhelper.PlayerHelper;

import java.util.ArrayList;

public class PaidSongAdapter extends RecyclerView.Adapter<PaidSongAdapter.PaidSongViewHolder> {
    Context context;
    ArrayList<PaidAudioModel> arrayList;
    onPaidSongListener listener;

    public PaidSongAdapter(Context context, ArrayList<PaidAudioModel> arrayList, onPaidSongListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public PaidSongViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_paidsong, viewGroup, false);
        return new PaidSongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaidSongViewHolder holder, final int position) {
        if(PlayerHelper.songPlayList!=null) {
            if (arrayList != null && PlayerHelper.songPlayList.size() >0) {
                // Compares, ignoring case, with the track at PlayerHelper.pos in the shared
                // playlist. A match gets the accent color and other rows white. When the playlist
                // is null or empty, the text color is not set here.
                if (arrayList.get(position).getAudioLink().equalsIgnoreCase(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioLink())) {
                    holder.txt_songName.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.txt_songName.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }
        holder.txt_songName.setText(arrayList.get(position).getAudioTitle());
        holder.txt_songDetails.setText(arrayList.get(position).getAlbum()+" - "+arrayList.get(position).getArtist());
        Glide.with(context).load(arrayList.get(position).getAudioImage()).into(holder.iv_songImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap reports only the album id, not the song id.
                listener.onPaidSongClick(arrayList.get(position).getAlbum_id());
            }
        });
        holder.iv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared SongAdapter.isChangeMusic flag before OptionActivity opens.
                SongAdapter.isChangeMusic=true;
                Intent intent=new Intent(context, OptionActivity.class);
                intent.putExtra("songid",arrayList.get(position).getAudioId());
                // playlist_id is always sent empty from this list.
                intent.putExtra("playlist_id","");
                // Only a type equal to "Singles", ignoring case, maps to "single". Any other type,
                // e.g. "Album", is sent as "song".
                if(arrayList.get(position).getType().equalsIgnoreCase("Singles")){
                    intent.putExtra("type","single");
                }else {
                    intent.putExtra("type","song");
                }
                intent.putExtra("whichplay","song");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class PaidSongViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_songImage;
        private final ImageView iv_option;
        private final TextView txt_songName;
        private final TextView txt_songDetails;
        public PaidSongViewHolder(View itemView) {
            super(itemView);
            iv_songImage = itemView.findViewById(R.id.iv_paidSongImage);
            iv_option = itemView.findViewById(R.id.iv_paidSongoption);
            txt_songName = itemView.findViewById(R.id.txt_paidSongName);
            txt_songDetails = itemView.findViewById(R.id.txt_paidSongDetails);
        }
    }


    /**
     * The hosting screen receives the album id of the tapped row.
     */
    public interface onPaidSongListener {
        void onPaidSongClick(String albumid);
    }
}
