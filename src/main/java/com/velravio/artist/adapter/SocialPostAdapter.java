/*
 * Shows a list of posts in a RecyclerView, each drawn with the session user's name and profile
 * picture and one of four card layouts picked from the post's type string. getItemViewType turns
 * the type into 0 to 3, onCreateViewHolder inflates the matching layout, the SocialViewHolder
 * constructor looks up only that layout's views, and onBindViewHolder fills them, so all three
 * must keep the same numbering. Every card opens the comment screen and has an options menu. Its
 * delete item confirms, calls the delete API and removes the post from the shared list, and its
 * update item opens an article editor or an update dialog. The host follows update and delete
 * progress through onUpdatePostListener, and several paths cast the context to an activity type.
 */
package com.velravio.artist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravio.R;
import com.velravio.artist.activity.ArtistArticleDetailActivity;
import com.velravio.artist.activity.CommentActivity;
import com.velravio.artist.activity.UpdateArticleActivity;
import com.velravio.artist.dialog.UpdatePostDialog;
import com.velravio.artist.model.MainPostModel;
import com.velravio.artist.volley.ArtistDeletePostApi;
import com.velravio.user.adapter.PostImageAdapter;
import com.velravio.user.dialog.ImageViewDialog;
import com.velravio.user.helper.SessionManager;
import com.velravio.user.videoplayerhelper.AndExoPlayerView;
import com.volokh.danylo.video_player_manager.utils.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps no per-row state of its own: everything a row shows is read from arrayList or
 * SessionManager when the row is bound, so a change to either appears only after a rebind such as
 * notifyDataSetChanged.
 */
public class SocialPostAdapter extends RecyclerView.Adapter<SocialPostAdapter.SocialViewHolder> {

    /**
     * Used for Glide loads, starting activities and showing dialogs. It is cast to Activity,
     * FragmentActivity and AppCompatActivity on different paths, so it must be an
     * AppCompatActivity, which is all three, or those paths throw ClassCastException.
     */
    Context context;
   /**
    * The same list object the caller passed in, not a copy. A confirmed delete removes items from
    * it directly, so the caller's list shrinks too, and indexes in it are the adapter positions.
    */
   ArrayList<MainPostModel> arrayList;

    /**
     * Host callback, called without a null check, so it must be non-null. The delete flows call
     * onUpdatePostDeleteon before a request and onUpdatePostDeleteoff after it, and onUpdatePost
     * relays a finished edit from UpdatePostDialog.
     */
    onUpdatePostListener listener;
    /**
     * Source of the profile picture, full name and request token. Every card shows the session's
     * name and picture, never a name or picture taken from the post itself.
     */
    SessionManager sessionManager;


    /**
     * Keeps the list and listener by reference and builds one SessionManager from the given
     * context for all later binds.
     */
    public SocialPostAdapter(Context context, ArrayList<MainPostModel> arrayList, onUpdatePostListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
        sessionManager = new SessionManager(context);

    }

    /**
     * Inflates one of four card layouts by view type and passes the type on, so SocialViewHolder
     * looks up the ids that exist in that layout. Inflating with attachToRoot false leaves
     * attaching the view to RecyclerView, which requires it.
     */
    @Override
    public SocialViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View sview;
        switch (viewType) {

            case 0:

                sview = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_text, parent,
                        false);
                return new SocialViewHolder(sview, viewType);

            case 1:

