/*
 * Binds mixed search results (songs, albums and artists) into one row layout, choosing the text,
 * image, option icon and clicks from each result's type string. Song rows are tinted when they
 * match the song the player is on, read from the static PlayerHelper.songPlayList and
 * PlayerHelper.pos at bind time. Every tap goes out through onSearchListener with the ids and
 * fields of that row. isBuyMusic is only passed on with artist taps.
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
import com.velravio.user.model.AudioModel;
import com.velravio.user.model.SearchModel;
import com.velravio.user.playerhelper.PlayerHelper;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    Context context;
    ArrayList<SearchModel> arrayList;
    ArrayList<AudioModel> audiolist;
    String isBuyMusic;
    onSearchListener listener;

    public SearchAdapter(Context context, ArrayList<SearchModel> arrayList, ArrayList<AudioModel> audiolist, String isBuyMusic, onSearchListener listener) {
        this.context=context;
        this.arrayList=arrayList;
        this.audiolist=audiolist;
        this.isBuyMusic=isBuyMusic;
        this.listener=listener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search,parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {
        // The type string is matched exactly, case included; a result of any other type matches no
        // case, so the holder is left as it was bound before.
        switch(arrayList.get(position).getType())
        {
            case "Song":
                // The tint is set only when a playlist exists; with none, the name keeps whatever
                // color the holder had. The playing song is matched by audio link ignoring case,
                // so pos must be a valid index into songPlayList.
                if(PlayerHelper.songPlayList!=null){
                    if(arrayList.get(position).getAudioLink().equalsIgnoreCase(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioLink()))
                    {
                        holder.txt_name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    }else
                    {
                        holder.txt_name.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
                holder.txt_name.setText(arrayList.get(position).getAudioTitle());
                Glide.with(context).load(arrayList.get(position).getAudioImage()).into(holder.iv_image);
                // For every kind of row, the detail line shows the type string itself, here
                // "Song".
                holder.txt_details.setText(arrayList.get(position).getType());
                holder.iv_option.setImageResource(R.drawable.horizontal_option_white);

                // Setting a listener also makes the icon clickable again, undoing the
                // setClickable(false) left by an album or artist row on a recycled holder.
                holder.iv_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSongOptionClick(arrayList.get(position).getAudioId(), arrayList.get(position).getType());
                    }
                });

                // A tap on the song row sends the audio's album id, not the audio id; the option
                // icon above sends the audio id together with its type.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            listener.onSongClick(arrayList.get(position).getAudio_album_id());
                    }
                });
                break;

            // Album and artist rows clear the option-click listener, so a recycled holder from a
            // song row does not keep that song's option action; a tap on the arrow opens the row.
            case "Album":
                holder.txt_name.setText(arrayList.get(position).getAlbumTitle());
                Glide.with(context).load(arrayList.get(position).getAlbumImage()).into(holder.iv_image);
                holder.txt_details.setText(arrayList.get(position).getType());
                holder.iv_option.setImageResource(R.drawable.next_arrow);
                holder.iv_option.setOnClickListener(null);
                holder.iv_option.setClickable(false);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The album's id, title, image and like value are read at tap time, using
                        // the position captured at bind.
                        listener.onAlbumClick(arrayList.get(position).getAlbumId(),arrayList.get(position).getAlbumTitle(),arrayList.get(position).getAlbumImage(),arrayList.get(position).getLike());
                    }
                });
                break;

            case "Artist":
                holder.txt_name.setText(arrayList.get(position).getArtistsName());
                Glide.with(context).load(arrayList.get(position).getArtistsImage()).into(holder.iv_image);
                holder.txt_details.setText(arrayList.get(position).getType());
                holder.iv_option.setImageResource(R.drawable.next_arrow);
                holder.iv_option.setOnClickListener(null);
                holder.iv_option.setClickable(false);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Artist taps also carry the follow status and the isBuyMusic value given
                        // to the constructor, unchanged.
                        listener.onArtistsClick(arrayList.get(position).getArtistsId(),arrayList.get(position).getArtistsName(),arrayList.get(position).getArtistsImage(),arrayList.get(position).getArtistfollow(),isBuyMusic);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_image,iv_option;
        private final TextView txt_name;
        private final TextView txt_details;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_image=itemView.findViewById(R.id.iv_searchImage);
            txt_name=itemView.findViewById(R.id.txt_searchName);
            txt_details=itemView.findViewById(R.id.txt_searchDetails);
            iv_option=itemView.findViewById(R.id.iv_searchoption);
        }
    }

    /**
     * Callbacks for the owner of the list, one per kind of tap; each receives the fields read from
     * the tapped row.
     */
    public interface onSearchListener
    {
        void onSongClick(String id);
        void onAlbumClick(String id,String name,String image,String like);
        void onArtistsClick(String id,String name,String image,String followstatus,String isBuyMusic);
        void onSongOptionClick(String id,String type);
    }
}
