/*
 * Keeps album images in a local SQLite table, where each row pairs a path string with an image
 * blob under an autoincrement id. Rows are inserted with add, read back by path with
 * getAlbumImage, and removed by id with deleteplaylist. SQLiteOpenHelper opens the database lazily
 * on first use. Any change of schema version drops the table and rebuilds it empty.
 */
package com.velravio.user.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Dbase extends SQLiteOpenHelper {
    private static final String database = "Database";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which discards every stored row.
     */
    private static final int ver = 1;
    private String tbname = "Album";
    private String album_id = "Album_id";
    private String album_path = "Album_path";
    private String album_image = "Album_image";
     /**
      * Scratch holder shared across calls; getAlbumImage writes each blob it reads here before
      * returning it.
      */
     private byte[] albumimage;

    public Dbase(Context context) {

        super(context, database, null, ver);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Album_path has no unique constraint, so one path can end up with several rows.
        String sql = "create table " + tbname + "(" + album_id + " integer primary key autoincrement," + album_path + " text ," + album_image + " BLOB )";

        Log.i("String sql -->>", sql);
        sqLiteDatabase.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Uses the usual "drop table if exists" form with the table name.
        sqLiteDatabase.execSQL("drop table if exists " + tbname);
        // Recreates the table so the helper is usable after the drop; stored images are not
        // migrated.
        onCreate(sqLiteDatabase);
    }


    /**
     * Returns the new row id, or -1 when SQLite rejects the insert; a null image is stored as SQL
     * NULL.
     */
    public long add(String album_path1, byte[] album_image1) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(album_path, album_path1);
        contentValues.put(album_image, album_image1);
        Log.e("ALBUM IMAGE::::" ,contentValues.toString());
        return sqLiteDatabase.insert(tbname, null, contentValues);
    }

    public byte[] getAlbumImage(String path) {

         SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String sql = "select " + album_image + " from " + tbname + " where " + album_path + " = ?";
        Log.e("ALBUM IMAGE::::" ,sql);
        // The path is bound as a parameter, so quotes inside it need no escaping.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(path)});
        int count = cursor.getCount();
        Log.e("ALBUM IMAGE::::" , String.valueOf(count));

        // A path with no match returns a zero-length array, not null, so callers should test the
        // length.
        if (count ==0){
            cursor.close();
            return new byte[0];
        }else {
            if (cursor != null) {
                cursor.moveToFirst();
                // Walks every matching row and keeps the last blob, so with duplicate paths the
                // last row read wins; a NULL blob column yields null.
                do {
                    albumimage= cursor.getBlob(cursor.getColumnIndex(album_image));

                    Log.e("index id", String.valueOf(albumimage));
                    Log.e("index id", String.valueOf(album_path));

                } while (cursor.moveToNext());
                cursor.close();
            }
            sqLiteDatabase.close();
            return albumimage;
        }



    }

    public int deleteplaylist(String id) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Returns the number of rows deleted, which is 0 when no row has that id.
        int n = sqLiteDatabase.delete(tbname, album_id + " = ?", new String[]{String.valueOf(id)});
        sqLiteDatabase.close();
        return n;
    }
}
