/*
 * Launches LoginActivity, prints its class name and every visible text on screen, and asserts that
 * the sign_in string is among them. visibleTexts walks the view tree depth first and skips hidden
 * branches.
 */
package com.velravio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velravio.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The README's start: launches the launcher activity against the backend stand-in and prints what it shows. */
public class StartApp extends AppTest {

    @Test
    public void launcherShowsTheSignInForm() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        visibleTexts(a.getWindow().getDecorView(), texts);
        System.out.println("Screen " + a.getClass().getSimpleName() + ": " + texts);
        assertTrue(texts.contains(a.getString(R.string.sign_in)));
    }

    static void visibleTexts(View v, List<String> out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // skipped as a whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An EditText with no text contributes its hint instead; any other TextView
            // contributes its text, and empty results are dropped.
            CharSequence s = t.getText().length() > 0 || !(v instanceof EditText) ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visibleTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
