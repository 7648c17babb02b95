/*
 * Lists the user's saved cards with a masked number and an expiry date, and deletes a card on the
 * server when its delete icon is tapped. A SessionManager built from the context supplies the auth
 * token for each delete request. CardDeleteApi sends that token together with the card id. Only a
 * success reply removes the card from the shared list and redraws the rows. The failure callbacks
 * leave both the list and the screen unchanged.
 */
package com.velravio.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velravio.R;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CardModel;
import com.velravio.user.volley.CardDeleteApi;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder>
{
    ArrayList<CardModel> arrayList;
    Context context;
    SessionManager manager;

    public CardAdapter(Context context, ArrayList<CardModel> arrayList)
    {
        this.context=context;
        this.arrayList=arrayList;
        manager=new SessionManager(context);
    }

    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card,parent,false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        // Only the stored number part is appended after a fixed masked prefix. For example, a
        // stored "4242" shows as XXXX-XXXX-XXXX-4242.
        holder.txt_card_number.setText("XXXX-XXXX-XXXX-"+arrayList.get(position).getCard_number());
        // The expiry shows as month and year joined by a slash, for example 12 and 2027 give
        // "12/2027".
        holder.txt_card_expire.setText(arrayList.get(position).getExp_month()+"/"+arrayList.get(position).getExp_year());

        holder.btn_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final CardModel card = arrayList.get(position);
                CardDeleteApi deleteApi = new CardDeleteApi(context, new CardDeleteApi.onCardDeleteListener()
                {
                    @Override
                    public void onCardSuccess(String msg)
                    {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        // This removes the card that was read when the click happened, so an
                        // earlier removal of another row does not shift which entry is dropped.
                        arrayList.remove(card);
                        // notifyDataSetChanged rebinds every row, so rows after the removed one
                        // get new click listeners that hold their shifted positions.
                        notifyDataSetChanged();
                    }

                    // Both failure callbacks are empty, so on a failed delete the card stays
                    // listed and no message is shown.
                    @Override
                    public void onCardFailed(String msg)
                    {

                    }

                    @Override
                    public void onCardServerFailed(String msg)
                    {

                    }
                });
                // The card id is read when the click happens, before the request is sent. The
                // removal in onCardSuccess uses that same card later.
                deleteApi.onCardDelete(manager.getToken(),arrayList.get(position).getCard_id());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView txt_card_number;
        private final TextView txt_card_expire;
        private final ImageView btn_delete;

        public CardViewHolder(View itemView)
        {
            super(itemView);
            txt_card_number=itemView.findViewById(R.id.txt_card_number);
            txt_card_expire=itemView.findViewById(R.id.txt_card_expire);
            btn_delete=itemView.findViewById(R.id.btn_card_delete);
        }
    }
}
