/*
 * Lists the artists the user follows, each with a name and a circle-cropped image, and lets each
 * one be unfollowed in place. Tapping a row's unfollow text sends the session token and that
 * artist's id through ArtistFollowUnfollowApi. The success and failed callbacks act alike: they
 * remove the row's model from the shared list, redraw the list, show the message in a toast and
 * set the static PostActivity.isUnfollow flag to true. The server-failed callback changes nothing.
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
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.user.activity.PostActivity;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.FollowingModel;
import com.velravio.user.volley.ArtistFollowUnfollowApi;

import java.util.ArrayList;

public class UserFollowingAdapter extends RecyclerView.Adapter<UserFollowingAdapter.UserFollowingViewHolder> {

    Context context;
    ArrayList<FollowingModel> arrayList;
    /**
     * Built once from the constructor's context; its token is read at each tap, so the request
     * carries the token current at that moment.
     */
    SessionManager sessionManager;


    public UserFollowingAdapter(Context context, ArrayList<FollowingModel> arrayList) {
        sessionManager = new SessionManager(context);
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public UserFollowingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_userfollowing, parent, false);
        return new UserFollowingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserFollowingViewHolder holder, int position) {


        holder.txt_followingname.setText(arrayList.get(position).getName());

        Glide.with(context).load(arrayList.get(position).getImage()).apply(RequestOptions.circleCropTransform()).into(holder.iv_userfollow);

        holder.txt_unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched at tap time using the bind-time position; keeping it in a final local
                // lets both callbacks below refer to the same model once the request returns.
                final FollowingModel following = arrayList.get(position);

                ArtistFollowUnfollowApi artistFollowUnfollowApi = new ArtistFollowUnfollowApi(context, new ArtistFollowUnfollowApi.onArtistFollowUnfollowListener() {
                    @Override
                    public void onArtistFollowUnfollowSuccess(String msg) {

                        // The flag is static, so it stays true for the rest of the process until
                        // something assigns it again; it is set before the list changes.
                        PostActivity.isUnfollow = true;
                        System.out.println("follow" + PostActivity.isUnfollow);
                        // Removes the artist tapped, wherever its row sits now.
                        arrayList.remove(following);
                        notifyDataSetChanged();

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onArtistFollowUnfollowFailed(String msg) {

                        // The failed path does the same as success, removing the row and setting
                        // the flag, so the list shows the artist as unfollowed either way.
                        PostActivity.isUnfollow = true;
                        System.out.println("follow" + PostActivity.isUnfollow);

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        arrayList.remove(following);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onArtistFollowUnfollowServerFailed(String msg) {

                    }
                });

                artistFollowUnfollowApi.onartistfollowunfollow(sessionManager.getToken(), following.getArtist_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class UserFollowingViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_followingname;
        private final TextView txt_unfollow;
        private final ImageView iv_userfollow;

        public UserFollowingViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_followingname = itemView.findViewById(R.id.txt_followingname);
            txt_unfollow = itemView.findViewById(R.id.txt_unfollow);
            iv_userfollow = itemView.findViewById(R.id.iv_userfollow);

        }
    }
}
