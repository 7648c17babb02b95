/*
 * Shows one row per PostModel with the artist name, the post date and a circle-cropped artist
 * image loaded through Glide. onCreateViewHolder inflates layout_story, and the holder looks up
 * its three views once. onBindViewHolder then fills them from the item at the given position.
 * Tapping any row puts a new StoryFragment into the activity's fy_home container and adds that
 * change to the back stack.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.model.PostModel;
import com.velravio.user.fragment.story.StoryFragment;

import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    /**
     * Used both for Glide and, on click, cast to AppCompatActivity, so it must be an
     * AppCompatActivity or the tap throws ClassCastException.
     */
    Context context;
    /**
     * Held by reference, and getItemCount reads its size directly, so callers that change it must
     * notify the adapter.
     */
    ArrayList<PostModel> arrayList;

    public StoryAdapter(Context context, ArrayList<PostModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public StoryAdapter.StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_story, parent, false);
        return new StoryAdapter.StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoryAdapter.StoryViewHolder holder, int position) {

        holder.txt_story_name.setText(arrayList.get(position).getArtist_name());

        holder.txt_story_date.setText(arrayList.get(position).getPost_date());

        Glide.with(context).load(arrayList.get(position).getArtist_image()).apply(RequestOptions.circleCropTransform()).into(holder.iv_story);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                StoryFragment storyFragment = new StoryFragment();
                // The arguments are the same for every row: type "home" and an empty artist id, so
                // nothing from the tapped row is passed.
                Bundle bundle = new Bundle();
                bundle.putString("type", "home");
                bundle.putString("aritst_id", "");
                storyFragment.setArguments(bundle);
                ft.replace(R.id.fy_home, storyFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Because the transaction is on the back stack, Back restores what fy_home showed
                // before.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_story;
        private final TextView txt_story_name;
        private final TextView txt_story_date;

        public StoryViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_story = itemView.findViewById(R.id.iv_story);
            txt_story_name = itemView.findViewById(R.id.txt_story_name);
            txt_story_date = itemView.findViewById(R.id.txt_story_date);
        }
    }
}
