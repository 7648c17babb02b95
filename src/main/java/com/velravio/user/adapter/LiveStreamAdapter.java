/*
 * Shows live or upcoming streams with title, date, time, image, price and one action button whose
 * text and visibility depend on price, payment state and timing. For upcoming streams each bind
 * computes the gap between now and one hour before the stream's start and splits it into days,
 * hours, minutes and seconds. The button shows Watch only while that gap is under one hour either
 * way. That window runs from two hours before the start up to the start. The click handler repeats
 * the same rules with the values captured at bind time. It calls either onLiveStreamClick or
 * onPayLiveStreamClick.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velravio.R;
import com.velravio.user.model.LiveStreamModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LiveStreamAdapter extends RecyclerView.Adapter<LiveStreamAdapter.LiveStreamViewHolder> {
    Context context;
    ArrayList<LiveStreamModel> arrayList;
    /**
     * Set once per adapter. True hides the live badge and gates Watch by the countdown; false
     * shows the badge and lets the button open or pay at once.
     */
    boolean isupcoming;
    onLiveStreamClickListener listener;

    public LiveStreamAdapter(Context context, ArrayList<LiveStreamModel> arrayList, boolean isupcoming, onLiveStreamClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.isupcoming = isupcoming;
        this.listener = listener;
    }

    @Override
    public LiveStreamViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_livestream, viewGroup, false);
        return new LiveStreamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveStreamViewHolder holder, int position) {
        holder.txt_title.setText(arrayList.get(position).getStream_title());
        holder.txt_date.setText(arrayList.get(position).getStream_date());
        Glide.with(context).load(arrayList.get(position).getStream_image()).into(holder.iv_image);
        // Only the exact text "0.00" shows as Free. Other prices show as symbol, a space and the
        // amount, e.g. "$ 5.00".
        if (arrayList.get(position).getStream_price().equalsIgnoreCase("0.00")) {
            holder.txt_livestream_price.setText("Free");
        } else {
            holder.txt_livestream_price.setText(arrayList.get(position).getCurrency_symbol() + " " + arrayList.get(position).getStream_price());
        }
        holder.txt_livestream_time.setText(arrayList.get(position).getStream_time());

        // These stay zero when isupcoming is false, so the values the click handler captures are
        // also zero then.
        long diffDays = 0;
        long diffHours = 0;
        long diffMinutes = 0;
        long diffSeconds = 0;
        if (isupcoming) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date2 = null;
            try {
                // The stream start is read with this pattern in the device's default time zone.
                date2 = sdf.parse(arrayList.get(position).getStream_datetime());
            } catch (ParseException e) {
            }
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            // Moving the start back 60 minutes makes the reference point one hour before the
            // stream begins.
            calendar2.add(Calendar.MINUTE, -60);

            // The current time is taken as clock fields in the Africa/Harare zone and reparsed
            // below in the device's default zone. The countdown therefore compares that zone's
            // clock reading with the stream time read as local.
            Calendar calendar1 = new GregorianCalendar(TimeZone.getTimeZone("Africa/Harare"));
            int hour = calendar1.get(Calendar.HOUR_OF_DAY);
            int minute = calendar1.get(Calendar.MINUTE);
            int second = calendar1.get(Calendar.SECOND);
            int day = calendar1.get(Calendar.DAY_OF_MONTH);
            int month = calendar1.get(Calendar.MONTH) + 1;
            int year = calendar1.get(Calendar.YEAR);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateFormat11 = null;
            try {
                // The fields are not zero-padded, e.g. an hour of 9 is written "9".
                // SimpleDateFormat parsing ignores the letter count for numeric fields split by
                // delimiters, so the pattern still reads them.
                dateFormat11 = sdf1.parse(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
            } catch (ParseException e) {
            }
            Date date1 = calendar2.getTime();
            //milliseccond
            long different = (dateFormat11.getTime()) - (date1.getTime());
            System.out.println("startDate : " + date1);
            System.out.println("endDate : " + dateFormat11);
            System.out.println("different : " + different);

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Java integer division truncates toward zero, so a negative gap gives zero or
            // negative parts. E.g. 90 minutes before the reference point, different is -5,400,000
            // ms, which gives 0 days, -1 hours and -30 minutes.
            diffDays = different / daysInMilli;
            different = different % daysInMilli;

            diffHours = different / hoursInMilli;
            different = different % hoursInMilli;

            diffMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            diffSeconds = different / secondsInMilli;

            System.out.println("Event name:::" + arrayList.get(position).getStream_title());

            System.out.printf(
                    "%d days, %d hours, %d minutes, %d seconds%n",
                    diffDays,
                    diffHours,
                    diffMinutes,
                    diffSeconds);

            Integer valueInt = (int) diffHours;
            System.out.println("HOUR::::" + valueInt);

        }

        if (isupcoming) {
            holder.txt_livestream_live.setVisibility(View.GONE);
        } else {
            holder.txt_livestream_live.setVisibility(View.VISIBLE);
        }
        if (isupcoming) {
            if (arrayList.get(position).getStream_price().equalsIgnoreCase("0.00")) {
                // Watch appears only when the whole hours are 0, which means the gap is under one
                // hour in either direction. diffMinutes is then between -59 and 59, so the minute
                // test always holds. E.g. 30 minutes before the start, different is +1,800,000 ms,
                // giving 0 hours and 30 minutes, so the button shows. At 2.5 hours before,
                // different is -5,400,000 ms, giving -1 hour, so the button hides.
                Integer valueInt1 = (int) (diffDays * 24 + diffHours);
                Integer valueInt2 = (int) diffMinutes;
                if (valueInt1 == 0 && valueInt2 < 60) {
                    holder.btn_livesteam.setText("Watch");
                    holder.btn_livesteam.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_livesteam.setVisibility(View.GONE);
                }
            } else {
                // Only user_pay equal to "True", ignoring case, counts as already paid. Those
                // viewers get the same window as free streams; others always see Pre-Pay.
                if (arrayList.get(position).getUser_pay().equalsIgnoreCase("True")) {
                    Integer valueInt1 = (int) (diffDays * 24 + diffHours);
                    Integer valueInt2 = (int) diffMinutes;
                    if (valueInt1 == 0 && valueInt2 < 60) {
                        holder.btn_livesteam.setText("Watch");
                        holder.btn_livesteam.setVisibility(View.VISIBLE);
                    } else {
                        holder.btn_livesteam.setVisibility(View.GONE);
                    }
                } else {
                    holder.btn_livesteam.setVisibility(View.VISIBLE);
                    holder.btn_livesteam.setText("Pre-Pay");
                }
            }
        } else {
            // Live rows skip the countdown. Free or paid-for streams show Watch and the rest show
            // Pay.
            if (arrayList.get(position).getStream_price().equalsIgnoreCase("0.00")) {
                holder.btn_livesteam.setText("Watch");
            } else {
                if (arrayList.get(position).getUser_pay().equalsIgnoreCase("True")) {
                    holder.btn_livesteam.setText("Watch");
                } else {
                    holder.btn_livesteam.setText("Pay");
                }
            }
        }
        // Days are folded into hours, so a gap of a day or more fails the zero-hour test. The
        // values are captured at bind time and are not refreshed until the row is bound again.
        final long finalDiffHours = diffDays * 24 + diffHours;
        final long finalDiffMinutes = diffMinutes;
        holder.btn_livesteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the display rules, so an upcoming free or paid-for stream opens only
                // inside the same window.
                if (isupcoming) {
                    if (arrayList.get(position).getStream_price().equalsIgnoreCase("0.00")) {
                        Integer valueInt1 = (int) finalDiffHours;
                        Integer valueInt2 = (int) finalDiffMinutes;
                        if (valueInt1 == 0 && valueInt2 < 60) {
                            listener.onLiveStreamClick(arrayList.get(position).getStream_id());
                        }
                    } else {
                        if (arrayList.get(position).getUser_pay().equalsIgnoreCase("True")) {
                            Integer valueInt1 = (int) finalDiffHours;
                            Integer valueInt2 = (int) finalDiffMinutes;
                            if (valueInt1 == 0 && valueInt2 < 60) {
                                listener.onLiveStreamClick(arrayList.get(position).getStream_id());
                            }
                        } else {
                            // Arguments go as id, then the price text with symbol and space, then
                            // the title, the same order as the live branch below.
                            listener.onPayLiveStreamClick(arrayList.get(position).getStream_id(),
                                    arrayList.get(position).getCurrency_symbol() + " " + arrayList.get(position).getStream_price(),
                                    arrayList.get(position).getStream_title());

                        }
                    }
                } else {
                    if (arrayList.get(position).getStream_price().equalsIgnoreCase("0.00")) {
                        listener.onLiveStreamClick(arrayList.get(position).getStream_id());
                    } else {
                        if (arrayList.get(position).getUser_pay().equalsIgnoreCase("True")) {
                            listener.onLiveStreamClick(arrayList.get(position).getStream_id());
                        } else {
                            listener.onPayLiveStreamClick(arrayList.get(position).getStream_id(),
                                    arrayList.get(position).getCurrency_symbol() + " " + arrayList.get(position).getStream_price(),
                                    arrayList.get(position).getStream_title());
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class LiveStreamViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_title;
        private final TextView txt_date;
        private final ImageView iv_image;
        private final TextView txt_livestream_time;
        private final TextView txt_livestream_price;
        private final TextView btn_livesteam;
        private final TextView txt_livestream_live;

        public LiveStreamViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_livestream_title);
            txt_date = itemView.findViewById(R.id.txt_livestream_date);
            iv_image = itemView.findViewById(R.id.iv_livestream);
            txt_livestream_time = itemView.findViewById(R.id.txt_livestream_time);
            txt_livestream_price = itemView.findViewById(R.id.txt_livestream_price);
            btn_livesteam = itemView.findViewById(R.id.btn_livesteam);
            txt_livestream_live = itemView.findViewById(R.id.txt_livestream_live);
        }
    }

    /**
     * onLiveStreamClick gets only the stream id. onPayLiveStreamClick gets the id, the price text
     * and the title, in the order the callers above pass them.
     */
    public interface onLiveStreamClickListener {
        void onLiveStreamClick(String id);

        void onPayLiveStreamClick(String id, String title, String price);
    }

    public void printDifference(Date startDate, Date endDate) {
    }
}
