// Stand-in for the Android Image Cropper library's crop screen (not served by Maven Central),
// written for CropImage.ActivityBuilder.start(); not the library's code. It shows nothing: it
// returns the image Uri it was given as RESULT_OK, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with
// an error when it was given none, and finishes.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        if (source != null) {
            result.putExtra(CropImage.EXTRA_RESULT_URI, source);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(CropImage.EXTRA_ERROR, new IllegalArgumentException("No image was given to crop"));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
