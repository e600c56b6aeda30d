/*
 * Opens the local SQLite database through a lazily created singleton built from the application
 * context, and defines a message-center table and a download_info table. Message rows are tagged
 * with a uid taken from CacheManager's login at call time. Inserts, the count and the paged query
 * all filter or tag by that uid, while deletes go by primary_id alone. Ids and times are written
 * into varchar columns and parsed back with Long.parseLong when read.
 */
package com.galdavio.android.partjob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galdavio.android.partjob.entity.MsgCenterItem;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;

import java.util.ArrayList;
import java.util.List;

public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; onCreate runs only
     * when the database file is new.
     */
    public static int DATABASE_VERSION = 2;
    public static String DB_NAME = "haoyijia_db";
    private final String TAG = "SQLITEHELPER";
    private static SqliteHelper instance;

    /**
     * Building the helper opens no database by itself. The file is opened or created on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public static SqliteHelper getInstance() {
        if (instance == null) {
            instance = new SqliteHelper(CoreApplication.getAppContext(), DB_NAME, DATABASE_VERSION);
        }
        return instance;
    }

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);

    }

    public SqliteHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade whose target is version 2 runs init. Because the first table uses IF NOT
        // EXISTS, an existing message table and its rows are kept.
        if (newVersion == 2)
            init(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "create table");
        init(db);
    }

    /**
     * Shared by onCreate and onUpgrade; it creates the message table first, then download_info.
     */
    private void init(SQLiteDatabase sqliteDatabase) {
        String sql = "create table IF NOT EXISTS haoyijia_msgcenter" +
                "(    primary_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "    uid varchar(20)," +
                "    id varchar(20),    title1 varchar(100)," +
                "    title2 varchar(300),\t" +
                "   notify_type varchar(20)," +
                "\t   url varchar(300)," +
                "    send_time varchar(20)," +
                "     sys_time varchar(20)" +
                ")";
        sqliteDatabase.execSQL(sql);

        sql = "create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, " +
                "thread_id integer, " +
                "start_pos integer, " +
                "end_pos integer, " +
                "compelete_size integer," +
                "url char)";
        sqliteDatabase.execSQL(sql);
    }

    public void addMsgCenterItem(MsgCenterItem item, long sysTime) {
        if (item == null) {
            return;
        }
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Reads the Login's mobile directly, without the isLogin check that CacheManager.getMobile
        // applies.
        String uid = CacheManager.getInstance().getLogin().getMobile();
        contentValues.put("uid", uid);
        // The id is concatenated into a string to match the varchar column; queryMsgCenterItems
        // parses it back with Long.parseLong.
        contentValues.put("id", "" + item.getId());
        contentValues.put("title1", item.getTitle1());
        contentValues.put("title2", item.getTitle2());
        contentValues.put("notify_type", item.getNotifyType());
        contentValues.put("url", item.getUrl());
        // Times go in as Long values, and the varchar column keeps them as text. That is why the
        // reader uses getString followed by parseLong.
        contentValues.put("send_time", Long.valueOf(item.getSendTime()));
        contentValues.put("sys_time", Long.valueOf(sysTime));
        sqLiteDatabase.insert("haoyijia_msgcenter", null, contentValues);
    }

    /**
     * Inserts each item as its own statement, repeating addMsgCenterItem's mapping, and gives
     * every row of the batch the same sysTime. A null or empty list returns before any database is
     * opened.
     */
    public void addMsgCenterList(List<MsgCenterItem> items, long sysTime) {
        if (items == null || items.size() == 0) {
            return;
        }
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        for (int i = 0; i < items.size(); i++) {
            MsgCenterItem item = items.get(i);
            ContentValues contentValues = new ContentValues();
            String uid = CacheManager.getInstance().getLogin().getMobile();
            contentValues.put("uid", uid);
            contentValues.put("id", "" + item.getId());
            contentValues.put("title1", item.getTitle1());
            contentValues.put("title2", item.getTitle2());
            contentValues.put("notify_type", item.getNotifyType());
            contentValues.put("url", item.getUrl());
            contentValues.put("send_time", Long.valueOf(item.getSendTime()));
            contentValues.put("sys_time", Long.valueOf(sysTime));
            sqLiteDatabase.insert("haoyijia_msgcenter", null, contentValues);
        }
    }

    /**
     * Counts the current user's rows by fetching them all and reading the cursor's row count,
     * closing the cursor before returning.
     */
    public int getMsgCenterSize() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String uid = CacheManager.getInstance().getLogin().getMobile();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from haoyijia_msgcenter where uid = ?",
                new String[]{uid});

        int count = cursor.getCount();
        cursor.close();
        Logger.errorObject(this, "count" + count);
        return count;
    }

    /**
     * Returns one page of up to ten items for the current uid, newest send_time first. startId is
     * a row offset, not a primary_id: startId 0 gives rows 1 to 10 and startId 10 gives rows 11 to
     * 20.
     */
    public List<MsgCenterItem> queryMsgCenterItems(int startId) {
        List<MsgCenterItem> items = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String uid = CacheManager.getInstance().getLogin().getMobile();
        // In SQLite, "LIMIT a , b" means skip a rows, return up to b: a page of ten from startId.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from haoyijia_msgcenter where uid=? order by send_time desc limit "
                        + startId + " , 10",
                new String[]{uid});
        // Each column is looked up by name, so the column order in the schema does not matter
        // here. Numeric fields stored as text are parsed back to longs.
        while (cursor.moveToNext()) {
            MsgCenterItem item = new MsgCenterItem();
            item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            item.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("id"))));
            item.setNotifyType(cursor.getString(cursor.getColumnIndex("notify_type")));
            item.setSendTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("send_time"))));
            item.setTitle1(cursor.getString(cursor.getColumnIndex("title1")));
            item.setTitle2(cursor.getString(cursor.getColumnIndex("title2")));
            item.setSysTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("sys_time"))));
            item.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            item.setPrimaryId(cursor.getInt(cursor.getColumnIndex("primary_id")));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Deletes by primary_id with no uid filter. The affected row count, 0 when nothing matched, is
     * only logged.
     */
    public void deleteMsgCenterItem(int id) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        int rows = sqLiteDatabase.delete("haoyijia_msgcenter", " primary_id = ?", new String[]{"" + id});
        Logger.debugObject(this, "update db rows:" + rows);
    }
}
