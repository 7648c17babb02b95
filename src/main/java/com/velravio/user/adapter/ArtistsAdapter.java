/*
 * Shows a list of artists in a RecyclerView, each row with a circle-cropped image loaded by Glide
 * and the artist's name. The isAll flag is fixed at construction and picks one of two row layouts
 * for every row. The holder looks up the same two view ids in either layout. A row tap hands the
 * artist's id, name, image and follow value to the listener the caller supplied, so what happens
 * next is decided by the caller.
 */
package com.velravio.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.user.model.ArtistsModel;

import java.util.ArrayList;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.PopularArtistsHolder>
{
    ArrayList<ArtistsModel> arrayList;
    Context context;
    onArtsitsListener listener;
    boolean isAll;

    /**
     * Callback for a row tap. It receives the four string fields of the tapped artist, read from
     * the list at tap time.
     */
    public interface onArtsitsListener
    {
        public void onArtistsClick(String id, String name, String image, String follow);
    }

    public ArtistsAdapter(Context context, ArrayList<ArtistsModel>arrayList, boolean isAll, onArtsitsListener listener)
    {
        this.context=context;
        this.arrayList=arrayList;
        this.isAll=isAll;
        this.listener=listener;
    }

    @Override
    public PopularArtistsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype)
    {
        // isAll is the same for every row, so viewtype is ignored and all rows share one layout.
        if (isAll)
        {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_allartists,parent,false);
            return new PopularArtistsHolder(view);
        }
        else {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_popularartists,parent,false);
            return new PopularArtistsHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull PopularArtistsHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        Glide.with(context).load(arrayList.get(position).getArtistsImage()).apply(new RequestOptions().circleCrop()).into(holder.iv_image);
        holder.txt_artistName.setText(arrayList.get(position).getArtistsName());

        // The listener captures the position from this bind, so a tap reads whatever entry sits at
        // that index when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onArtistsClick(arrayList.get(position).getArtistsId(),
                        arrayList.get(position).getArtistsName(),
                        arrayList.get(position).getArtistsImage(),
                        arrayList.get(position).getFollow());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    public class PopularArtistsHolder extends RecyclerView.ViewHolder
    {
        private final TextView txt_artistName;
        private final ImageView iv_image;

        /**
         * Both layouts need views with the ids iv_popularArtists and txt_popularArstistName,
         * because the holder finds them here whichever value isAll has.
         */
        public PopularArtistsHolder(View itemView)
        {
            super(itemView);
            iv_image=itemView.findViewById(R.id.iv_popularArtists);
            txt_artistName=itemView.findViewById(R.id.txt_popularArstistName);
        }
    }
}
