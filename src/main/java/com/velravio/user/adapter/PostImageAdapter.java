/*
 * Shows a post's image URLs as a short gallery preview in a RecyclerView. The first two items
 * render as plain images, the third as a "see all" tile, and every later item as a blank layout,
 * while getItemCount still counts the whole list. getItemViewType picks the kind by position,
 * onCreateViewHolder inflates the matching layout, and the holder looks up only that layout's
 * views. onBindViewHolder then loads the URL with Glide. Tapping either image kind opens
 * ImageViewDialog with the full URL list, so the dialog, not this preview, shows every image.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.dialog.ImageViewDialog;

import java.util.ArrayList;

public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.PostImageViewHolder> {

    Context context;
    ArrayList<String> arrayList;

    public PostImageAdapter(Context context, ArrayList<String> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    /**
     * The type depends only on position: with five URLs, positions 0 and 1 give 0, position 2
     * gives 1, and positions 3 and 4 give 2.
     */
    @Override
    public int getItemViewType(int position) {
        if(position<2)
        {
            return 0;
        }else if(position==2)
        {
            return 1;
        }else
        {
            return 2;
        }
    }

    @NonNull
    @Override
    public PostImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType)
        {
            case 0:
                view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_image,parent,false);
                return new PostImageViewHolder(view,viewType);
            case 1:
                view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_image_seeall,parent,false);
                return new PostImageViewHolder(view,viewType);
            case 2:
                view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_blank,parent,false);
                return new PostImageViewHolder(view,viewType);
            default:
                view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_image,parent,false);
                return new PostImageViewHolder(view,viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PostImageViewHolder holder,final int position) {
        // The switch reads the holder's own type, which is the one given to its constructor, so it
        // only touches the view field that holder looked up; the other image field is null.
        switch (holder.getItemViewType())
        {
            case 0:
                Glide.with(context).load(arrayList.get(position)).into(holder.iv_post_image);

                // Type-0 rows listen on the whole item, while the see-all tile below listens only
                // on its image view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageViewDialog imageuploadDialog = new ImageViewDialog();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("arraylist",arrayList);
                        imageuploadDialog.setArguments(bundle);
                        // The cast needs context to be an AppCompatActivity, or the click throws
                        // ClassCastException; the whole list goes in under the "arraylist" key,
                        // not just the tapped URL.
                        imageuploadDialog.show(((AppCompatActivity)context).getSupportFragmentManager() , "postimage");
                    }
                });
                break;

            case 1:
                Glide.with(context).load(arrayList.get(position)).into(holder.iv_post_seeallimage);

                holder.iv_post_seeallimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageViewDialog imageuploadDialog = new ImageViewDialog();
                        Bundle bundle=new Bundle();
                        bundle.putStringArrayList("arraylist",arrayList);
                        imageuploadDialog.setArguments(bundle);
                        imageuploadDialog.show(((AppCompatActivity)context).getSupportFragmentManager() , "postimage");
                    }
                });
                break;
            // Blank rows (type 2) bind nothing and get no click listener.
            default:

                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class PostImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_post_image,iv_post_seeallimage;
        private TextView txt_post_image;

        public PostImageViewHolder(@NonNull View itemView,int viewtype) {
            super(itemView);

            // Views are looked up only for the layout of this type, because each layout has its
            // own ids; a type-2 holder keeps all three fields null.
            if(viewtype==0)
            {
                iv_post_image=itemView.findViewById(R.id.iv_post_image);
            }

            if (viewtype==1)
            {
                iv_post_seeallimage=itemView.findViewById(R.id.iv_post_seeallimage);
                txt_post_image=itemView.findViewById(R.id.txt_post_img);
            }

        }
    }
}
