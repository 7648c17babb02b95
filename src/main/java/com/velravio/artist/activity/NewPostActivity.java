package com.velravio.artist.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The new-post screen, opened from Home and Social with no extras. Its form (text, images, video,
 * article) comes with the artist posts part.
 */
public class NewPostActivity extends AppCompatActivity {
}
