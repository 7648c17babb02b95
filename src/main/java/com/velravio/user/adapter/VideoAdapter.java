/*
 * Lists videos by title and Glide image, and on each tap decides whether a video opens directly or
 * goes to payment. A tap reads the session token and queries CheckSubscriptionApi. Success opens
 * the video through onVideoClick. A failure falls back to the item's own pay flag and price, and a
 * server error only shows a toast. The listener receives either the fields needed to play the
 * video or the id, title and formatted price for a purchase.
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
import com.velravio.user.model.VideoModel;
import com.velravio.user.volley.CheckSubscriptionApi;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    Context context;
    ArrayList<VideoModel> arrayList;
    onVideoListener listener;

    public VideoAdapter(Context context, ArrayList<VideoModel> arrayList, onVideoListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false);
        return new VideoAdapter.VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.VideoViewHolder holder, final int position) {

        holder.txt_Title.setText(arrayList.get(position).getVideo_title());

        Glide.with(context).load(arrayList.get(position).getVideo_image()).into(holder.iv_video);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created on each tap from context, only to read the token passed to the
                // subscription check.
                SessionManager sessionManager = new SessionManager(context);

                CheckSubscriptionApi checkSubscriptionApi = new CheckSubscriptionApi(context, new CheckSubscriptionApi.onCheckSubscriptionListener() {
                    @Override
                    public void onCheckSubscriptionSuccess() {
                        // An active subscription opens every video, whatever its price or pay
                        // flag.
                        listener.onVideoClick(arrayList.get(position).getVideo_title(), arrayList.get(position).getVideo_id(), arrayList.get(position).getArtist_video());

                    }

                    @Override
                    public void onCheckSubscriptionFailed(String msg) {

                        System.out.println("show:::::::::::" + arrayList.get(position).getVideo_price());
                        System.out.println("show:::::::::::" + arrayList.get(position).getUser_pay());

                        // Without a subscription, any pay flag other than "false" (ignoring case)
                        // opens the video; only "false" leads to the price check. A null flag or
                        // price throws.
                        if (arrayList.get(position).getUser_pay().equalsIgnoreCase("false")) {

                            // Free means the literal string "0.00"; a price such as "0" goes down
                            // the paid path.
                            if (arrayList.get(position).getVideo_price().equalsIgnoreCase("0.00")) {
                                listener.onVideoClick(arrayList.get(position).getVideo_title(), arrayList.get(position).getVideo_id(), arrayList.get(position).getArtist_video());
                            } else {
                                // The argument order differs from onVideoClick, with the id first.
                                // Symbol and price are joined with no space, so "$" and "4.99"
                                // give "$4.99", unlike the spaced form used in the other adapters.
                                listener.onVideoPaidClick(arrayList.get(position).getVideo_id(), arrayList.get(position).getVideo_title(), arrayList.get(position).getCurrency_symbol() + arrayList.get(position).getVideo_price());
                            }

                        } else {
                            listener.onVideoClick(arrayList.get(position).getVideo_title(), arrayList.get(position).getVideo_id(), arrayList.get(position).getArtist_video());
                        }

                    }

                    // On a server error nothing opens; the server message is shown.
                    @Override
                    public void onCheckSubscriptionServerFailed(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });

                // What opens depends on which callback the API invokes for this token, and each
                // callback picks its row using the position captured at bind time.
                checkSubscriptionApi.onchecksub(sessionManager.getToken());


            }
        });

    }


    /**
     * Two outcomes: onVideoClick for videos the user may play and onVideoPaidClick for those that
     * need payment.
     */
    public interface onVideoListener {
        void onVideoClick(String video_title, String video_id, String artist_video);

        void onVideoPaidClick(String video_id, String video_title, String video_price);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_video;
        private final TextView txt_Title;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_video = itemView.findViewById(R.id.iv_video);
            txt_Title = itemView.findViewById(R.id.txt_videoTitle);

        }
    }
}
