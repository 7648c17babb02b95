/*
 * Records details for each video (description, artist and price, all as text) in a local SQLite
 * table keyed by video path. add writes one row. getprice, getdes and getartist each look up one
 * column by path and return the value from the last matching row, or an empty string when nothing
 * matches. Rows are deleted by their autoincrement id, and a version bump drops the whole table.
 */
package com.velravio.user.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VideoDatebase extends SQLiteOpenHelper {
    private static final String database = "videoDb";
    private static final int ver = 1;
    private String tbname = "video";
    private String video_id = "video_id";
    private String video_path = "video_path";
    private String video_des = "video_des";
    private String video_price = "video_price";
    private String video_artist = "video_artist";
    /**
     * These three fields hold the latest result of their getter and are shared across calls on
     * this instance.
     */
    private String videoprice;
    private String videodes;
    private String videoartist;

    public VideoDatebase(Context context) {

        super(context, database, null, ver);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Columns are created in the order path, des, artist, price, unlike add's parameter order;
        // ContentValues maps values by column name, so the order does not affect inserts.
        String sql = "create table " + tbname + "(" + video_id + " integer primary key autoincrement," + video_path + " text ," + video_des + " text ," + video_artist + " text ," + video_price + " text )";

        Log.i("String sql -->>", sql);
        sqLiteDatabase.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drops all saved video details before recreating the table.
        sqLiteDatabase.execSQL("drop table if exists " + tbname);
        onCreate(sqLiteDatabase);
    }


    /**
     * Parameter order is path, description, price, artist; swapping price and artist at a call
     * site would put them in the wrong columns with no error. Returns the row id, or -1 on
     * failure.
     */
    public long add(String video_path1, String des1, String price1,String artist) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(video_path, video_path1);
        contentValues.put(video_des, des1);
        contentValues.put(video_price, price1);
        contentValues.put(video_artist,artist);
        return sqLiteDatabase.insert(tbname, null, contentValues);
    }

    public String getprice(String path) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String sql = "select " + video_price + " from " + tbname + " where " + video_path + " = ?";

        // The path is bound as a parameter, so paths containing quotes match exactly as given.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(path)});
        int getnumberofdata = cursor.getCount();
        // An empty string means no row was found, while a row whose price is NULL returns null, so
        // callers may see either value.
        if (getnumberofdata== 0){

            cursor.close();
            return "";
        }else {

            if (cursor != null) {
                cursor.moveToFirst();
                // With duplicate paths, the loop leaves the last row's value in videoprice.
                do {
                    videoprice= cursor.getString(cursor.getColumnIndex(video_price));
                    Log.e("index id", String.valueOf(videoprice));

                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
            return videoprice;
        }


    }
    /**
     * Same lookup pattern as getprice, applied to the description column.
     */
    public String getdes(String path) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String sql = "select " + video_des + " from " + tbname + " where " + video_path + " = ?";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(path)});
        int getnumberofdata = cursor.getCount();
        if (getnumberofdata== 0){

            cursor.close();
            return "";
        }else {

            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    videodes= cursor.getString(cursor.getColumnIndex(video_des));
                    Log.e("index id", String.valueOf(video_des));

                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
            return videodes;
        }


    }
    /**
     * Same lookup pattern, applied to the artist column; returns "" when the path is unknown.
     */
    public String getartist(String path) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String sql = "select " + video_artist + " from " + tbname + " where " + video_path + " = ?";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(path)});
        int getnumberofdata = cursor.getCount();
        if (getnumberofdata== 0){

            cursor.close();
            return "";
        }else {

            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    videoartist= cursor.getString(cursor.getColumnIndex(video_artist));
                    Log.e("index id", String.valueOf(video_artist));

                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
            return videoartist;
        }


    }


    public int deleteplaylist(String id) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Removes the row by id and returns 0 if no row had that id.
        int n = sqLiteDatabase.delete(tbname, video_id + " = ?", new String[]{String.valueOf(id)});
        sqLiteDatabase.close();
        return n;
    }
}
