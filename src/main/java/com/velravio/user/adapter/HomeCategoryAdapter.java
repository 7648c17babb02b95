/*
 * Builds the home screen's category list. Each row shows a category name, a "see all" link and a
 * horizontal RecyclerView of that category's items. Each bind creates a new horizontal
 * LinearLayoutManager and a new SubCategoryAdapter over that category's own item list, so the
 * nested lists never share an adapter. Taps inside a nested list are passed on unchanged to
 * onHomeClick. See-all taps pass the category id and name to onHomeSeeallClick, so the caller
 * handles both kinds of navigation.
 */
package com.velravio.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.model.CategoryAudioModel;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder>
{
    Context context;
    ArrayList<CategoryAudioModel> arrayList;
    onHomeListener listener;

    /**
     * Callbacks supplied by the caller: onHomeClick for a single item inside a nested list, and
     * onHomeSeeallClick for a whole category.
     */
    public interface onHomeListener
    {
        public void onHomeClick(String music_id,String title,String image,String follow);

        public void onHomeSeeallClick(String cat_id,String title);
    }

    public HomeCategoryAdapter(Context context, ArrayList<CategoryAudioModel>arrayList,onHomeListener listener)
    {
        this.context=context;
        this.arrayList=arrayList;
        this.listener=listener;
    }

    @Override
    public HomeCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewTypw)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category,parent,false);
        return new HomeCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCategoryViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        holder.txt_title.setText(arrayList.get(position).getLanguageName());

        // Both branches are needed because holders are recycled. A row that collapsed for an empty
        // category must be shown again when it later binds a category that has items.
        if (arrayList.get(position).getArrayList().size()>0)
        {
            holder.ly_subcateory.setVisibility(View.VISIBLE);
            holder.ry_subcategory.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ly_subcateory.setVisibility(View.GONE);
            holder.ry_subcategory.setVisibility(View.GONE);
        }

        // A new layout manager is built on each bind because one LayoutManager instance can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        holder.ry_subcategory.setLayoutManager(manager);
        // The nested adapter gets the category's own item list. Its click callback forwards all
        // four values to this adapter's listener without changing them.
        SubCategoryAdapter adapter = new SubCategoryAdapter(context, arrayList.get(position).getArrayList(), false, new SubCategoryAdapter.onSubHomeListener()
        {
            @Override
            public void onSubClick(String music_id, String title, String image,String follow)
            {
                listener.onHomeClick(music_id,title,image,follow);
            }
        });
        holder.ry_subcategory.setAdapter(adapter);


        // The see-all listener captures this bind's position and reads the category at that index
        // when tapped.
        holder.txt_seeAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The language id and language name fields serve as the category id and title sent
                // to the see-all callback.
                listener.onHomeSeeallClick(arrayList.get(position).getLanguageId(),
                        arrayList.get(position).getLanguageName());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    /**
     * The holder keeps the nested RecyclerView, so each bind replaces that view's layout manager
     * and adapter.
     */
    public class HomeCategoryViewHolder extends RecyclerView.ViewHolder
    {
        private final RecyclerView ry_subcategory;
        private final TextView txt_title;
        private final TextView txt_seeAll;
        private final LinearLayout ly_subcateory;

        public HomeCategoryViewHolder(View itemView)
        {
            super(itemView);
            ry_subcategory=itemView.findViewById(R.id.ry_subcategory);
            txt_title=itemView.findViewById(R.id.txt_categoryTitle);
            txt_seeAll=itemView.findViewById(R.id.txt_homeCategoryseeAll);
            ly_subcateory=itemView.findViewById(R.id.ly_subcateory);

        }
    }
}
