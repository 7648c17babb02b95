/*
 * Holds one top-level comment with its author, image, date and text, plus the list of replies
 * built from the same response entry. ArtistCommentListApi fills one from each element of the
 * comments array.
 */
package com.velravio.artist.model;

import java.util.ArrayList;

public class CommentModel {
    String comment_id,commenter_name,commener_image,comment_date,comment;
    ArrayList<ReplayCommentModel> replies;


    public CommentModel(String comment_id, String commenter_name, String commener_image, String comment_date, String comment , ArrayList<ReplayCommentModel> replies) {
        this.comment_id = comment_id;
        this.commenter_name = commenter_name;
        this.commener_image = commener_image;
        this.comment_date = comment_date;
        this.comment = comment;
        this.replies = replies;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getCommenter_name() {
        return commenter_name;
    }

    public String getCommener_image() {
        return commener_image;
    }

    public String getComment_date() {
        return comment_date;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns the replies list reference given to the constructor, so changes made through it show
     * up in this model.
     */
    public ArrayList<ReplayCommentModel> getArrayList() {
        return replies;
    }
}
