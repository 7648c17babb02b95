package com.velravio.user.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The listener's post feed screen. Comment screens set isRefresgPost after a change to a post's
 * comments, and the followed-artists list sets isUnfollow after an unfollow; the feed itself comes
 * with the listeners' social part.
 */
public class PostActivity extends AppCompatActivity {
    public static boolean isRefresgPost, isUnfollow;
}
