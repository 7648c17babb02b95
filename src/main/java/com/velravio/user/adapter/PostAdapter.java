/*
 * Shows feed posts in a RecyclerView, using one of four card layouts per item based on the post's
 * type string: text, image, video or article. getItemViewType maps the type to 0–3,
 * onCreateViewHolder inflates the matching layout, and the SocialViewHolder constructor looks up
 * only that layout's views, so each holder has non-null fields for one card type only.
 * onBindViewHolder fills the card from the MainPostModel at that position and wires the like and
 * comment taps, plus a whole-card tap for articles. The liked state lives in a position-keyed map
 * and in the models of the shared list, and both are updated when a like request succeeds.
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.activity.ArtistArticleDetailActivity;
import com.velravio.artist.activity.CommentActivity;
import com.velravio.artist.model.MainPostModel;
import com.velravio.user.dialog.ImageViewDialog;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.videoplayerhelper.AndExoPlayerView;
import com.velravio.user.volley.LikeUnlikeApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the caller's list by reference, so item count, types and content are read from that list
 * at the time each call runs.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.SocialViewHolder> {
    /**
     * Used for Glide, drawables, toasts and starting activities. The image card's click handler
     * casts it to AppCompatActivity, so it must be one for the image dialog to open.
     */
    Context context;
    ArrayList<MainPostModel> arrayList;
    /**
     * Like flag per adapter position. A value of 1 shows the filled like icon and any other value
     * shows the blank one. Each bind rewrites the entry from the model, a successful like rewrites
     * it from the server's reply, and the icon checks read it right after.
     */
    HashMap<Integer, Integer> likelist = new HashMap<>();
    /**
     * Supplies the token and user id sent with every like request. It is built once from the
     * constructor's context.
     */
    SessionManager sessionManager;

    public PostAdapter(Context context, ArrayList<MainPostModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(context);
    }

    public static String extractYTId(String ytUrl) {
        String vId = null;
        // Matching ignores case. The dot in youtu.be is unescaped, so it matches any single
        // character there. The leading .* is greedy, so if a URL holds more than one marker, the
        // id is taken after the last one that fits.
        Pattern pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(ytUrl);
        // matches() needs the entire string to fit the pattern, and the trailing .*$ allows any
        // query or fragment after the id.
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    /**
     * Inflates the card layout for the type returned by getItemViewType and passes that type to
     * the holder, so it looks up the matching child views. Layouts are inflated without attaching
     * to the parent because RecyclerView adds them itself.
     */
    @Override
    public SocialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_text, parent, false);
                return new SocialViewHolder(view, viewType);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_image, parent, false);
                return new SocialViewHolder(view, viewType);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_video, parent, false);
                return new SocialViewHolder(view, viewType);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_article, parent, false);
                return new SocialViewHolder(view, viewType);
            // getItemViewType only returns 0 to 3, so this adapter never reaches this branch. If
            // it did, the holder would get the text layout with an unknown type and would look up
            // no views.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_text, parent, false);
                return new SocialViewHolder(view, viewType);
        }
    }

    /**
     * Maps the post type to a view type, ignoring case: post is 0, image is 1, video is 2 and
     * article is 3. Any other string, such as story, falls back to 0 and is shown as a text card.
     * A null type throws NullPointerException at the first comparison.
     */
    @Override
    public int getItemViewType(int position) {
        if (arrayList.get(position).getPost_type().equalsIgnoreCase("post")) {
            return 0;
        } else if (arrayList.get(position).getPost_type().equalsIgnoreCase("image")) {
            return 1;
        } else if (arrayList.get(position).getPost_type().equalsIgnoreCase("video")) {
            return 2;
        } else if (arrayList.get(position).getPost_type().equalsIgnoreCase("article")) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Fills the holder for its view type from the model at position. Each case sets the avatar,
     * name, status-and-date line, body, and a count line such as 12 Likes | 3 Comments. It then
     * picks the like icon from likelist and attaches the tap listeners. The listeners capture this
     * position, so a later tap acts on the post that was bound here.
     */
    @Override
    public void onBindViewHolder(final SocialViewHolder holder, final int position) {
        // Each bind reseeds the entry from the model's post_like. Integer.parseInt throws
        // NumberFormatException if that string is not a whole number. A like tap writes its result
        // into the model too, so a rebind keeps it.
        likelist.put(position, Integer.parseInt(arrayList.get(position).getPost_like()));
        // Prints the whole like map to standard output on every bind.
        System.out.println(likelist.toString());
        // Switches on the type the holder was created with, so each branch touches only the fields
        // that holder's constructor filled.
        switch (holder.getItemViewType()) {
            case 0:
                // Glide loads the avatar asynchronously with a circular crop. Loading into the
                // same ImageView again replaces the earlier request, so a recycled holder ends up
                // with this post's avatar.
                Glide.with(context).load(arrayList.get(position).getArtist_image()).apply(new RequestOptions().circleCrop()).into(holder.iv_text_profilepic);
                holder.text_name.setText(arrayList.get(position).getArtist_name());
                holder.text_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                holder.text_main.setText(arrayList.get(position).getPost_text());
                holder.text_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                // The entry for this position was put at the top of this bind, so get returns
                // non-null and the unboxing does not throw. The same check appears in every card
                // type.
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                // Each bind replaces the listener, so a recycled holder sends a like only for the
                // post it was last bound to.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Creates a new LikeUnlikeApi for each tap and calls like with the session
                        // token, the post id and the user id. The reply arrives through one of the
                        // three callbacks below. The image, video and article cases repeat this
                        // request and handling with their own count view.
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            // postlike is used as the new like count and postlike_value as the
                            // like flag. For example, with postlike 12 and postlike_value 1, the
                            // map entry becomes 1, the line reads 12 Likes | 3 Comments using the
                            // model's comment total, and the filled icon is shown. A
                            // postlike_value that is not a whole number throws
                            // NumberFormatException before anything is stored.
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String postlike, String postlike_value) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                // Keys the map by the position captured at bind time, not by the
                                // holder's current position.
                                likelist.put(position, Integer.parseInt(postlike_value));
                                // setLike takes the flag first and the count second, the reverse
                                // of the callback's argument order.
                                arrayList.get(position).setLike(postlike_value, postlike);
                                // The holder may have been recycled to another row while the
                                // request was in flight. If its current adapter position differs
                                // from the captured one, only the data is updated and the views,
                                // which now show another post, are left alone. getAdapterPosition
                                // returns NO_POSITION (-1) for a holder no longer in the list,
                                // which also fails this check.
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.text_likecomment.setText(postlike + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                                if (likelist.get(position) == 1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            // The two failure callbacks only show the message. The like map, the
                            // model and the icon stay as they were.
                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), sessionManager.getUserId());

                    }
                });
                // Opens CommentActivity with this post's id and user_type set to user. The other
                // card types pass the same two extras.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, CommentActivity.class);
                        i.putExtra("post_id", arrayList.get(position).getPost_id());
                        i.putExtra("user_type", "user");
                        context.startActivity(i);

                    }
                });
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // The options icon is hidden on every card type in this adapter.
                holder.iv_text_option.setVisibility(View.GONE);
                break;
            case 1:
                Glide.with(context).load(arrayList.get(position).getArtist_image()).apply(new RequestOptions().circleCrop()).into(holder.image_profilepic);
                // Only the first image of the post's list goes into the large preview, and only
                // when the list is not empty.
                if (arrayList.get(position).getArrayList().size() > 0) {
                    Glide.with(context).load(arrayList.get(position).getArrayList().get(0)).into(holder.image_image);
                }
                // Sets a new three-column grid manager on each bind. It lays out the thumbnails
                // that PostImageAdapter supplies below the preview.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                holder.ry_post_image.setLayoutManager(layoutManager);
                // The preview click and the thumbnail grid are set up only for posts with more
                // than one image. Otherwise both are cleared, so a recycled holder drops the previous
                // post's listener and adapter.
                if (arrayList.get(position).getArrayList().size() > 1) {
                    holder.image_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageViewDialog dialog = new ImageViewDialog();
                            Bundle b = new Bundle();
                            // The dialog receives the post's full image list under the key
                            // arraylist.
                            b.putStringArrayList("arraylist", arrayList.get(position).getArrayList());
                            dialog.setArguments(b);
                            // Casts the context to AppCompatActivity to get its fragment manager.
                            // Any other context throws ClassCastException when the preview is
                            // tapped.
                            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "postimage");
                        }
                    });
                    // Builds a new PostImageAdapter on each bind from the same list the preview
                    // uses.
                    PostImageAdapter adapter = new PostImageAdapter(context, arrayList.get(position).getArrayList());
                    holder.ry_post_image.setAdapter(adapter);
                } else {
                    holder.image_image.setOnClickListener(null);
                    holder.ry_post_image.setAdapter(null);
                }
                holder.image_name.setText(sessionManager.getFullName());
                holder.image_name.setText(arrayList.get(position).getArtist_name());
                holder.image_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                holder.image_text.setText(arrayList.get(position).getPost_text());
                holder.image_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }

                // Same like flow as the text card, except that the count is written to
                // image_likecomment.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String postlike, String postlike_value) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                likelist.put(position, Integer.parseInt(postlike_value));
                                arrayList.get(position).setLike(postlike_value, postlike);
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.image_likecomment.setText(postlike + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                                if (likelist.get(position) == 1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), sessionManager.getUserId());
                    }
                });
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, CommentActivity.class);
                        i.putExtra("post_id", arrayList.get(position).getPost_id());
                        i.putExtra("user_type", "user");
                        context.startActivity(i);

                    }
                });
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                holder.iv_image_option.setVisibility(View.GONE);

                break;
            case 2:
                Glide.with(context).load(arrayList.get(position).getArtist_image()).apply(new RequestOptions().circleCrop()).into(holder.video_profilepic);
                holder.video_name.setText(arrayList.get(position).getArtist_name());
                holder.video_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                holder.video_text.setText(arrayList.get(position).getPost_text());
                holder.video_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                holder.andExoPlayerView.setSource(arrayList.get(position).getPost_video());
                holder.andExoPlayerView.pausePlayer();
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                // Same like flow as the text card, except that the count is written to
                // video_likecomment.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String postlike, String postlike_value) {
                                // Logs the count and the flag from the reply before handling them
                                // as the other cards do.
                                System.out.println("like::" + postlike + ":" + postlike_value);
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                likelist.put(position, Integer.parseInt(postlike_value));
                                arrayList.get(position).setLike(postlike_value, postlike);
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.video_likecomment.setText(postlike + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                                if (likelist.get(position) == 1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), sessionManager.getUserId());
                    }
                });
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, CommentActivity.class);
                        i.putExtra("post_id", arrayList.get(position).getPost_id());
                        i.putExtra("user_type", "user");
                        context.startActivity(i);
                    }
                });
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                holder.iv_video_option.setVisibility(View.GONE);

                break;
            case 3:
                Glide.with(context).load(arrayList.get(position).getArtist_image()).apply(new RequestOptions().circleCrop()).into(holder.article_profilepic);
                // An empty article_image hides the image view. The VISIBLE branch is needed too,
                // because a recycled article holder may have been hidden by an earlier post. A
                // null value throws NullPointerException here.
                if(!arrayList.get(position).getArticle_image().equalsIgnoreCase("")){
                    holder.article_image.setVisibility(View.VISIBLE);
                    Glide.with(context).load(arrayList.get(position).getArticle_image()).into(holder.article_image);
                }else {
                    holder.article_image.setVisibility(View.GONE);
                }

                holder.article_name.setText(arrayList.get(position).getArtist_name());
                holder.article_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                holder.article_title.setText(arrayList.get(position).getArticle_title());
                holder.article_des.setText(arrayList.get(position).getArticle_description());
                holder.article_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                // Only article cards make the whole card clickable. RecyclerView reuses holders
                // only within one view type, so this listener stays on article cards. A tap opens
                // ArtistArticleDetailActivity for this post with user_type set to user.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ArtistArticleDetailActivity.class);
                        intent.putExtra("post_id", arrayList.get(position).getPost_id());
                        intent.putExtra("user_type", "user");
                        context.startActivity(intent);
                    }
                });
                if (likelist.get(position) == 1) {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                } else {
                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                }
                // Same like flow as the text card, except that the count is written to
                // article_likecomment.
                holder.ly_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LikeUnlikeApi(context, new LikeUnlikeApi.onLikeUnlikeListener() {
                            @Override
                            public void onLikeUnlikeSuccess(String msg, String postlike, String postlike_value) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                likelist.put(position, Integer.parseInt(postlike_value));
                                arrayList.get(position).setLike(postlike_value, postlike);
                                if (holder.getAdapterPosition() != position) {
                                    return;
                                }
                                holder.article_likecomment.setText(postlike + " Likes | " + arrayList.get(position).getTotal_post_comment() + " Comments");
                                if (likelist.get(position) == 1) {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                                } else {
                                    holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blank));
                                }
                            }

                            @Override
                            public void onLikeUnlikeFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeUnlikeServerFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }).like(sessionManager.getToken(), arrayList.get(position).getPost_id(), sessionManager.getUserId());
                    }
                });
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, CommentActivity.class);
                        i.putExtra("post_id", arrayList.get(position).getPost_id());
                        i.putExtra("user_type", "user");
                        context.startActivity(i);
                    }
                });
                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                holder.iv_article_option.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Counts the shared list directly. The adapter keeps no copy of it.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Declares view references for all four card layouts, but the constructor fills only the group
     * for its view type, and the other groups stay null. iv_sharelike, ly_like, ly_comment and
     * ly_share are shared by all types and point to that type's own like icon and buttons.
     */
    public class SocialViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name;
        private String currentVideoId;

        private ImageView iv_text_profilepic;
        private TextView text_name;
        private TextView text_date;
        private TextView text_main;
        private ImageView iv_sharelike;
        private ImageView iv_text_option;
        private TextView text_likecomment;
        private LinearLayout ly_comment;
        private LinearLayout ly_like;
        private LinearLayout ly_share;

        private ImageView image_profilepic;
        private TextView image_name;
        private TextView image_date;
        private TextView image_text;
        private ImageView image_image;
        private TextView image_likecomment;
        private RecyclerView ry_post_image;
        private ImageView iv_image_option;

        private ImageView video_profilepic;
        private TextView video_name;
        private TextView video_date;
        private TextView video_text;
        private TextView video_likecomment;
        /**
         * Public, unlike the other fields, and set only in video holders.
         */
        public AndExoPlayerView andExoPlayerView;
        private ImageView iv_video_option;

        private ImageView article_profilepic;
        private TextView article_name;
        private TextView article_date;
        private ImageView article_image;
        private TextView article_title;
        private TextView article_des;
        private TextView article_likecomment;
        private ImageView iv_article_option;

        /**
         * viewType must be the value from getItemViewType, 0 to 3. Any other value leaves every
         * view field null, and a later bind would then throw when it touches them.
         */
        public SocialViewHolder(View itemView, int viewType) {
            super(itemView);

            // Each branch looks up IDs from its own layout, so an ID from another card type would
            // return null here.
            if (viewType == 0) {
                iv_text_profilepic = itemView.findViewById(R.id.iv_post_text_profilePic);
                text_name = itemView.findViewById(R.id.txt_post_text_name);
                text_date = itemView.findViewById(R.id.txt_post_text_date);
                text_main = itemView.findViewById(R.id.txt_post_text_main);
                text_likecomment = itemView.findViewById(R.id.txt_post_text_likecomment);
                iv_sharelike = itemView.findViewById(R.id.iv_textlike);
                ly_like = itemView.findViewById(R.id.ly_textlike);
                iv_text_option = itemView.findViewById(R.id.iv_text_option);
                ly_comment = itemView.findViewById(R.id.lv_text_comment);
                ly_share = itemView.findViewById(R.id.ly_text_share);
            } else if (viewType == 1) {
                image_profilepic = itemView.findViewById(R.id.iv_post_image_profilepic);
                image_name = itemView.findViewById(R.id.txt_post_image_name);
                image_date = itemView.findViewById(R.id.txt_post_image_date);
                image_text = itemView.findViewById(R.id.txt_post_image_text);
                image_image = itemView.findViewById(R.id.iv_post_image_image);
                ry_post_image = itemView.findViewById(R.id.ry_post_image);
                image_likecomment = itemView.findViewById(R.id.txt_post_image_likecomment);
                iv_sharelike = itemView.findViewById(R.id.iv_imagelike);
                ly_like = itemView.findViewById(R.id.ly_imagelike);
                iv_image_option = itemView.findViewById(R.id.iv_image_option);
                ly_share = itemView.findViewById(R.id.ly_image_share);
                ly_comment = itemView.findViewById(R.id.ly_image_comment);
            } else if (viewType == 2) {

                video_profilepic = itemView.findViewById(R.id.iv_post_video_profilepic);
                video_name = itemView.findViewById(R.id.txt_post_video_name);
                video_date = itemView.findViewById(R.id.txt_post_video_date);
                video_text = itemView.findViewById(R.id.txt_post_video_text);
                video_likecomment = itemView.findViewById(R.id.txt_post_video_likecomment);
                iv_sharelike = itemView.findViewById(R.id.iv_videolike);
                andExoPlayerView = itemView.findViewById(R.id.andExoPlayerView);
                ly_like = itemView.findViewById(R.id.ly_videolike);
                iv_video_option = itemView.findViewById(R.id.iv_video_option);
                ly_share = itemView.findViewById(R.id.ly_video_share);
                ly_comment = itemView.findViewById(R.id.ly_video_comment);
            } else if(viewType == 3){
                article_profilepic = itemView.findViewById(R.id.iv_post_article_profilepic);
                article_name = itemView.findViewById(R.id.txt_post_article_name);
                article_date = itemView.findViewById(R.id.txt_post_article_date);
                article_image = itemView.findViewById(R.id.txt_post_article_image);
                article_title = itemView.findViewById(R.id.txt_post_article_title);
                article_des = itemView.findViewById(R.id.txt_post_article_des);
                article_likecomment = itemView.findViewById(R.id.txt_post_article_likecomment);
                iv_sharelike = itemView.findViewById(R.id.iv_articlelike);
                ly_like = itemView.findViewById(R.id.ly_articlelike);
                iv_article_option = itemView.findViewById(R.id.iv_article_option);
                ly_share = itemView.findViewById(R.id.ly_article_share);
                ly_comment = itemView.findViewById(R.id.ly_article_comment);
            }
        }
    }
}
