/*
 * Shows chat comments, each row with a circle-cropped user image and one text line made of a local
 * time, the user name and the message. The caller fills the list through clearData and addData.
 * Neither of these notifies the RecyclerView, so the caller has to call a notify method afterwards
 * for the rows to change. Each bind converts the comment's timestamp from GMT+2 to the device time
 * zone and then formats it through DateFormatterHelper.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.velravio.user.helper.DateFormatterHelper;
import com.velravio.user.model.CommentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder>
{
    Context context;
    private List<CommentModel> mContent = new ArrayList<>();

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        mContent.clear();
    }

    public void addData(CommentModel commentModel) {
        mContent.add(commentModel);
    }

    @Override
    public int getItemCount() {
        return mContent.size();
    }


    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_chat, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        CommentModel commentModel = mContent.get(position);

        Glide.with(context).load(commentModel.getUser_image()).apply(new RequestOptions().circleCrop()).into(holder.image);


        // A new helper is built on every bind, from the adapter's context.
        DateFormatterHelper formatterHelper = new DateFormatterHelper(context);


        // One SimpleDateFormat works in both directions. It parses in GMT+2, then its zone is
        // switched to the device default and it formats with the same pattern. For example, a
        // comment at 10:00:00 reads 09:00:00 on a device at GMT+1.
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy, HH:mm:ss", Locale.ENGLISH);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT+2"));
        Date date = null;

        try {
            date = fmt.parse(commentModel.getDatetimezone());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fmt.setTimeZone(TimeZone.getDefault());
        String formatted = fmt.format(date);


        // The device-local string goes to DateFormatterHelper.commentitme, and its output starts
        // the line.
        String time=formatterHelper.commentitme(formatted);
        // The name and message are HTML-escaped before they are wrapped, so markup in user text
        // shows as literal characters and Html.fromHtml interprets only the white font tag around
        // the name. String.valueOf turns a null name or message into the text "null".
        String admin="<font color=\"#FFFFFF\">"+TextUtils.htmlEncode(String.valueOf(commentModel.getUser_name()))+" : </font>"+TextUtils.htmlEncode(String.valueOf(commentModel.getMessage()));

        holder.message.setText(Html.fromHtml(time+" "+admin));


    }

    /**
     * The holder is static and keeps only the message text view and the profile image for reuse
     * across binds.
     */
    static final class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView message;
        private ImageView image;

        ChatViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.item_message);
            image = itemView.findViewById(R.id.iv_comment_profile);
        }
    }
}
