/*
 * Holds one feed post and also acts as a list item for the visibility utilities, which ask it how
 * much of its row is on screen and tell it when that row becomes the active one.
 * getVisibilityPercents fills the shared mCurrentViewRect from the view, and the two private
 * helpers read that rect, so they must only run after it is filled. Activation is passed on to the
 * ItemCallback given in the constructor, and deactivation does nothing. The post fields stay fixed
 * except the like pair, which setLike changes.
 */
package com.velravio.artist.model;

import android.graphics.Rect;
import android.view.View;

import com.volokh.danylo.video_player_manager.utils.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;

import java.util.ArrayList;

public class MainPostModel implements ListItem {
    String post_id,artist_id,artist_name,artist_image,post_text,post_type,post_status,article_title,article_image,article_description;
    ArrayList<String> post_image;
    String post_video,post_like,total_post_like,total_post_comment,post_date;

    /**
     * Reused on every visibility call instead of allocating a new Rect; it holds the last measured
     * view's local visible area.
     */
    private final Rect mCurrentViewRect = new Rect();
    private MainPostModel.ItemCallback mItemCallback;



    /**
     * The argument order differs from PostModel: post_video through post_date come before
     * post_image, and the callback comes last.
     */
    public MainPostModel(String post_id, String artist_id, String artist_name, String artist_image, String post_text, String post_type, String post_status, String article_title, String article_image, String article_description, String post_video, String post_like, String total_post_like, String total_post_comment, String post_date, ArrayList<String> post_image,ItemCallback itemCallback) {
        this.post_id = post_id;
        this.artist_id = artist_id;

        this.artist_name = artist_name;
        this.artist_image = artist_image;

        this.post_text = post_text;
        this.post_type = post_type;
        this.post_status = post_status;

        this.article_title = article_title;
        this.article_image = article_image;
        this.article_description = article_description;

        this.post_video = post_video;
        this.post_like = post_like;
        this.total_post_like = total_post_like;

        this.total_post_comment = total_post_comment;
        this.post_date = post_date;

        this.post_image = post_image;

        mItemCallback = itemCallback;
    }

    public String getPost_like() {
        return post_like;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getArtist_image() {
        return artist_image;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getArtist_id() {
        return artist_id;
    }

    public String getPost_text() {
        return post_text;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getPost_status() {
        return post_status;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_image() {
        return article_image;
    }

    public String getArticle_description() {
        return article_description;
    }

    public ArrayList<String> getArrayList() {
        return post_image;
    }

    public String getPost_video() {
        return post_video;
    }

    public String getTotal_post_like() {
        return total_post_like;
    }

    /**
     * Replaces both like fields at once; they are the only fields that change after construction.
     */
    public void setLike(String post_like, String total_post_like) {
        this.post_like = post_like;
        this.total_post_like = total_post_like;
    }

    public String getTotal_post_comment() {
        return total_post_comment;
    }

    public String getPost_date() {
        return post_date;
    }


    @Override
    public int getVisibilityPercents(View view) {
        Logger.v("YouTubeFragmentTAG", ">> getVisibilityPercents view " + view);

        view.getLocalVisibleRect(mCurrentViewRect);
        Logger.v("YouTubeFragmentTAG","getVisibilityPercents mCurrentViewRect top " + mCurrentViewRect.top
                + ", left " + mCurrentViewRect.left
                + ", bottom " + mCurrentViewRect.bottom
                + ", right " + mCurrentViewRect.right);

        int height = view.getHeight();

        Logger.v("YouTubeFragmentTAG","getVisibilityPercents height " + height);

        int visibleHeightPercents;

        // The top test runs first, so a view clipped at the top is measured by its top edge even
        // if its bottom is clipped too. Example: height 200 and visible top 50 give (200 - 50) *
        // 100 / 200 = 75.
        if(viewIsPartiallyHiddenTop()){
            // view is partially hidden behind the top edge
            visibleHeightPercents = (height - mCurrentViewRect.top) * 100 / height;
        }else if(viewIsPartiallyHiddenBottom(height)){
            // Example: height 200 and visible bottom 120 give 120 * 100 / 200 = 60; integer
            // division drops any fraction.
            visibleHeightPercents = mCurrentViewRect.bottom * 100 / height;
        }else{
            // Neither edge is clipped, so the whole height counts as visible.
            visibleHeightPercents = 100;
        }

        Logger.v("YouTubeFragmentTAG","<< getVisibilityPercents, percents " + visibleHeightPercents);
        return visibleHeightPercents;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        Logger.v("YouTubeFragmentTAG","setActive, newActiveViewPosition " + newActiveViewPosition);
        // setActive needs a non-null callback; a null one passed to the constructor
        // throws here.
        mItemCallback.onActiveViewChangedActive(newActiveView, newActiveViewPosition);
    }

    @Override
    public void deactivate(View currentView, int position) {

    }

    /**
     * True only when the visible area ends inside the view, that is, when 0 < bottom < height.
     */
    private boolean viewIsPartiallyHiddenBottom(int height){
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop(){
        return mCurrentViewRect.top > 0;
    }

    public interface ItemCallback {
        void makeToast(String message);
        void onActiveViewChangedActive(View newActiveView, int newActiveViewPosition);
    }


}
