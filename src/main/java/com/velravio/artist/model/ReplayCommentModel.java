/*
 * Holds one reply under a comment, with the same five string fields as CommentModel but no nested
 * list, so replies go only one level deep. ArtistCommentListApi builds one for each element of a
 * comment's replay array.
 */
package com.velravio.artist.model;

public class ReplayCommentModel {
    String comment_id,commenter_name,commener_image,comment_date,comment;

    public ReplayCommentModel(String comment_id, String commenter_name, String commener_image, String comment_date, String comment) {
        this.comment_id = comment_id;
        this.commenter_name = commenter_name;
        this.commener_image = commener_image;
        this.comment_date = comment_date;
        this.comment = comment;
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
}