                sview = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_image, parent,
                        false);
                return new SocialViewHolder(sview, viewType);

            case 2:

                // Unlike the other cases this goes through the activity's own inflater, so context
                // must be an Activity here or the cast throws.
                sview = ((Activity) context).getLayoutInflater().inflate(R.layout.cardview_video, parent, false);

                return new SocialViewHolder(sview, viewType);

            case 3:
                sview = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_article,
                        parent, false);
                return new SocialViewHolder(sview, viewType);

            // Same layout as case 0, but the original type number is passed to the holder, so a
            // number outside 0 to 3 matches no case there and leaves every view field null.
            default:
                sview = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_text,
                        parent, false);
                return new SocialViewHolder(sview, viewType);
        }
    }

    public static String extractYTId(String ytUrl) {
        String vId = null;
        // The dot in "youtu.be" is an unescaped regex metacharacter, so it matches more loosely
        // than the literal text suggests. Because ".*" before the group is greedy, the last marker
        // in the URL wins. The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE);
        // matches() needs the pattern to cover the whole string, which the leading ^ and the
        // trailing .*$ also spell out.
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    /**
     * Only writes the new active position to the log under the tag shown; adapter state and rows
     * are not touched.
     */
    public void onScroll(int newActiveViewPos) {
        Logger.v("YouTubeFragmentTAG", "setActive, AdapternewActiveViewPos " + newActiveViewPos);
    }

    /**
     * Maps post_type case-insensitively: post gives 0, image 1, video 2, article 3. For example
     * Video gives 2, and any other value, including an empty string, falls through to 0 and gets a
     * text card. post_type must not be null, since equalsIgnoreCase is called on it.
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
        }
        return 0;
    }

    /**
     * Switches on the holder's own view type, so each branch touches only the fields
     * SocialViewHolder filled for that type. Each branch reads the post at the bound position and
     * sets fresh click listeners that capture that position. Since setOnClickListener keeps only
     * the latest listener, a recycled holder does not run an earlier post's handlers.
     */
    @Override
    public void onBindViewHolder(final SocialViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {

            case 0:

                // The picture comes from the session and is cropped to a circle, so it is the same
                // on every text card whatever post is shown.
                Glide.with(context).load(sessionManager.getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.iv_text_profilepic);
                holder.text_name.setText(sessionManager.getFullName());
                // Status and date are joined with a spaced dash: status S and date D show as S -
                // D.
                holder.text_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                holder.text_main.setText(arrayList.get(position).getPost_text());
                // Counts are joined as given: 5 likes and 2 comments read 5 Likes | 2 Comments.
                holder.text_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " +
                        arrayList.get(position).getTotal_post_comment() + " Comments");

                holder.text_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Resets the like icon on each bind, so a recycled holder always starts from the
                // same drawable.
                holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));

                // Opens the comment screen for this post; the user_type extra marks the caller as
                // an artist.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", arrayList.get(position).getPost_id());
                        intent.putExtra("user_type", "artist");
                        context.startActivity(intent);

                    }
                });

                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Each tap builds a new popup from the optionfeed menu; the item ids ic_delete and
                // ic_update choose the delete and update flows below.
                holder.iv_text_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        //inflating menu from xml resource
                        popup.inflate(R.menu.optionfeed);
                        popup.getMenu();
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Runs the flow for the chosen item and then returns false for
                                // every item, as the end of the handler shows.
                                switch (item.getItemId()) {
                                    case R.id.ic_delete:
                                        // One listener serves both buttons of the confirmation
                                        // dialog, and the which argument tells them apart.
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // ArrayList.remove(Object) later drops the first
                                                        // element equal to this object, so success removes
                                                        // this post by identity of content and does not
                                                        // depend on its index.
                                                        final MainPostModel post = arrayList.get(position);


                                                        // Tells the host a delete request has started.
                                                        // Success, failure and server failure each call
                                                        // onUpdatePostDeleteoff, so whatever the host shows
                                                        // between the two calls ends on every outcome.
                                                        listener.onUpdatePostDeleteon();
                                                        ArtistDeletePostApi api = new ArtistDeletePostApi(context, new ArtistDeletePostApi.onArtistDeletePostListener() {
                                                            @Override
                                                            public void onArtistDeletePostSuccess(String msg) {

                                                                // Shows the message returned with the success before
                                                                // updating the host and the list.
                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                                // The row is removed by the post captured when the
                                                                // delete was confirmed. notifyDataSetChanged then
                                                                // rebinds every row so the listeners pick up new
                                                                // positions.
                                                                arrayList.remove(post);
                                                                SocialPostAdapter.this.notifyDataSetChanged();
                                                                // Closes the confirmation dialog only once the
                                                                // delete has gone through.
                                                                dialog.dismiss();

                                                            }

                                                            @Override
                                                            public void onArtistDeletePostFailed(String msg) {

                                                                // A reported failure shows the message but leaves
                                                                // the list and the row as they were.
                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                            }

                                                            @Override
                                                            public void onArtistDeletePostServerFailed(String msg) {

                                                                // A server failure ends the host's delete state
                                                                // without a toast and without touching the list.
                                                                listener.onUpdatePostDeleteoff();
                                                            }
                                                        });


                                                        // The request carries the session token and the id
                                                        // of the post read at this position when Yes is
                                                        // pressed.
                                                        api.deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());


                                                        break;

                                                    // No only closes the dialog; no request is sent and
                                                    // the host is not told.
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };

                                        // Builds the Yes and No confirmation; both buttons go
                                        // through dialogClickListener above.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;

                                    // Update is routed by post type: an article is edited in its
                                    // own activity with status, id, image, title and description
                                    // as extras, and any other type goes to UpdatePostDialog with
                                    // its text and status in a bundle.
                                    case R.id.ic_update:

                                        if (arrayList.get(position).getPost_type().equalsIgnoreCase("article")){

                                            Intent intent = new Intent(context, UpdateArticleActivity.class);
                                            intent.putExtra("post_status",arrayList.get(position).getPost_status());
                                            intent.putExtra("post_id",arrayList.get(position).getPost_id());
                                            intent.putExtra("articleimage",arrayList.get(position).getArticle_image());
                                            intent.putExtra("articletext",arrayList.get(position).getArticle_title());
                                            intent.putExtra("articledes",arrayList.get(position).getArticle_description());
                                            context.startActivity(intent);

                                        }
                                        else {

                                            // The dialog reports a finished edit through its own
                                            // callback, which is forwarded unchanged to the host's
                                            // onUpdatePost; this adapter does not change the list
                                            // itself.
                                            UpdatePostDialog bottomSheetDialog = new UpdatePostDialog(new UpdatePostDialog.onUpdatePostListener() {
                                                @Override
                                                public void onUpdatePost() {

                                                    listener.onUpdatePost();
                                                }
                                            });
                                            // post_status and status both carry the post's status,
                                            // under two keys; post_type and text go alongside the
                                            // id.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("post_status", arrayList.get(position).getPost_status());
                                            bundle.putString("post_id", arrayList.get(position).getPost_id());
                                            bundle.putString("post_type", arrayList.get(position).getPost_type());
                                            bundle.putString("text", arrayList.get(position).getPost_text());
                                            bundle.putString("status", arrayList.get(position).getPost_status());
                                            bottomSheetDialog.setArguments(bundle);
                                            // Needs context to be a FragmentActivity to reach its
                                            // support fragment manager; the dialog is added under
                                            // the tag cancelplan.
                                            bottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "cancelplan");
                                        }


                                        break;

                                }
                                return false;
                            }
                        });
                        //displaying the popup
                        popup.setGravity(Gravity.RIGHT);
                        // Shows the popup anchored to the option icon and aligned right, as set by
                        // setGravity just before.
                        popup.show();

                    }
                });

                break;

            case 1:

                // Image card: the first image fills the large view, and with two or more images
                // the whole list also fills a three-column grid and tapping the large view opens a
                // viewer.
                Glide.with(context).load(sessionManager.getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.image_profilepic);

                // The size check keeps get(0) from throwing on a post with no images.
                if (arrayList.get(position).getArrayList().size()>0)
                {
                    Glide.with(context).load(arrayList.get(position).getArrayList().get(0)).into(holder.image_image);
                }



                // A new three-column GridLayoutManager is made and set on every bind of an image
                // card.
                final GridLayoutManager manager = new GridLayoutManager(context, 3);
                holder.ry_post_image.setLayoutManager(manager);


                // With 0 or 1 images, the click listener and the grid adapter stay cleared, so a
                // recycled holder does not keep them from an earlier post with several images.
                holder.image_image.setOnClickListener(null);
                holder.ry_post_image.setAdapter(null);
                // Only posts with at least two images get the viewer listener and the grid; with
                // exactly one the large view alone shows it.
                if (arrayList.get(position).getArrayList().size()>1) {

                    holder.image_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ImageViewDialog dialog = new ImageViewDialog();
                            Bundle bundle = new Bundle();
                            // The viewer dialog gets the post's whole image list under the key
                            // arraylist, and context must be an AppCompatActivity for the cast
                            // below.
                            bundle.putStringArrayList("arraylist",arrayList.get(position).getArrayList());
                            dialog.setArguments(bundle);
                            dialog.show(((AppCompatActivity)context).getSupportFragmentManager(),"postimage");

                        }
                    });

                    // The grid adapter is given the full list, the first image included, not only
                    // the images after it.
                    PostImageAdapter adapter = new PostImageAdapter(context,arrayList.get(position).getArrayList());
                    holder.ry_post_image.setAdapter(adapter);



                }



                // Name, date line, text and counts are filled the same way as on the text card.
                holder.image_name.setText(sessionManager.getFullName());
                holder.image_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                holder.image_text.setText(arrayList.get(position).getPost_text());
                holder.image_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " +
                        arrayList.get(position).getTotal_post_comment() + " Comments");

                holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));

                // Same comment screen and extras as the text card, for this post's id.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", arrayList.get(position).getPost_id());
                        intent.putExtra("user_type", "artist");
                        context.startActivity(intent);

                    }
                });

                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Same options menu as the text card: delete with confirmation, or update routed
                // by post type.
                holder.iv_image_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                          PopupMenu popup = new PopupMenu(v.getContext(), v);
                        //inflating menu from xml resource
                        popup.inflate(R.menu.optionfeed);
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.ic_delete:
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Captured for the same reason as on the text card,
                                                        // so the later remove(Object) hits this post even if
                                                        // indexes have moved.
                                                        final MainPostModel post = arrayList.get(position);

                                                        // Start of the host's delete state, which each of
                                                        // the three callbacks below ends.
                                                        listener.onUpdatePostDeleteon();
                                                        ArtistDeletePostApi api = new ArtistDeletePostApi(context, new ArtistDeletePostApi.onArtistDeletePostListener() {
                                                            @Override
                                                            public void onArtistDeletePostSuccess(String msg) {

                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                                arrayList.remove(post);
                                                                SocialPostAdapter.this.notifyDataSetChanged();
                                                                dialog.dismiss();

                                                            }

                                                            @Override
                                                            public void onArtistDeletePostFailed(String msg) {

                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                            }

                                                            @Override
                                                            public void onArtistDeletePostServerFailed(String msg) {

                                                                listener.onUpdatePostDeleteoff();
                                                            }
                                                        });


                                                        // The id sent is read at position at the moment Yes
                                                        // is pressed.
                                                        api.deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());


                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };

                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;

                                    case R.id.ic_update:

                                        // Routes by type as on the text card: article to
                                        // UpdateArticleActivity, any other type to
                                        // UpdatePostDialog.
                                        if (arrayList.get(position).getPost_type().equalsIgnoreCase("article")){

                                            Intent intent = new Intent(context, UpdateArticleActivity.class);
                                            intent.putExtra("post_status",arrayList.get(position).getPost_status());
                                            intent.putExtra("post_id",arrayList.get(position).getPost_id());
                                            intent.putExtra("articleimage",arrayList.get(position).getArticle_image());
                                            intent.putExtra("articletext",arrayList.get(position).getArticle_title());
                                            intent.putExtra("articledes",arrayList.get(position).getArticle_description());
                                            context.startActivity(intent);

                                        }
                                        else {

                                            UpdatePostDialog bottomSheetDialog = new UpdatePostDialog(new UpdatePostDialog.onUpdatePostListener() {
                                                @Override
                                                public void onUpdatePost() {

                                                    listener.onUpdatePost();
                                                }
                                            });
                                            Bundle bundle = new Bundle();
                                            bundle.putString("post_status", arrayList.get(position).getPost_status());
                                            // Same keys and values as the text card's bundle in a
                                            // different order; Bundle lookups are by key, so the
                                            // order has no effect.
                                            bundle.putString("post_type", arrayList.get(position).getPost_type());
                                            bundle.putString("post_id", arrayList.get(position).getPost_id());
                                            bundle.putString("text", arrayList.get(position).getPost_text());
                                            bundle.putString("status", arrayList.get(position).getPost_status());
                                            bottomSheetDialog.setArguments(bundle);
                                            bottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "cancelplan");
                                        }


                                        break;

                                }
                                return false;
                            }
                        });
                        //displaying the popup
                        popup.setGravity(Gravity.RIGHT);
                        popup.show();

                    }
                });

                break;

            case 2:

                // Video card: header, text and counts filled like the other cards, plus a player
                // loaded from the post's video field.
                Glide.with(context).load(sessionManager.getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.video_profilepic);
                holder.video_name.setText(sessionManager.getFullName());
                holder.video_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                holder.video_text.setText(arrayList.get(position).getPost_text());
                holder.video_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " +
                        arrayList.get(position).getTotal_post_comment() + " Comments");

                // Loads the post's video into the player and then calls pausePlayer, in that
                // order, on every bind of a video card.
                String firstVideo = arrayList.get(position).getPost_video();
                holder.andExoPlayerView.setSource(firstVideo);
                holder.andExoPlayerView.pausePlayer();


                // Like icon reset on each bind, as on the other cards.
                holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));

                // Same comment screen and extras as the text card.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", arrayList.get(position).getPost_id());
                        intent.putExtra("user_type", "artist");
                        context.startActivity(intent);

                    }
                });

                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Options menu with the same delete and update flows as the text and image cards.
                holder.iv_video_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        //inflating menu from xml resource
                        popup.inflate(R.menu.optionfeed);

                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.ic_delete:
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Captured so that the later remove(Object) drops
                                                        // this post by equality rather than by index.
                                                        final MainPostModel post = arrayList.get(position);

                                                        // Start of the host's delete state; success, failure
                                                        // and server failure below each end it.
                                                        listener.onUpdatePostDeleteon();
                                                        ArtistDeletePostApi api = new ArtistDeletePostApi(context, new ArtistDeletePostApi.onArtistDeletePostListener() {
                                                            @Override
                                                            public void onArtistDeletePostSuccess(String msg) {

                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                                arrayList.remove(post);
                                                                SocialPostAdapter.this.notifyDataSetChanged();
                                                                dialog.dismiss();

                                                            }

                                                            @Override
                                                            public void onArtistDeletePostFailed(String msg) {

                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                            }

                                                            @Override
                                                            public void onArtistDeletePostServerFailed(String msg) {

                                                                listener.onUpdatePostDeleteoff();
                                                            }
                                                        });


                                                        // Sends the delete with the session token and the id
                                                        // read at position.
                                                        api.deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());


                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };

                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;

                                    case R.id.ic_update:

                                        // Routes by type: article to UpdateArticleActivity with
                                        // its fields as extras, any other type to
                                        // UpdatePostDialog.
                                        if (arrayList.get(position).getPost_type().equalsIgnoreCase("article")){

                                            Intent intent = new Intent(context, UpdateArticleActivity.class);
                                            intent.putExtra("post_status",arrayList.get(position).getPost_status());
                                            intent.putExtra("post_id",arrayList.get(position).getPost_id());
                                            intent.putExtra("articleimage",arrayList.get(position).getArticle_image());
                                            intent.putExtra("articletext",arrayList.get(position).getArticle_title());
                                            intent.putExtra("articledes",arrayList.get(position).getArticle_description());
                                            context.startActivity(intent);

                                        }
                                        else {

                                            UpdatePostDialog bottomSheetDialog = new UpdatePostDialog(new UpdatePostDialog.onUpdatePostListener() {
                                                @Override
                                                public void onUpdatePost() {

                                                    listener.onUpdatePost();
                                                }
                                            });
                                            Bundle bundle = new Bundle();
                                            bundle.putString("post_status", arrayList.get(position).getPost_status());
                                            bundle.putString("post_id", arrayList.get(position).getPost_id());
                                            bundle.putString("post_type", arrayList.get(position).getPost_type());
                                            bundle.putString("text", arrayList.get(position).getPost_text());
                                            bundle.putString("status", arrayList.get(position).getPost_status());
                                            bottomSheetDialog.setArguments(bundle);
                                            // Needs context to be a FragmentActivity for the
                                            // support fragment manager.
                                            bottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "cancelplan");
                                        }


                                        break;

                                }
                                return false;
                            }
                        });
                        //displaying the popup
                        popup.setGravity(Gravity.RIGHT);
                        popup.show();

                    }
                });

                break;


            case 3:


                // Article card: an optional cover image, a title and a description, and a tap on
                // the card outside its own clickable children opens the article detail screen.
                Glide.with(context).load(sessionManager.getProfilepic()).apply(new RequestOptions().circleCrop()).into(holder.article_profilepic);


               // An empty article_image hides the view with GONE so the card closes up, and any
               // other value shows the view and loads it. Setting VISIBLE again matters because a
               // recycled holder may have been hidden by an earlier post. The value must not be
               // null, since equalsIgnoreCase is called on it.
               if (!arrayList.get(position).getArticle_image().equalsIgnoreCase(""))
                {
                    holder.article_image.setVisibility(View.VISIBLE);

                    Glide.with(context).load(arrayList.get(position).getArticle_image()).into(holder.article_image);
                }
                else
                {
                    holder.article_image.setVisibility(View.GONE);
                }


                holder.article_name.setText(sessionManager.getFullName());
                holder.article_date.setText(arrayList.get(position).getPost_status() + " - " + arrayList.get(position).getPost_date());
                // Title and description come from the article fields, not from post_text as on the
                // other cards.
                holder.article_title.setText(arrayList.get(position).getArticle_title());
                holder.article_des.setText(arrayList.get(position).getArticle_description());
                holder.article_likecomment.setText(arrayList.get(position).getTotal_post_like() + " Likes | " +
                        arrayList.get(position).getTotal_post_comment() + " Comments");

                // The whole card opens ArtistArticleDetailActivity with the post id and artist
                // user type. The comment layout and the option icon have their own click
                // listeners, so taps on them go to those listeners.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ArtistArticleDetailActivity.class);
                        intent.putExtra("post_id", arrayList.get(position).getPost_id());
                        intent.putExtra("user_type", "artist");
                        context.startActivity(intent);

                    }
                });

                holder.iv_sharelike.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));

                // Same comment screen and extras as the other cards.
                holder.ly_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", arrayList.get(position).getPost_id());
                        intent.putExtra("user_type", "artist");
                        context.startActivity(intent);

                    }
                });

                holder.ly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Options menu with the same delete and update flows as the other cards.
                holder.iv_article_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        //inflating menu from xml resource
                        popup.inflate(R.menu.optionfeed);


                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.ic_delete:
                                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // Captured so that the later remove(Object) drops
                                                        // this post by equality rather than by index.
                                                        final MainPostModel post = arrayList.get(position);

                                                        // Start of the host's delete state; each of the
                                                        // three callbacks below ends it.
                                                        listener.onUpdatePostDeleteon();
                                                        ArtistDeletePostApi api = new ArtistDeletePostApi(context, new ArtistDeletePostApi.onArtistDeletePostListener() {
                                                            @Override
                                                            public void onArtistDeletePostSuccess(String msg) {

                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                                arrayList.remove(post);
                                                                SocialPostAdapter.this.notifyDataSetChanged();
                                                                dialog.dismiss();


                                                            }

                                                            @Override
                                                            public void onArtistDeletePostFailed(String msg) {

                                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                listener.onUpdatePostDeleteoff();
                                                            }

                                                            @Override
                                                            public void onArtistDeletePostServerFailed(String msg) {

                                                                listener.onUpdatePostDeleteoff();
                                                            }
                                                        });


                                                        // Sends the delete with the session token and the id
                                                        // read at position.
                                                        api.deletePost(sessionManager.getToken(), arrayList.get(position).getPost_id());


                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;
                                                }
                                            }
                                        };

                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                                                .setNegativeButton("No", dialogClickListener).show();
                                        break;

                                    case R.id.ic_update:

                                        // An article card's post type is article, so update
                                        // normally opens UpdateArticleActivity with the article's
                                        // status, id, image, title and description.
                                        if (arrayList.get(position).getPost_type().equalsIgnoreCase("article")){

                                            Intent intent = new Intent(context, UpdateArticleActivity.class);
                                            intent.putExtra("post_status",arrayList.get(position).getPost_status());
                                            intent.putExtra("post_id",arrayList.get(position).getPost_id());
                                            intent.putExtra("articleimage",arrayList.get(position).getArticle_image());
                                            intent.putExtra("articletext",arrayList.get(position).getArticle_title());
                                            intent.putExtra("articledes",arrayList.get(position).getArticle_description());
                                            context.startActivity(intent);

                                        }
                                        else {

                                            UpdatePostDialog bottomSheetDialog = new UpdatePostDialog(new UpdatePostDialog.onUpdatePostListener() {
                                                @Override
                                                public void onUpdatePost() {

                                                    listener.onUpdatePost();
                                                }
                                            });
                                            Bundle bundle = new Bundle();
                                            bundle.putString("post_status", arrayList.get(position).getPost_status());
                                            bundle.putString("post_id", arrayList.get(position).getPost_id());
                                            bundle.putString("post_type", arrayList.get(position).getPost_type());
                                            bundle.putString("text", arrayList.get(position).getPost_text());
                                            bundle.putString("status", arrayList.get(position).getPost_status());
                                            bottomSheetDialog.setArguments(bundle);
                                            // Needs context to be a FragmentActivity for the
                                            // support fragment manager.
                                            bottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "cancelplan");
                                        }


                                        break;

                                }
                                return false;
                            }
                        });
                        //displaying the popup
                        popup.setGravity(Gravity.RIGHT);
                        popup.show();

                    }
                });


                break;
        }
    }

    /**
     * Size of the shared list, which drops by one after each successful delete before
     * notifyDataSetChanged rebinds the rows.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds fields for all four layouts but fills only the group for the view type it was built
     * with; the rest stay null, so a bind must touch only the fields that match
     * holder.getItemViewType().
     */
    public class SocialViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_text_profilepic;
        public TextView text_name;
        public TextView text_date;
        public TextView text_main;
        public TextView text_likecomment;
        /**
         * iv_sharelike, ly_like, ly_comment and ly_share are shared by all four card types, and
         * each layout gives them different ids.
         */
        public ImageView iv_sharelike;
        public LinearLayout ly_like;
        public ImageView iv_text_option;
        public LinearLayout ly_comment;
        public LinearLayout ly_share;

        public ImageView image_profilepic;
        public TextView image_name;
        public TextView image_date;
        public TextView image_text;
        public ImageView image_image;
        /**
         * Grid that lists the post's images when there are two or more; it gets its layout manager
         * and adapter at bind time.
         */
        public RecyclerView ry_post_image;
        public TextView image_likecomment;
        public ImageView iv_image_option;

        public ImageView video_profilepic;
        public TextView video_name;
        public TextView video_date;
        public TextView video_text;
        public TextView video_likecomment;
        /**
         * Player view for the video card, given its source and paused on each bind.
         */
        public AndExoPlayerView andExoPlayerView;
        public ImageView iv_video_option;

        public ImageView article_profilepic;
        public TextView article_name;
        public TextView article_date;
        /**
         * Cover image view, hidden with GONE when the article has no image.
         */
        public ImageView article_image;
        public TextView article_title;
        public TextView article_des;
        public TextView article_likecomment;
        public ImageView iv_article_option;


        /**
         * viewType must be the same number onCreateViewHolder switched on, so the ids looked up
         * here exist in the inflated layout.
         */
        public SocialViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {

                case 0:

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

                    break;

                case 1:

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

                    break;

                case 2:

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

                    break;


                case 3:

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

                    break;

            }
        }
    }

    /**
     * Host callbacks: onUpdatePost after UpdatePostDialog reports an edit, onUpdatePostDeleteon
     * when a confirmed delete request is about to be sent, and onUpdatePostDeleteoff when that
     * request ends in success, failure or server failure.
     */
    public interface onUpdatePostListener {

        public void onUpdatePost();

        public void onUpdatePostDeleteon();

        public void onUpdatePostDeleteoff();

    }

    /**
     * Contract taking views and positions: setActive and deactivate receive a view with its
     * position, and getVisibilityPercents returns an int for a given view.
     */
    public interface ListItem {

        void setActive(View newActiveView, int newActiveViewPos);

        void deactivate(View currentView, int position);

        int getVisibilityPercents(View currentView);

    }

}
