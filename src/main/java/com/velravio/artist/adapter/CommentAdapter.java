/*
 * Shows the comments of one post, each with avatar, name, text, date, a nested list of replies, an
 * inline reply box and a delete menu. A reply is posted through ArtistCommentApi with the
 * comment's id as its parent, and a delete goes through ArtistDeleteCommentApi after a
 * confirmation dialog. When either request succeeds, a static refresh flag is set: on
 * CommentActivity when user_type equals "artist" ignoring case, otherwise on PostActivity. The
 * shared list is then changed in place and every row is rebound. Token and user id come from a
 * SessionManager built in the constructor.
 */
package com.velravio.artist.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.activity.CommentActivity;
import com.velravio.artist.model.CommentModel;
import com.velravio.artist.model.ReplayCommentModel;
import com.velravio.artist.volley.ArtistCommentApi;
import com.velravio.artist.volley.ArtistDeleteCommentApi;
import com.velravio.user.activity.PostActivity;
import com.velravio.user.helper.SessionManager;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    ArrayList<CommentModel> arrayList;
    Context context;
    SessionManager sessionManager;
    /**
     * post_id is sent with every reply. user_type chooses which screen's refresh flag is set and
     * is passed to both APIs and to each reply adapter.
     */
    String post_id,user_type;

    /**
     * user_type comes before post_id in the parameters, the reverse of their field order.
     */
    public CommentAdapter(Context context, ArrayList<CommentModel> arrayList,String user_type,String post_id) {
        this.sessionManager=new SessionManager(context);
        this.context = context;
        this.arrayList = arrayList;
        this.post_id = post_id;
        this.user_type = user_type;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        // Each avatar is circle-cropped, and no placeholder is set, so the view shows only what
        // Glide loads.
        Glide.with(context)
                .load(arrayList.get(position).getCommener_image())
                .apply(new RequestOptions().circleCrop())
                .into(holder.iv_profile);

        holder.txt_name.setText(arrayList.get(position).getCommenter_name());
        holder.txt_commenttext.setText(arrayList.get(position).getComment());
        holder.txt_date.setText(arrayList.get(position).getComment_date());

        // Rows with a null or empty reply list get no reply adapter; any adapter left from an
        // earlier bind is cleared first.
        holder.ry_reply_comment.setAdapter(null);
        if (arrayList.get(position).getArrayList() != null) {
            if (arrayList.get(position).getArrayList().size() > 0) {
                // A new layout manager and reply adapter are made on every bind, so the reply rows
                // are rebuilt each time this row is rebound, including after any
                // notifyDataSetChanged.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                holder.ry_reply_comment.setLayoutManager(manager);
                // The reply adapter shares the comment model's own list. Replies added to that
                // list appear once this row is bound again, and replies deleted there are gone
                // from the model too.
                ReplayCommentAdapter adapter = new ReplayCommentAdapter(context, arrayList.get(position).getArrayList(), user_type);
                holder.ry_reply_comment.setAdapter(adapter);
            }
        }

        // Tapping reply only shows the reply box. Nothing in this adapter hides it again.
        holder.txt_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ly_reply_comment.setVisibility(View.VISIBLE);
            }
        });

        holder.btn_reply_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty box is rejected. Text made only of spaces passes and is
                // sent.
                if (holder.ed_reply_comment.getText().toString().equalsIgnoreCase("")) {
                    holder.ed_reply_comment.setError("Enter Reply Comment");
                } else {
                    // Taken before the request is sent, so the success callback works on this
                    // comment object and not on whatever sits at this position later.
                    final CommentModel replied = arrayList.get(position);
                    // The request passes the session token, post_id, the session's user id, the
                    // typed text, user_type and, last, this comment's id. The text is read from
                    // the box when comment(...) is called.
                    new ArtistCommentApi(context, new ArtistCommentApi.onArtistCommentListener() {
                        @Override
                        public void onArtistCommentSuccess(String post_id, String comment_id, String commenter_name, String commenter_image, String comment_date, String comment) {
                            // A null user_type would throw here, since equalsIgnoreCase is called
                            // on it.
                            if (user_type.equalsIgnoreCase("artist")) {
                                CommentActivity.isSocialRefresh = true;
                            } else {
                                PostActivity.isRefresgPost = true;
                            }
                            // The box is cleared only here, once the reply is posted, so text
                            // typed while the request runs is lost on success.
                            holder.ed_reply_comment.setText("");
                            // Adds to the reply list of the comment replied to, wherever it sits
                            // now; a null reply list here would throw.
                            replied.getArrayList().add(new ReplayCommentModel(
                                    comment_id, commenter_name, commenter_image, comment_date, comment
                            ));
                            // Every row is rebound, not just this one. This also rebinds the
                            // replied comment, so its nested list is rebuilt with the new reply.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onArtistCommentFailed(String msg) {
                            // Both failure paths only show the message in a short toast. The box
                            // keeps its text, so the same reply can be sent again.
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onArtistCommentServerFailed(String msg) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    }).comment(
                            sessionManager.getToken(),
                            post_id,
                            sessionManager.getUserId(),
                            holder.ed_reply_comment.getText().toString(),
                            user_type,
                            arrayList.get(position).getComment_id()
                    );
                }


            }
        });

        // The option icon opens a popup built from the delete menu. Confirming the delete then
        // needs a second step in an AlertDialog.
        holder.iv_option_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.inflate(R.menu.deletecomment);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.ic_comment_delete:
                            // A single listener serves both dialog buttons and tells them apart by
                            // the which value.
                            DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            final CommentModel deleted = arrayList.get(position);
                                            new ArtistDeleteCommentApi(context, new ArtistDeleteCommentApi.onArtistDeleteCommentListener() {
                                                @Override
                                                public void onArtistDeleteCommentSuccess(String msg) {
                                                    if (user_type.equalsIgnoreCase("artist")) {
                                                        CommentActivity.isSocialRefresh = true;
                                                    } else {
                                                        PostActivity.isRefresgPost = true;
                                                    }
                                                    // The server's message is shown before the list is
                                                    // changed.
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    // Removes the comment chosen when the request was made,
                                                    // wherever it sits in the list now.
                                                    arrayList.remove(deleted);
                                                    notifyDataSetChanged();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onArtistDeleteCommentFailed(String msg) {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onArtistDeleteCommentServerFailed(String msg) {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            }).onArtistCommentDelete(sessionManager.getToken(), arrayList.get(position).getComment_id(), user_type);
                                            break;
                                        // Choosing No only closes the dialog, and the list stays
                                        // as it was.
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
                        // Returns false whichever menu item was chosen. By then the dialog for a
                        // delete has already been shown.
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
        // Counts top-level comments only. Replies live in each comment's own list and are counted
        // by its nested adapter.
        return arrayList.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_profile;
        private final ImageView iv_option_comment,btn_reply_comment;
        private final EditText ed_reply_comment;
        private TextView txt_name, txt_commenttext, txt_date, txt_replay;
        private final RecyclerView ry_reply_comment;
        private final LinearLayout ly_reply_comment;

        /**
         * Looks up each view once per inflated row, so binding does no further view searches.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            iv_profile = itemView.findViewById(R.id.comment_profilepic);
            iv_option_comment = itemView.findViewById(R.id.iv_option_comment);
            ed_reply_comment = itemView.findViewById(R.id.ed_reply_comment);
            txt_name = itemView.findViewById(R.id.comment_name);
            txt_commenttext = itemView.findViewById(R.id.comment_commenttext);
            txt_date = itemView.findViewById(R.id.comment_date);
            txt_date = itemView.findViewById(R.id.comment_date);
            txt_replay = itemView.findViewById(R.id.txt_replay);
            btn_reply_comment = itemView.findViewById(R.id.btn_reply_comment);
            ry_reply_comment = itemView.findViewById(R.id.ry_reply_comment);
            ly_reply_comment = itemView.findViewById(R.id.ly_reply_comment);
        }
    }
}
