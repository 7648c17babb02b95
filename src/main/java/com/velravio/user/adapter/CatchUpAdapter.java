/*
 * Lists catch-up videos with a title, date, time and image. For each row, it decides what the
 * price label says and what the action button does, based on a subscription check, the item's
 * price and its payment flag. Each bind starts a CheckSubscriptionApi request with the session
 * token, and the price and button are set only in its callbacks, after the reply arrives. On
 * success every row gets "Watch". On failure, free items and already-paid items get "Watch", and
 * the rest get "Pre-Pay", which opens PayAndWatchDialog. "Watch" replaces the R.id.fy_video
 * container with CatchUpDetailFragment for the item's id and adds that change to the back stack.
 */
package com.velravio.user.adapter;

import android.annotation.SuppressLint;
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
import com.velravio.R;
import com.velravio.user.dialog.PayAndWatchDialog;
import com.velravio.user.fragment.catchup.CatchUpDetailFragment;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.model.CatchUpModel;
import com.velravio.user.volley.CheckSubscriptionApi;

import java.util.ArrayList;

public class CatchUpAdapter extends RecyclerView.Adapter<CatchUpAdapter.CatchUpViewHolder>
{
    Context context;
    ArrayList<CatchUpModel> arrayList;
    SessionManager sessionManager;

