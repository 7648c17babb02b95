package com.velravio.user.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the flags the comment screens and the followed-artists list set for the post feed
 * (StoryFragment declares the same pair). Nothing in the app opens this activity.
 */
public class PostActivity extends AppCompatActivity {
    public static boolean isUnfollow, isRefresgPost;
}
