/*
 * Stores song artwork as blobs keyed by path in a separate SQLite database file, with the same
 * column layout as the album table. Both add and getSongImage strip single quotes from the path
 * first, so a stored path and the lookup for it stay in the same form. Lookups return the last
 * matching blob, or an empty array when nothing matches.
 */
package com.velravio.user.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SongImageDatebase extends SQLiteOpenHelper {
    private static final String database = "songDb";
    private static final int ver = 1;
    private String tbname = "Song";
    private String song_id = "Song_id";
    private String song_path = "Song_path";
    private String song_image = "Song_image";
     /**
      * Holds the blob from the latest getSongImage call and is shared across calls on this
      * instance.
      */
     private byte[] albumimage;

    public SongImageDatebase(Context context) {
        super(context, database, null, ver);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Song_path has no unique constraint, so repeated add calls for one path create several
        // rows.
        String sql = "create table " + tbname + "(" + song_id + " integer primary key autoincrement," + song_path + " text ," + song_image + " BLOB )";

        Log.i("String sql -->>", sql);
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("drop table if exists " + tbname);
        onCreate(sqLiteDatabase);
    }

    public long add(String album_path1, byte[] album_image1) {

        // Throws NullPointerException for a null path. Removing quotes changes the key: "Rock 'n'
        // Roll.mp3" is stored as "Rock n Roll.mp3".
        album_path1 = album_path1.replace("'","");
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(song_path, album_path1);
        contentValues.put(song_image, album_image1);

        return sqLiteDatabase.insert(tbname, null, contentValues);
    }

    public byte[] getSongImage(String path) {
        // Must strip quotes the same way add does, or lookups for paths that contained quotes
        // would never match; this also keeps the path from closing the quoted literal built below.
        path = path.replace("'","");
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String sql = "select " + song_image + " from " + tbname + " where " + song_path + " =  '" +path + "'";

        // No selection arguments are passed, because the path is already embedded in the SQL text.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        int count = cursor.getCount();
        Log.e("SONG IMAGE::::" , String.valueOf(count));

        if (count ==0){
            cursor.close();
            // An empty array, not null, signals that no image is stored for this path.
            return new byte[0];
        }else {
            if (cursor != null) {
                cursor.moveToFirst();
                do {
                    albumimage= cursor.getBlob(cursor.getColumnIndex(song_image));
                    Log.e("index id", String.valueOf(albumimage));

                } while (cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
            return albumimage;
        }



    }

    public int deleteplaylist(String id) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Deletes by row id and returns how many rows were removed.
        int n = sqLiteDatabase.delete(tbname, song_id + " = ?", new String[]{String.valueOf(id)});
        sqLiteDatabase.close();
        return n;
    }
}
