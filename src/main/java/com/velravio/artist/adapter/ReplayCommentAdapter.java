/*
 * Shows the replies under one comment, each with avatar, name, text and date, and lets a reply be
 * deleted after confirmation through ArtistDeleteCommentApi. CommentAdapter builds one of these
 * per comment row and passes that comment's own reply list. A reply removed here is therefore gone
 * from the comment model too. The token comes from a SessionManager built in the constructor, and
 * user_type is forwarded to the delete request. A successful delete sets no refresh flag and shows
 * no message, and a failed one changes nothing and shows nothing.
 */
package com.velravio.artist.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.model.ReplayCommentModel;
import com.velravio.artist.volley.ArtistDeleteCommentApi;
import com.velravio.user.helper.SessionManager;

import java.util.ArrayList;

public class ReplayCommentAdapter extends RecyclerView.Adapter<ReplayCommentAdapter.ReplayCommentViewHolder> {
    ArrayList<ReplayCommentModel> arrayList;
    Context context;
    String user_type;
    SessionManager sessionManager;

    /**
     * The list is the parent comment's reply list itself, held by reference.
     */
    public ReplayCommentAdapter(Context context, ArrayList<ReplayCommentModel> arrayList, String user_type) {
        this.context = context;
        this.arrayList = arrayList;
        this.user_type = user_type;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ReplayCommentAdapter.ReplayCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_commen_replyt, parent, false);
        return new ReplayCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReplayCommentAdapter.ReplayCommentViewHolder holder, final int position) {
        System.out.println("Size:::" + arrayList.get(0).getCommener_image());
        // Taken at bind time. The delete request sends this object's id, and the removal on
        // success targets this object, not a position.
        final ReplayCommentModel reply = arrayList.get(position);
        // Avatars are circle-cropped like top-level comments, with no placeholder set.
        Glide.with(context)
                .load(arrayList.get(position).getCommener_image())
                .apply(new RequestOptions().circleCrop())
                .into(holder.iv_profile);

        holder.txt_name.setText(arrayList.get(position).getCommenter_name());
        holder.txt_commenttext.setText(arrayList.get(position).getComment());
        holder.txt_date.setText(arrayList.get(position).getComment_date());

        // Uses the same delete menu resource as top-level comments, so the item id checked below
        // is ic_comment_delete.
        holder.iv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.inflate(R.menu.deletecomment);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.ic_comment_delete:
                                // A single listener serves both dialog buttons and tells them
                                // apart by the which value.
                                DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // The reply is deleted through the same API class
                                                // used for comments, with the reply's id and
                                                // user_type.
                                                new ArtistDeleteCommentApi(context, new ArtistDeleteCommentApi.onArtistDeleteCommentListener() {
                                                    @Override
                                                    public void onArtistDeleteCommentSuccess(String msg) {
                                                        // Removes the reply bound to this row, wherever
                                                        // it now sits in the list.
                                                        arrayList.remove(reply);
                                                        // Rebinds every reply row in this nested list. The
                                                        // parent comment row's other views are not refreshed
                                                        // by this call.
                                                        notifyDataSetChanged();
                                                        dialog.dismiss();
                                                    }

                                                    // A failed delete leaves both the list and the
                                                    // dialog as they were.
                                                    @Override
                                                    public void onArtistDeleteCommentFailed(String msg) {

                                                    }

                                                    @Override
                                                    public void onArtistDeleteCommentServerFailed(String msg) {

                                                    }
                                                }).onArtistCommentDelete(sessionManager.getToken(), reply.getComment_id(), user_type);
                                                break;
                                            // Choosing No only closes the dialog.
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Are you sure?").setPositiveButton("Yes", o)
                                        .setNegativeButton("No", o).show();
                        }
                        // Returns false whichever menu item was chosen. The dialog for a delete
                        // has already been shown by then.
                        return false;
                    }
                });
                // Aligns the popup to the right edge of the option icon.
                popupMenu.setGravity(Gravity.RIGHT);
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // CommentAdapter only builds this adapter for a non-empty list, but deletes here can bring
        // the count down to zero.
        return arrayList.size();
    }

    public class ReplayCommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_profile;
        private final ImageView iv_option;
        private TextView txt_name, txt_commenttext, txt_date;

        /**
         * Finds each reply view once per inflated row.
         */
        public ReplayCommentViewHolder(View itemView) {
            super(itemView);
            iv_profile = itemView.findViewById(R.id.replay_comment_profilepic);
            iv_option = itemView.findViewById(R.id.iv_option_replycomment);
            txt_name = itemView.findViewById(R.id.replay_comment_name);
            txt_commenttext = itemView.findViewById(R.id.replay_comment_commenttext);
            txt_date = itemView.findViewById(R.id.replay_comment_date);
        }
    }
}