    public CatchUpAdapter(Context context, ArrayList<CatchUpModel>arrayList)
    {
        // This SessionManager supplies the token sent with each row's subscription check.
        sessionManager=new SessionManager(context);
        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public CatchUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Reuses the live-stream row layout. The holder maps that layout's ids to catch-up fields.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_livestream,parent,false);
        return new CatchUpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatchUpViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {
        // The live label belongs to the shared layout and does not apply to catch-up items, so
        // every bind hides it.
        holder.txt_catchup_live.setVisibility(View.GONE);

        holder.txt_title.setText(arrayList.get(position).getCatchup_title());
        holder.txt_date.setText(arrayList.get(position).getCatchup_date());


        // Glide loads the image into the row's ImageView with no placeholder or transform.
        Glide.with(context).load(arrayList.get(position).getCatchup_image()).into(holder.iv_image);


        // Every bind sends its own subscription request, so scrolling sends one request per row
        // shown. The callback writes to the holder it captured only while that holder still
        // shows this position, so a late reply does not overwrite a recycled row.
        CheckSubscriptionApi api = new CheckSubscriptionApi(context, new CheckSubscriptionApi.onCheckSubscriptionListener()
        {
            // On success the item's payment flag is never read. Every row gets a Watch button, and
            // only the price label differs between free and priced items.
            @Override
            public void onCheckSubscriptionSuccess()
            {
                if (holder.getAdapterPosition() != position)
                {
                    return;
                }
                // The price is compared as text, so only the exact string "0.00" counts as free. A
                // price such as "0.0" would show as the currency symbol, a space and 0.0.
                if (arrayList.get(position).getCatchup_price().equalsIgnoreCase("0.00"))
                {
                    holder.txt_catchup_price.setText("Free");
                }
                else
                {
                    holder.txt_catchup_price.setText(arrayList.get(position).getCurrency_symbol()+" "+arrayList.get(position).getCatchup_price());
                }
                holder.btn_catchup_watch.setText("Watch");

                holder.btn_catchup_watch.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The cast requires the adapter's context to be an AppCompatActivity.
                        // replace swaps out whatever fragment sits in fy_video, and
                        // addToBackStack(null) lets Back return to this list.
                        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                        CatchUpDetailFragment detailFragment = new CatchUpDetailFragment();
                        Bundle bundle = new Bundle();
                        // The detail fragment identifies the item only through this catchup_id
                        // argument.
                        bundle.putString("catchup_id", arrayList.get(position).getCatchup_id());
                        detailFragment.setArguments(bundle);
                        transaction.replace(R.id.fy_video, detailFragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
            }

            // On failure the row's state is chosen in a fixed order: free price first, then the
            // payment flag, and otherwise Pre-Pay.
            @Override
            public void onCheckSubscriptionFailed(String msg)
            {
                if (holder.getAdapterPosition() != position)
                {
                    return;
                }
                // Skips the row update entirely when the list has been emptied since the bind.
                if (arrayList.size()>0)
                {
                    if (arrayList.get(position).getCatchup_price().equalsIgnoreCase("0.00"))
                    {
                        holder.txt_catchup_price.setText("Free");
                        holder.btn_catchup_watch.setText("Watch");

                        holder.btn_catchup_watch.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                CatchUpDetailFragment detailFragment = new CatchUpDetailFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("catchup_id", arrayList.get(position).getCatchup_id());
                                detailFragment.setArguments(bundle);
                                transaction.replace(R.id.fy_video, detailFragment);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        });
                    }
                    else
                    {
                        // user_pay is a string flag. Only "true", in any letter case, counts as
                        // paid; other values such as "false" fall through to Pre-Pay.
                        if (arrayList.get(position).getUser_pay().equalsIgnoreCase("true"))
                        {
                            holder.txt_catchup_price.setText(arrayList.get(position).getCurrency_symbol()+" "+arrayList.get(position).getCatchup_price());
                            holder.btn_catchup_watch.setText("Watch");

                            holder.btn_catchup_watch.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                                    CatchUpDetailFragment detailFragment = new CatchUpDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("catchup_id", arrayList.get(position).getCatchup_id());
                                    detailFragment.setArguments(bundle);
                                    transaction.replace(R.id.fy_video, detailFragment);
                                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                }

                            });
                        }
                        else
                        {
                            // For an unpaid, priced item, the button reads Pre-Pay and a tap opens
                            // the payment dialog instead of the detail fragment.
                            holder.btn_catchup_watch.setText("Pre-Pay");
                            holder.txt_catchup_price.setText(arrayList.get(position).getCurrency_symbol()+" "+arrayList.get(position).getCatchup_price());

                            holder.btn_catchup_watch.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // The dialog receives, through its arguments, the item id, the
                                    // fixed type "catchup", the price already formatted with its
                                    // symbol, the title and the main title "Catchup". It is shown
                                    // under the tag "paynow".
                                    PayAndWatchDialog payAndWatchDialog = new PayAndWatchDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Id", arrayList.get(position).getCatchup_id());
                                    bundle.putString("type", "catchup");
                                    bundle.putString("price", arrayList.get(position).getCurrency_symbol() + " " + arrayList.get(position).getCatchup_price());
                                    bundle.putString("title", arrayList.get(position).getCatchup_title());
                                    bundle.putString("MainTitle", "Catchup");
                                    payAndWatchDialog.setArguments(bundle);
                                    payAndWatchDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "paynow");

                                }
                            });
                        }
                    }
                }
            }

            // A server failure leaves the row's price text and button exactly as they were before
            // this reply.
            @Override
            public void onCheckSubscriptionServerFailed(String msg)
            {

            }
        });
        // The request goes out only after the listener is built. Its callbacks run after this bind
        // has returned, so the row first appears without its price and button state.
        api.onchecksub(sessionManager.getToken());

        // The time is set right away, unlike the price and button, which wait for the subscription
        // reply.
        holder.txt_catchup_time.setText(arrayList.get(position).getCatchup_time());
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    /**
     * The view ids come from the live-stream layout. The watch button is held as a TextView
     * because only its text and click listener are changed.
     */
    public class CatchUpViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView txt_title;
        private final TextView txt_date;
        private final ImageView iv_image;
        private final TextView txt_catchup_time;
        private final TextView txt_catchup_price;
        private final TextView btn_catchup_watch;

        private final TextView txt_catchup_live;

        public CatchUpViewHolder(View itemView)
        {
            super(itemView);
            txt_title=itemView.findViewById(R.id.txt_livestream_title);
            txt_date=itemView.findViewById(R.id.txt_livestream_date);
            iv_image=itemView.findViewById(R.id.iv_livestream);
            txt_catchup_time=itemView.findViewById(R.id.txt_livestream_time);
            txt_catchup_price=itemView.findViewById(R.id.txt_livestream_price);
            btn_catchup_watch=itemView.findViewById(R.id.btn_livesteam);
            txt_catchup_live=itemView.findViewById(R.id.txt_livestream_live);

        }
    }
}
