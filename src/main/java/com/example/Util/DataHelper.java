/*
 * Keeps search history in a local SQLite table and clears cache directories. A private
 * SQLiteOpenHelper creates the table on first open; the public methods open the database through
 * it on each call, add rows one at a time, read them all back in save order or reverse, or delete
 * every row. The cache cleaner is static, works on files only and does not touch the database.
 */
package com.example.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.Entity.History;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录的数据库操作类
 */
public class DataHelper {
    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";
    private static final String COLUMN_ROW = "_id";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_ADDRESS = "address";

    private final SqliteHelper dbHelper;

    public DataHelper(Context context) {
        // The application context is kept so the helper does not hold on to an activity.
        dbHelper = new SqliteHelper(context.getApplicationContext());
    }

    /**
     * 读取全部历史记录
     *
     * @param newestFirst true 时最近保存的在前面
     */
    public List<History> getHistoryList(boolean newestFirst) {
        List<History> list = new ArrayList<History>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // _id is an autoincrement key, so it grows with each insert and sorting on it gives save
        // order; DESC puts the most recent entry first.
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_ID, COLUMN_NAME, COLUMN_ADDRESS},
                null, null, null, null, COLUMN_ROW + (newestFirst ? " DESC" : " ASC"));
        try {
            while (cursor.moveToNext()) {
                list.add(new History(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /** 保存一条历史记录, 返回新记录的行号 (失败时为 -1) */
    public Long saveHistory(History history) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, history.getId());
        values.put(COLUMN_NAME, history.getName());
        values.put(COLUMN_ADDRESS, history.getAddress());
        // There is no duplicate check: saving the same place twice gives two rows.
        return dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** 删除全部历史记录, 返回删除的条数 */
    public int deleteAllHistory() {
        // A where clause of "1" matches every row and makes delete return the number removed.
        return dbHelper.getWritableDatabase().delete(TABLE, "1", null);
    }

    /** 删除目录下的缓存文件 (目录本身保留) */
    public static void cleanCustomCache(String filePath) {
        if (filePath == null) {
            return;
        }
        deleteFilesIn(new File(filePath));
    }

    private static void deleteFilesIn(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first so the delete that follows can succeed, since a
                // non-empty directory cannot be deleted.
                deleteFilesIn(file);
            }
            file.delete();
        }
    }

    private static class SqliteHelper extends SQLiteOpenHelper {

        SqliteHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ROW + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_ID + " TEXT, "
                    + COLUMN_NAME + " TEXT, "
                    + COLUMN_ADDRESS + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so raising DB_VERSION discards all saved
            // history.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
