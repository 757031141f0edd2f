/*
 * Opens the SQLite database MesInfoZan and creates four tables: two wide tables, WONDERFUL and
 * SYSTEM_NOTIFICATION, and two small companions, WONDERFUL_DATE and SYSTEM_NOTIFICATION_DATE,
 * which hold a cityID and a requesttime (the notification one also a userid). onCreate and
 * onUpgrade run the same four statements. Each statement uses IF NOT EXISTS, so running them
 * against a database that already has the tables changes nothing.
 */
package com.zalteno.ccoocity.ui.commutil.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MesSystemHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MesInfoZan";
    /**
     * Raising this number makes Android call onUpgrade on devices whose existing file has a lower
     * stored version.
     */
    public static final int DATEBASE_VERSION = 1;
    public MesSystemHelper(Context context) {
        super(context, DATABASE_NAME, null, DATEBASE_VERSION);
    }

    /**
     * Runs only when the database file is first created. Every column besides autoid is declared
     * varchar, and SQLite does not enforce those lengths, so longer strings are still stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // autoid is the only key, so nothing stops two rows with the same cityID and Id.
        // Duplicates are left for callers to handle.
        String sqldb = "create table IF NOT EXISTS WONDERFUL(autoid integer primary key autoincrement,cityID varchar(10),GroupID " +
                "varchar(20),Id varchar(20),Title " +
                "varchar(20),Description varchar(20),Images " +
                "varchar(20),FirstType varchar(20)," +
                "SecondType varchar(20),TheirID varchar(20),PartID " +
                "varchar(20),Url varchar(20)," +
                "CreateTime varchar(20),requesttime varchar(20)," +
                "lastFlag varchar(20))";
        db.execSQL(sqldb);
        sqldb = "create table IF NOT EXISTS " +
                "WONDERFUL_DATE(autoid integer primary key autoincrement," +
                "cityID varchar(10),requesttime varchar(20))";
        db.execSQL(sqldb);

        // This table spells the column TheriID, unlike TheirID in WONDERFUL, and names a column
        // Massage. SQL against each table must use that table's exact spelling.
        sqldb = "create table IF NOT EXISTS SYSTEM_NOTIFICATION(autoid integer primary key autoincrement,cityID varchar(10),Id " +
                "varchar(20),FirstType varchar(20),SecondType " +
                "varchar(20),TheriID varchar(20),PartID varchar(20)," +
                "Url varchar(20),Title varchar(20),Massage " +
                "varchar(20),CreateTime varchar(20),userid " +
                "varchar(20),requesttime varchar(20))";
        db.execSQL(sqldb);
        sqldb = "create table IF NOT EXISTS SYSTEM_NOTIFICATION_DATE" +
                "(autoid integer primary key autoincrement,cityID " +
                "varchar(10),userid varchar(20),requesttime varchar(20))";
        db.execSQL(sqldb);
    }

    /**
     * Creates only the tables that are missing. A table that already exists keeps its old column
     * list, so editing a column list here has no effect on existing installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sqldb = "create table IF NOT EXISTS WONDERFUL(autoid integer primary key autoincrement,cityID varchar(10),GroupID " +
                "varchar(20),Id varchar(20),Title " +
                "varchar(20),Description varchar(20),Images " +
                "varchar(20),FirstType varchar(20)," +
                "SecondType varchar(20),TheirID varchar(20),PartID " +
                "varchar(20),Url varchar(20)," +
                "CreateTime varchar(20),requesttime varchar(20)," +
                "lastFlag varchar(20))";
        db.execSQL(sqldb);
        sqldb = "create table IF NOT EXISTS " +
                "WONDERFUL_DATE(autoid integer primary key autoincrement," +
                "cityID varchar(10),requesttime varchar(20))";
        db.execSQL(sqldb);

        sqldb = "create table IF NOT EXISTS SYSTEM_NOTIFICATION(autoid integer primary key autoincrement,cityID varchar(10),Id " +
                "varchar(20),FirstType varchar(20),SecondType " +
                "varchar(20),TheriID varchar(20),PartID varchar(20)," +
                "Url varchar(20),Title varchar(20),Massage " +
                "varchar(20),CreateTime varchar(20),userid " +
                "varchar(20),requesttime varchar(20))";
        db.execSQL(sqldb);
        sqldb = "create table IF NOT EXISTS SYSTEM_NOTIFICATION_DATE" +
                "(autoid integer primary key autoincrement,cityID " +
                "varchar(10),userid varchar(20),requesttime varchar(20))";
        db.execSQL(sqldb);
    }
}
