/*
 * Shows a checkable list of languages and reports each user toggle to the listener with the row
 * position, the new state and the language id. Rows whose like value is "1" start checked. Binding
 * such a row also records its id in the static LanguagesActivity.langList map under its position,
 * so that map fills as liked rows are bound.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.activity.LanguagesActivity;
import com.velravio.user.model.LangModel;

import java.util.ArrayList;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.LanguagesViewHolder> {
    Context context;
    ArrayList<LangModel> arrayList;
    onLangListener listener;

    public LanguagesAdapter(Context context, ArrayList<LangModel> arrayList, onLangListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public LanguagesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_lang, viewGroup, false);
        return new LanguagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguagesViewHolder holder, final int position) {
        holder.checkbox.setOnCheckedChangeListener(null);
        // The like flag is text, and only "1" checks the box; any other value, such as "0", leaves
        // it unchecked.
        if(arrayList.get(position).getLike().equalsIgnoreCase("1")){
            // The box is set before the new listener is attached, and a recycled holder's old
            // listener is detached first, so no listener fires during this call.
            holder.checkbox.setChecked(true);
            // The map is keyed by position, so binding the same row again overwrites one entry.
            // Rows that bind unchecked are not removed from the map here.
            LanguagesActivity.langList.put(position,arrayList.get(position).getLangId());
        }else {
            holder.checkbox.setChecked(false);
        }
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle after this bind is reported with this
                // row's position and language id.
                listener.onLangClick(position, isChecked,arrayList.get(position).getLangId());
            }
        });
        holder.txt_name.setText(arrayList.get(position).getLangName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class LanguagesViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_name;
        private final CheckBox checkbox;
        public LanguagesViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_langName);
            checkbox=itemView.findViewById(R.id.ck_lang);
        }
    }


    /**
     * Called on every user toggle but never during bind, because the listener is attached only
     * after the box state is set.
     */
    public interface onLangListener {
        void onLangClick(int pos, boolean selected, String langId);
    }
}
