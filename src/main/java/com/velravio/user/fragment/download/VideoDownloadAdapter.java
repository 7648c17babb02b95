/*
 * Shows downloaded video files, given as absolute paths, as titled thumbnails and reports taps to
 * a listener. Each row's title is the file name, Glide loads the thumbnail straight from the path,
 * and a tap passes the name and path to onVideoPlay.
 */
package com.velravio.user.fragment.download;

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

import java.io.File;
import java.util.ArrayList;

public class VideoDownloadAdapter extends RecyclerView.Adapter<VideoDownloadAdapter.VideoDownloadViewHolder> {
    Context context;
    ArrayList<String> arrayList;
    /**
     * Callback for a tapped row: title is the file name, and filepath is the path exactly as
     * stored in the list.
     */
    public interface onVideoPlayListener{
        void onVideoPlay(String title,String filepath);
    }
    public  VideoDownloadAdapter(Context context,ArrayList<String> arrayList, onVideoPlayListener listener){

        this.context=context;
        this.arrayList=arrayList;
        this.listener=listener;
    }
    onVideoPlayListener listener;

    @NonNull
    @Override
    public VideoDownloadAdapter.VideoDownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_threecolum, parent, false);
        return new VideoDownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoDownloadViewHolder holder, final int position) {
        // position is captured by the click listener, so a tap reports the entry that was at this
        // position when the row was bound.
        final File f=new File(arrayList.get(position));
        holder.txt_videoTitle.setText(f.getName());
        Glide.with(context).load(arrayList.get(position)).into(holder.iv_video);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onVideoPlay(f.getName(),arrayList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class VideoDownloadViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_video;
        private final TextView txt_videoTitle;


        public VideoDownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_video = itemView.findViewById(R.id.iv_video);
            txt_videoTitle = itemView.findViewById(R.id.txt_videoTitle);

        }
    }
}
