/*
 * Opens the SQLite database NewsInfoZan and creates two tables. NEWS_ZAN holds rows of city, news
 * id and user id, and NEWS_DISCUSS_ZANS holds the same three columns plus a DISCUSS_ID; NewsDao
 * reads and writes both.
 */
package com.zalteno.ccoocity.ui.commutil.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "NewsInfoZan";
    /**
     * At version 4, a device with an older file runs onUpgrade, which only creates whichever of
     * the two tables is missing.
     */
    public static final int DATEBASE_VERSION = 4;

    public NewsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATEBASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqldb = "create table IF NOT EXISTS NEWS_ZAN(autoid integer primary key autoincrement,cityID varchar(10),NEWSID " +
                "varchar(20),MY_USERID varchar(20))";
        db.execSQL(sqldb);
        sqldb = "create table IF NOT EXISTS " +
                "NEWS_DISCUSS_ZANS(autoid integer primary key autoincrement," +
                "cityID varchar(10),NEWSID varchar(20),MY_USERID varchar(20)," +
                "DISCUSS_ID varchar(20))";
        db.execSQL(sqldb);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sqldb = "create table IF NOT EXISTS NEWS_ZAN(autoid integer primary key autoincrement,cityID varchar(10),NEWSID " +
                "varchar(20),MY_USERID varchar(20))";
        db.execSQL(sqldb);
        sqldb = "create table IF NOT EXISTS " +
                "NEWS_DISCUSS_ZANS(autoid integer primary key autoincrement," +
                "cityID varchar(10),NEWSID varchar(20),MY_USERID varchar(20)," +
                "DISCUSS_ID varchar(20))";
        db.execSQL(sqldb);
    }
}
