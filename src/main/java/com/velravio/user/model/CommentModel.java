package com.velravio.user.model;

/**
 * One chat message of a live stream: who wrote it, the text and when ("MM/dd/yyyy, HH:mm:ss", GMT+2).
 */
public class CommentModel {

    String user_name;
    String user_image;
    String message;
    String datetimezone;

    public CommentModel(String user_name, String user_image, String message, String datetimezone) {
        this.user_name = user_name;
        this.user_image = user_image;
        this.message = message;
        this.datetimezone = datetimezone;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getMessage() {
        return message;
    }

    public String getDatetimezone() {
        return datetimezone;
    }
}
