/*
 * Shows a grid or list of videos with title and image, and decides on tap whether a video opens or
 * goes to payment. A tap first calls CheckSubscriptionApi with the session token. Which listener
 * method runs is decided only in that API's callbacks, after the reply arrives. An active
 * subscription always opens the video. Otherwise the row's user_pay flag and price choose between
 * onVideoClick and onVideoPaidClick. A server failure only shows a toast.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.VideoModel;
import com.velravio.user.volley.CheckSubscriptionApi;

import java.util.ArrayList;

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.VideoViewHolder> {
    Context context;
    /**
     * Held by reference, so getItemCount and each bind read the list as it is at that moment;
     * callers must notify the adapter after changing it.
     */
    ArrayList<VideoModel> arrayList;
    onVideoListener listener;

    public HomeVideoAdapter(Context context, ArrayList<VideoModel> arrayList, onVideoListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_home_video, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        holder.txt_Title.setText(arrayList.get(position).getVideo_title());
        Glide.with(context).load(arrayList.get(position).getVideo_image()).into(holder.iv_video);
        // A new SessionManager and CheckSubscriptionApi are made on every tap, so each tap sends
        // its own subscription check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager sessionManager=new SessionManager(context);
                // position is the index captured at bind time. The callbacks read the list at that
                // index when the reply comes back, not when the tap happened.
                new CheckSubscriptionApi(context, new CheckSubscriptionApi.onCheckSubscriptionListener() {
                    @Override
                    public void onCheckSubscriptionSuccess() {
                        // An active subscription opens any video, free or priced, without looking
                        // at user_pay or the price.
                        listener.onVideoClick(arrayList.get(position).getVideo_title(),
                                arrayList.get(position).getVideo_id(),
                                arrayList.get(position).getArtist_video());
                    }

                    @Override
                    public void onCheckSubscriptionFailed(String msg) {
                        System.out.println("show:::::::::::"+arrayList.get(position).getVideo_price());
                        // user_pay is compared as text. Only a value equal to "false", ignoring
                        // case, leads on to the price check; any other value opens the video
                        // directly.
                        if (arrayList.get(position).getUser_pay().equalsIgnoreCase("false")) {
                            // Only the exact text "0.00" counts as free. A price written as "0" or
                            // "0.0" goes the paid route.
                            if (arrayList.get(position).getVideo_price().equalsIgnoreCase("0.00")) {
                                listener.onVideoClick(arrayList.get(position).getVideo_title(),
                                        arrayList.get(position).getVideo_id(),
                                        arrayList.get(position).getArtist_video());
                            } else {
                                // Passes the id, then the title, then the currency symbol joined
                                // to the price with no space; e.g. "$" and "4.99" give "$4.99".
                                listener.onVideoPaidClick(
                                        arrayList.get(position).getVideo_id(),
                                        arrayList.get(position).getVideo_title(),
                                        arrayList.get(position).getCurrency_symbol() + arrayList.get(position).getVideo_price());
                            }
                        } else {
                            listener.onVideoClick(arrayList.get(position).getVideo_title(),
                                    arrayList.get(position).getVideo_id(),
                                    arrayList.get(position).getArtist_video());
                        }
                    }

                    // On a server failure nothing opens; the server message is shown.
                    @Override
                    public void onCheckSubscriptionServerFailed(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }).onchecksub(sessionManager.getToken());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_video;
        private final TextView txt_Title;
        public VideoViewHolder(View itemView) {   
            super(itemView);
            iv_video = itemView.findViewById(R.id.iv_video);
            txt_Title = itemView.findViewById(R.id.txt_videoTitle);
        }
    }


    /**
     * onVideoClick receives the title first and the id second, while onVideoPaidClick receives the
     * id first; each caller above follows that order.
     */
    public interface onVideoListener {
        void onVideoClick(String type, String video_id, String artist_video);

        void onVideoPaidClick(String id, String isStream, String price);
    }
}
