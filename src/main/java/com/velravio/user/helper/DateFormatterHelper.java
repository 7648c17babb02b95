package com.velravio.user.helper;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's date texts into the labels the screens show: an album's publish date and the
 * time of a live-stream chat comment.
 */
public class DateFormatterHelper {

    private final Context context;

    public DateFormatterHelper(Context context) {
        this.context = context;
    }

    /** "2030-05-01" (yyyy-MM-dd) becomes "01 May 2030"; text that does not parse is returned as it came. */
    public String changepublish(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A comment time "MM/dd/yyyy, HH:mm:ss" (device time) as a short label relative to now, for
     * example "5 minutes ago"; text that does not parse is returned as it came.
     */
    public String commentitme(String time) {
        try {
            Date d = new SimpleDateFormat("MM/dd/yyyy, HH:mm:ss", Locale.ENGLISH).parse(time);
            return DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return time;
        }
    }
}
