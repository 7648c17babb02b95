/*
 * Shows recently played audio as tiles with a title and cover, and on a tap either starts playback
 * or opens the album. Taps are ignored while NotificationService.isAd is set. A paid item calls
 * MainActivity.onClickPlaySong with a queue made only of the paid items in this list, starting at
 * the tapped one. Any other item sends its album id to onSongListener.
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
import com.velravio.user.activity.MainActivity;
import com.velravio.user.model.AudioModel;
import com.velravio.user.notification.NotificationService;

import java.util.ArrayList;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentHolder> {

    Context context;
    ArrayList<AudioModel> arrayList;
    onSongListener listener;

    public RecentAdapter(Context context, ArrayList<AudioModel> arrayList,onSongListener listener) {
        this.context=context;
        this.arrayList=arrayList;
        this.listener=listener;
    }

    @NonNull
    @Override
    public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent,parent,false);
        return new RecentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentHolder holder, final int position) {
        holder.txt_title.setText(arrayList.get(position).getAudioTitle());
        Glide.with(context).load(arrayList.get(position).getAudioImage()).into(holder.iv_recently);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the static isAd flag is true, the tap does nothing at all.
                if(!NotificationService.isAd){
                    String audioId=arrayList.get(position).getAudioId();
                    // isPayment() returns a string, compared to "true" ignoring case; any other
                    // value, including "false", takes the album branch.
                    if(arrayList.get(position).isPayment().equalsIgnoreCase("true")){
                        // The queue copies each paid item into a new AudioModel and keeps the
                        // order of the recent list.
                        ArrayList<AudioModel> arrayList1=new ArrayList<>();
                        for(int i=0;i<arrayList.size();i++){
                            if(arrayList.get(i).isPayment().equalsIgnoreCase("true")){
                                arrayList1.add(new AudioModel(arrayList.get(i).getAudioId(),arrayList.get(i).getAlbumId(),arrayList.get(i).getAudioTitle(),arrayList.get(i).getAudioLink(),arrayList.get(i).getAudioImage(),arrayList.get(i).getPrice(),arrayList.get(i).getCurrency_symbol(),arrayList.get(i).getAlbum(),arrayList.get(i).getLanguage(),arrayList.get(i).getType(),arrayList.get(i).getArtist(),arrayList.get(i).getPlaylist(),arrayList.get(i).getLike(),arrayList.get(i).getDownloadedAudioImage(),arrayList.get(i).isPayment()));
                            }
                        }
                        // This finds the index of the tapped item within the paid-only queue. With
                        // recent items A (paid), B (unpaid) and C (paid), tapping C builds [A, C]
                        // and gives 1. The tapped item is paid, so it is always in the queue; if
                        // two items share an id, the first match wins.
                        int postion=0;
                        for(int i=0;i<arrayList1.size();i++){
                            if(arrayList1.get(i).getAudioId().equalsIgnoreCase(audioId))
                            {
                                postion=i;
                                break;
                            }
                        }
                        ((MainActivity)context).onClickPlaySong(arrayList1, postion, "");
                        // Rebinds every row once playback is started; context must be a
                        // MainActivity, or the call above throws ClassCastException.
                        notifyDataSetChanged();
                    }else{
                        listener.onSongAlbumClick(arrayList.get(position).getAlbumId());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class RecentHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_recently;
        private final TextView txt_title;

        public RecentHolder(@NonNull View itemView) {
            super(itemView);

            iv_recently=itemView.findViewById(R.id.iv_recently);
            txt_title=itemView.findViewById(R.id.txt_recentlyTitle);
        }
    }

    public interface onSongListener
    {
        void onSongAlbumClick(String albumId);
    }
}
