/*
 * Records and looks up (userid, giftid) pairs in the GIFT table that GiftHelper creates.
 * giftInsert appends one row per call with no duplicate check and drops any error; isGiftZan is
 * true when any stored row for the giftid carries the given userid. Each call opens and then
 * closes its own connection.
 */
package com.zalteno.ccoocity.ui.commutil.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GiftDao {

	private GiftHelper dbHelper;

	// 初始化数据库
	public GiftDao(Context context) {
		dbHelper = new GiftHelper(context);
	}

	// 插入数据
	public void giftInsert(String userid,String giftid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			db.execSQL(
					"insert into GIFT(userid,giftid) values (?,?)",
					new String[] {userid,giftid });
			// Without this, the endTransaction below would roll the insert back.
			db.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			if (db != null) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				db.close();
			}
		}
	}
	
	// 判断数据是否已点赞
	public boolean isGiftZan(String userid,String giftid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean isZan = false;
		try {
			cursor = db.rawQuery(
					"select userid from GIFT where giftid=?",
					new String[] { giftid });
			while (cursor.moveToNext()) {
				String userIdDatabase = cursor.getString(0);
				if (userIdDatabase.equals(userid)) {
					isZan = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return isZan;
	}

}
