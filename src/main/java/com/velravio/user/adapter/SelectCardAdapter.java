/*
 * Shows saved cards as selectable rows with a masked number, expiry, radio button and CVV field,
 * and shows the final list entry as a pay-now row. A radio tap records the chosen row and its
 * field text. A text watcher on each row keeps that text current while the row stays selected.
 * Tapping pay now checks the recorded text and, if it is long enough, passes the selected card's
 * id and the text to the listener.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.model.CardModel;

import java.util.ArrayList;

public class SelectCardAdapter extends RecyclerView.Adapter<SelectCardAdapter.SelectCardViewHolder> {
    Context context;
    ArrayList<CardModel> arrayList;
    /**
     * Index of the chosen card row, or -1 until a radio button is tapped; each bind checks a row's
     * radio button only when its position equals this value.
     */
    private int lastSelectedPosition = -1;
    onSelectCardListnener listnener;
    /**
     * Holds the text typed into the selected card's field. It is replaced with the newly selected
     * card's field text whenever the selection changes.
     */
    private String cvv = "";

    public SelectCardAdapter(Context context,ArrayList<CardModel> arrayList,onSelectCardListnener listnener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listnener = listnener;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries, positions 0 and 1 are card rows and position 2 is the pay-now row,
        // so the last entry's card fields are never shown; an empty list gives -1, which no
        // position matches.
        if (position == arrayList.size()-1) {
            // last row holds the pay now button
            return 1;
        }
        return 0;
    }

    @Override
    public SelectCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the pay-now layout, and any other type falls back to the card layout.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectcard, parent, false);
                return new SelectCardViewHolder(view);
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_paynow, parent, false);
                return new SelectCardViewHolder(view2);
            default:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectcard, parent, false);
                return new SelectCardViewHolder(view3);
        }
    }

    @Override
    public void onBindViewHolder(final SelectCardViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // Only the stored card number value follows the fixed mask, so "4242" reads
                // XXXX-XXXX-XXXX-4242.
                holder.txt_cardnumber.setText("XXXX-XXXX-XXXX-" +arrayList.get(position).getCard_number());
                holder.txt_expire.setText(arrayList.get(position).getExp_month()+"/"+arrayList.get(position).getExp_year());

                holder.radiobtn.setChecked(lastSelectedPosition == position);
                holder.radiobtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time rather than using the bound
                        // position, and notifyDataSetChanged rebinds every row so the previously
                        // checked radio button is cleared.
                        lastSelectedPosition = holder.getAdapterPosition();
                        cvv = holder.ed_card_cvv.getText().toString();
                        notifyDataSetChanged();
                    }
                });
                // The watcher from a previous bind is removed before a new one is added to a
                // possibly recycled EditText.
                if (holder.ed_card_cvv.getTag() instanceof TextWatcher) {
                    holder.ed_card_cvv.removeTextChangedListener((TextWatcher) holder.ed_card_cvv.getTag());
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Typing in a row other than the selected one leaves cvv unchanged.
                        if (lastSelectedPosition == holder.getAdapterPosition()) {
                            cvv = holder.ed_card_cvv.getText().toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                holder.ed_card_cvv.addTextChangedListener(watcher);
                // Keeping the watcher in the view tag lets the next bind of this EditText find and
                // remove it.
                holder.ed_card_cvv.setTag(watcher);
                break;
            case 1:
                holder.btn_paynow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text shows the enter-CVC message, text such as "12" shows the
                        // three-digit message, and only three or more characters such as "123"
                        // reach the listener.
                        if (cvv.equalsIgnoreCase("")){
                            Toast.makeText(context,context.getResources().getString(R.string.enter_cvc),Toast.LENGTH_SHORT).show();
                        } else if (cvv.length() < 3){
                            Toast.makeText(context,context.getResources().getString(R.string.enter_3_digit_cvv),Toast.LENGTH_SHORT).show();
                        } else {
                            listnener.onSelectCard(arrayList.get(lastSelectedPosition).getCard_id(),cvv);
                        }
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * One holder serves both layouts; findViewById gives null for ids missing from the inflated
     * layout, so each bind case touches only its own layout's views.
     */
    public class SelectCardViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_cardnumber;
        private final TextView txt_expire;
        private final RadioButton radiobtn;
        private final EditText ed_card_cvv;
        private final TextView btn_paynow;

        public SelectCardViewHolder(View itemView) {
            super(itemView);
            btn_paynow = itemView.findViewById(R.id.btn_paynow_submit);
            txt_cardnumber = itemView.findViewById(R.id.txt_select_cardnumber);
            txt_expire = itemView.findViewById(R.id.txt_select_cardexpire);
            radiobtn = itemView.findViewById(R.id.rd_checkcard);
            ed_card_cvv = itemView.findViewById(R.id.ed_card_cvv);
        }
    }

    public interface onSelectCardListnener{
        void onSelectCard(String cardid,String cvv);
    }
}
