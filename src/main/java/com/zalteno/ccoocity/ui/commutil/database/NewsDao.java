/*
 * Records and checks entries in the two NewsDBHelper tables: inserts for news items and for
 * comments on them, lookups of whether a user has an entry, and whole-table deletes. Each method
 * opens its own handle from the one helper, runs a single statement and closes the handle before
 * returning, so no connection is held between calls. Ordinary exceptions from the statement are
 * swallowed after cleanup, so callers get no sign of failure, while other Throwables are rethrown.
 * Lookups fetch all rows for the user and compare ids in Java.
 */
package com.zalteno.ccoocity.ui.commutil.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NewsDao {
    private NewsDBHelper dbHelper;

    public NewsDao(Context context) {
        this.dbHelper = new NewsDBHelper(context);
    }

    /**
     * Adds one NEWS_ZAN row. Calling it twice with the same values stores two rows, and isNewsZan
     * still reports a single true.
     */
    public void zanInsert(String cityID, String NEWSID, String MY_USERID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            // The transaction is begun inside try so the catch blocks can end it. The row is kept
            // only if setTransactionSuccessful runs before endTransaction.
            database.beginTransaction();
            String sqlstr = "insert into NEWS_ZAN(cityID,NEWSID,MY_USERID) " +
                    "values (?,?,?)";
            database.execSQL(sqlstr, new String[]{cityID, NEWSID, MY_USERID});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (database != null) {
                if(database.inTransaction()){
                    database.endTransaction();
                    database.close();
                }else {
                    database.close();
                }
            }
            return;
        } catch (Throwable e) {
            if (database != null) {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
            throw e;
        }
        // On the normal path the transaction is still open here, so endTransaction commits it
        // before the handle is closed.
        if (database != null) {
            if(!database.inTransaction()){
                database.close();
            }else {
                database.endTransaction();
                database.close();
            }
        }
    }


    /**
     * Returns true when any NEWS_ZAN row for the user has a NEWSID equal to the argument. For
     * example, rows for news 10 and 12 under user u5 give true for 12 and false for 13. cityID is
     * not compared, so a match in any city counts, and a query error is logged and returns false.
     */
    public boolean isNewsZan(String NEWSID, String MY_USERID) {
        boolean is = false;
        Cursor cursor = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            cursor = database.rawQuery("select NEWSID from NEWS_ZAN where MY_USERID=?",
                    new String[]{MY_USERID});
            // Scans every row of the user and keeps going after a hit. A row with a null NEWSID
            // throws here, and the method returns whatever was found before that row.
            while (cursor.moveToNext()) {
                String newsID = cursor.getString(0);
                if (newsID.equals(NEWSID)) {
                    is = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return is;
    }




    /**
     * Deletes every NEWS_ZAN row regardless of user or city. Exceptions go through the same
     * close-and-return handling as the inserts.
     */
    public void deleteAllNewsZan(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "delete from NEWS_ZAN";
            Object[] bindArgs = new Object[]{};
            db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (db != null) {
                if(db.inTransaction()){
                    db.endTransaction();
                    db.close();
                }else {
                    db.close();
                }
            }
            return;
        } catch (Throwable e) {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
            throw e;
        }
        if (db != null) {
            if(!db.inTransaction()){
                db.close();
            }else {
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * Uses the same transaction and cleanup steps as zanInsert, adding a NEWS_DISCUSS_ZANS row
     * that also carries the comment id.
     */
    public void discussZanInsert(String cityID, String NEWSID, String MY_USERID, String DISCUSS_ID) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            String sqlstr = "insert into NEWS_DISCUSS_ZANS(cityID,NEWSID," +
                    "MY_USERID,DISCUSS_ID) " +
                    "values (?,?,?,?)";
            database.execSQL(sqlstr, new String[]{cityID, NEWSID, MY_USERID,DISCUSS_ID});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (database != null) {
                if(database.inTransaction()){
                    database.endTransaction();
                    database.close();
                }else {
                    database.close();
                }
            }
            return;
        } catch (Throwable e) {
            if (database != null) {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
            throw e;
        }
        if (database != null) {
            if(!database.inTransaction()){
                database.close();
            }else {
                database.endTransaction();
                database.close();
            }
        }
    }


    /**
     * True only when a single row of the user matches both NEWSID and DISCUSS_ID. For example, a
     * row (n1, d2) gives false for (n1, d3) even though the news id matches.
     */
    public boolean isNewsDiscussZan(String NEWSID,String MY_USERID,String DISCUSS_ID) {
        boolean is = false;
        Cursor cursor = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            cursor = database.rawQuery("select NEWSID,DISCUSS_ID from " +
                    "NEWS_DISCUSS_ZANS where MY_USERID=?",
                    new String[]{MY_USERID});
            while (cursor.moveToNext()) {
                String newsID = cursor.getString(0);
                String disID = cursor.getString(1);
                if (newsID.equals(NEWSID) && disID.equals(DISCUSS_ID)) {
                    is = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return is;
    }




    /**
     * Deletes every NEWS_DISCUSS_ZANS row, with the same exception handling as deleteAllNewsZan.
     */
    public void deleteAllNewsDiscussZan(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "delete from NEWS_DISCUSS_ZANS";
            Object[] bindArgs = new Object[]{};
            db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (db != null) {
                if(db.inTransaction()){
                    db.endTransaction();
                    db.close();
                }else {
                    db.close();
                }
            }
            return;
        } catch (Throwable e) {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
            throw e;
        }
        if (db != null) {
            if(!db.inTransaction()){
                db.close();
            }else {
                db.endTransaction();
                db.close();
            }
        }
    }
}
