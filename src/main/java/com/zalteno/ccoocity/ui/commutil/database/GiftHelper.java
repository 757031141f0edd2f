/*
 * Opens the SQLite database named "gift" at version 1 and creates the GIFT table with an
 * autoincrement autoid and varchar userid and giftid columns. onUpgrade runs the same CREATE TABLE
 * IF NOT EXISTS, so an upgrade leaves an existing table and its rows as they are and only adds the
 * table when it is absent.
 */
package com.zalteno.ccoocity.ui.commutil.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GiftHelper extends SQLiteOpenHelper {
	// 数据库名
	public static final String DATABASE_NAME = "gift";
	// 版本
	public static final int DATEBASE_VERSION = 1;

	
	public GiftHelper(Context c) {
		super(c, DATABASE_NAME, null, DATEBASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 数据类型
		// INTEGER (autoid) -> int
		// VARCHAR (userid,giftid) -> String
		db.execSQL("create table IF NOT EXISTS " + "GIFT"
				+ "(autoid integer primary key autoincrement,userid varchar(20),giftid varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("create table IF NOT EXISTS "
				+ "GIFT"
				+ "(autoid integer primary key autoincrement,userid varchar(20),giftid varchar(20))");
	}

}
