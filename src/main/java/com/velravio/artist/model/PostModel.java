/*
 * Holds one post's fields as strings plus a list of image strings, set once in the constructor and
 * read through getters, with no setters. It carries the same fields as MainPostModel but has no
 * like setter, no visibility logic and no callback.
 */
package com.velravio.artist.model;

import java.util.ArrayList;

public class PostModel {
    String post_id,artist_id,artist_name,artist_image,post_text,post_type,post_status,article_title,article_image,article_description;
    ArrayList<String> post_image;
    String post_video,post_like,total_post_like,total_post_comment,post_date;

    /**
     * The argument order differs from MainPostModel: post_image comes right after
     * article_description and before post_video, so callers moving between the two must reorder
     * their arguments.
     */
    public PostModel(String post_id, String artist_id, String artist_name, String artist_image, String post_text, String post_type, String post_status, String article_title, String article_image, String article_description, ArrayList<String> post_image, String post_video, String post_like, String total_post_like, String total_post_comment, String post_date) {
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
    }

    /**
     * post_like and total_post_like are kept as strings, so callers parse them if they need
     * numbers.
     */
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

    /**
     * Returns the post_image list reference passed to the constructor, not a copy.
     */
    public ArrayList<String> getArrayList() {
        return post_image;
    }

    public String getPost_video() {
        return post_video;
    }

    public String getTotal_post_like() {
        return total_post_like;
    }

    public String getTotal_post_comment() {
        return total_post_comment;
    }

    public String getPost_date() {
        return post_date;
    }
}
