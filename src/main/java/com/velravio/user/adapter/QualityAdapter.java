/*
 * Lists the available qualities of a live stream by label, marking the one now playing and showing
 * an HD badge, and reports the tapped stream's URL through onQualitySelectListener. The current
 * row comes from the static LiveStreamDetailFragment.current_stream, which is read only while
 * binding. The owner therefore has to rebind the list after that field changes for the highlight
 * to move.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.fragment.livestream.LiveStreamDetailFragment;
import com.velravio.user.model.LiveStreamUrlModel;

import java.util.ArrayList;

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.QualityViewHolder> {

    Context context;
    ArrayList<LiveStreamUrlModel> arrayList;
    onQualitySelectListener listener;

    public QualityAdapter(Context context, ArrayList<LiveStreamUrlModel> arrayList,onQualitySelectListener listener) {
        this.context=context;
        this.arrayList=arrayList;
        this.listener=listener;
    }

    @NonNull
    @Override
    public QualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quality,parent,false);
        return new QualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QualityViewHolder holder, final int position) {
        holder.txt_quality.setText(arrayList.get(position).getLabel());
        // The current stream is matched by URL, ignoring case, and gets colorPrimary; every other
        // row is reset to white, which a recycled holder needs. getUrl() must not be null here.
        if(arrayList.get(position).getUrl().equalsIgnoreCase(LiveStreamDetailFragment.current_stream))
        {
            holder.txt_quality.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else
        {
            holder.txt_quality.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The badge shows for any non-empty quality string; getQuality() must not be null.
        if(arrayList.get(position).getQuality().equalsIgnoreCase("")){
            holder.txt_quality_hd.setVisibility(View.GONE);
        } else
        {
            holder.txt_quality_hd.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the URL is passed back, taken from the position captured at bind time.
                listener.onQualitySelectClick(arrayList.get(position).getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class QualityViewHolder extends RecyclerView.ViewHolder {

        private final TextView txt_quality;
        private final TextView txt_quality_hd;

        public QualityViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_quality=itemView.findViewById(R.id.txt_quality);
            txt_quality_hd=itemView.findViewById(R.id.txt_quality_hd);
        }
    }

    /**
     * Callback implemented by the owner of the list to receive the chosen stream URL.
     */
    public interface onQualitySelectListener
    {
        void onQualitySelectClick(String url);
    }
}
