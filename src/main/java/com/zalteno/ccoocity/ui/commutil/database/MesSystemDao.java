/*
 * Keeps two local caches in the database opened by MesSystemHelper: activity items in WONDERFUL,
 * stored per city in groups whose boundary rows carry lastFlag "true", and system notifications in
 * SYSTEM_NOTIFICATION, stored per city and user. Each cache has a companion _DATE table whose
 * appended rows record request times; the RequestTime readers return the newest such value, and
 * the DeleteAll methods clear only item rows, never those time rows. The dbHelper field is the
 * only shared state: every method gets a connection from it and closes that connection in its
 * finally block. The FindAll methods query newest first by autoid yet return lists oldest first.
 */
package com.zalteno.ccoocity.ui.commutil.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalteno.ccoocity.ui.mes.entity.MesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息系统档期控制--数据存储
 */
public class MesSystemDao {
    private MesSystemHelper dbHelper;

    // 初始化数据库
    public MesSystemDao(Context context) {
        dbHelper = new MesSystemHelper(context);
    }

    // 插入最精彩活动数据
    public void wonderfulInsert(String cityId, String groupId, String id, String title, String desc, String image, String firstType, String secondType, String theirId, String partId, String url, String createTime, String requestTime, String lastFlag) {
        // Exceptions are rethrown unchecked after the transaction is rolled back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // The fourteen values bind by position to the fourteen listed columns, so arguments
            // must stay in this order; each call stores one item, and a group is marked complete
            // only by the row whose lastFlag is "true", as wonderfulFindAll expects.
            db.execSQL(
                    "insert into WONDERFUL(cityID,GroupID,Id,Title,Description,Images,FirstType,SecondType,TheirID,PartID,Url,CreateTime,requesttime,lastFlag) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[]{cityId, groupId, id, title, desc, image, firstType, secondType, theirId, partId, url, createTime, requestTime, lastFlag});
            // Reached only after execSQL succeeds; without it, the endTransaction in finally would
            // roll the insert back.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (db != null) {
                // Checked because beginTransaction may not have run or succeeded, and ending a
                // transaction that is not open would throw from finally and replace the original
                // exception.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }


    // 插入最精彩活动获取时间
    public void wonderfulInsertDate(String cityId, String requestTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Each call appends a new row rather than replacing the last, and wonderfulRequestTime
            // reads only the newest; unlike wonderfulInsert, a failure here is swallowed by the
            // empty catch and the caller sees no error.
            db.beginTransaction();
            db.execSQL(
                    "insert into WONDERFUL_DATE(cityID,requesttime) values (?,?)",
                    new String[]{cityId, requestTime});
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


    // 删除最精彩活动表数据
    public void wonderfulDeleteAll(String cityId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The delete runs without a transaction begun here, so it takes effect as soon as
            // execSQL returns; it clears every WONDERFUL row of the city but leaves WONDERFUL_DATE
            // untouched.
            db.execSQL("delete from WONDERFUL where cityID=?",
                    new Object[]{cityId});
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

    // 查询数据
    public List<List<MesBean>> wonderfulFindAll(String cityId, int pageIndex) {
        // Returns the newest groups of one city, at most pageIndex*10 of them, as a list of item
        // lists.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<List<MesBean>> list = new ArrayList<>();
        try {
            // Holds the group being read; a new list replaces it after each closing row.
            List<MesBean> itemList = new ArrayList<>();
            cursor = db.rawQuery(
                    "select * from WONDERFUL where cityID=? order by autoid desc",
                    new String[]{cityId});
            // i is one more than the number of groups completed so far, so the limit below counts
            // groups, not rows.
            int i = 1;
            while (cursor.moveToNext()) {
                if (i > 0) {
                    // Example: pageIndex 1 admits rows while i <= 10, so up to ten groups are
                    // built; when the tenth closes, i becomes 11 and later rows are still read but
                    // skipped. pageIndex 0 or less admits no row and yields an empty list.
                    if (i <= pageIndex * 10) {
                        /** 每页10组，只取前 pageIndex*10 组 **/
                        String groupId = cursor.getString(cursor.getColumnIndex("GroupID"));
                        String id = cursor.getString(cursor.getColumnIndex("Id"));
                        String title = cursor.getString(cursor.getColumnIndex("Title"));
                        String description = cursor.getString(cursor.getColumnIndex("Description"));
                        String image = cursor.getString(cursor.getColumnIndex("Images"));
                        String firstType = cursor.getString(cursor.getColumnIndex("FirstType"));
                        String secondType = cursor.getString(cursor.getColumnIndex("SecondType"));
                        String theirId = cursor.getString(cursor.getColumnIndex("TheirID"));
                        String partId = cursor.getString(cursor.getColumnIndex("PartID"));
                        String url = cursor.getString(cursor.getColumnIndex("Url"));
                        String createTime = cursor.getString(cursor.getColumnIndex("CreateTime"));
                        String requestTime = cursor.getString(cursor.getColumnIndex("requesttime"));
                        // lastFlag only steers grouping: neither it nor cityID is copied into the
                        // bean.
                        String lastFlag=cursor.getString(cursor.getColumnIndex("lastFlag"));

                        MesBean mesBean = new MesBean();
                        mesBean.setGroupID(groupId);
                        mesBean.setId(id);
                        mesBean.setTitle(title);
                        mesBean.setDescription(description);
                        mesBean.setImage(image);
                        mesBean.setFirstType(firstType);
                        mesBean.setSecondType(secondType);
                        mesBean.setTheirID(theirId);
                        mesBean.setPartID(partId);
                        mesBean.setUrl(url);
                        mesBean.setCreateTime(createTime);
                        mesBean.setRequesttime(requestTime);
                        // Inserting at index 0 reverses the newest-first cursor order, so each
                        // finished group lists its items oldest first, with the closing row at
                        // index 0.
                        itemList.add(0, mesBean);
                        // A row with lastFlag "true" closes the current group, so it is the oldest
                        // row of its group; rows read after the last such row never reach the
                        // result. A null lastFlag does not close a group.
                        if("true".equals(lastFlag)){
                            if(itemList.size()!=0){
                                // Groups are prepended the same way, so the returned list runs
                                // from the oldest admitted group to the newest.
                                list.add(0,itemList);
                                i++;
                            }
                            itemList = new ArrayList<MesBean>();
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Whatever was built before the failure is returned, so an error shows up only as
            // fewer groups.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Returns the Id of the WONDERFUL row with the highest autoid for the city, the last item
     * stored from a request, or "" when there is none or the query fails.
     */
    public String getLastRequestId(String cityId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "select Id from WONDERFUL where cityID=? order by autoid desc",
                    new String[]{cityId});
            // Only the first row of the descending order matters; returning inside the loop still
            // runs finally, which closes the cursor and database.
            while (cursor.moveToNext()) {
                String lastId = cursor.getString(cursor.getColumnIndex("Id"));
                return lastId;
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
        return "";
    }

    // 获取最精彩的请求更新时间
    public String wonderfulRequestTime(String cityId) {
        // Returns the requesttime of the newest WONDERFUL_DATE row for the city, or "" when there is none
        // or the query fails.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A transaction is begun for this read and never marked successful, so the
            // endTransaction in finally rolls it back, which changes nothing for a query.
            db.beginTransaction();
            cursor = db.rawQuery(
                    "select requesttime from WONDERFUL_DATE where cityID=? order by autoid desc",
                    new String[]{cityId});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("requesttime"));
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }

        return "";
    }

    // 插入系统通知数据
    public void SystemInsert(String cityId, String id, String type, String seconType, String theirId, String partId, String url, String title, String msg, String createTime, String userid, String requestTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // Twelve values bind by position to the listed columns, whose names TheriID and
            // Massage must match what SystemFindAll reads; any SQL failure reaches the caller as a
            // RuntimeException.
            db.execSQL(
                    "insert into SYSTEM_NOTIFICATION(cityID,Id,FirstType,SecondType,TheriID,PartID,Url,Title,Massage,CreateTime,userid,requesttime) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[]{cityId, id, type, seconType, theirId, partId, url, title, msg, createTime, userid, requestTime});
            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    // 插入系统通知获取时间
    public void SystemInsertDate(String cityId, String userid, String requestTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Rows are keyed by city and user and only appended; SystemRequestTime returns the
            // newest for that pair, and a failed insert is dropped without notice.
            db.beginTransaction();
            db.execSQL(
                    "insert into SYSTEM_NOTIFICATION_DATE(cityID,userid,requesttime) values (?,?,?)",
                    new String[]{cityId, userid, requestTime});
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


    // 删除系统通知表数据
    public void SystemDeleteAll(String cityId, String userid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Removes only this user's notifications in this city, outside any transaction begun
            // here; other users' rows and every SYSTEM_NOTIFICATION_DATE row stay.
            db.execSQL("delete from SYSTEM_NOTIFICATION where cityID=? AND userid=?",
                    new Object[]{cityId, userid});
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

    // 查询数据
    public List<MesBean> SystemFindAll(String cityId, String userid, int pageIndex) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<MesBean> list = new ArrayList<>();
        try {
            cursor = db.rawQuery(
                    "select * from SYSTEM_NOTIFICATION where cityID=? AND userid=? order by autoid desc",
                    new String[]{cityId, userid});
            // Unlike wonderfulFindAll, i counts every row read, so paging is by rows: pageIndex 1
            // keeps rows 1 to 10 of the descending order and pageIndex 2 keeps rows 1 to 20.
            int i = 1;
            while (cursor.moveToNext()) {
                if (i > 0) {
                    if (i <= pageIndex * 10) {

                        /** 每页10条，只取前 pageIndex*10 条 **/
                        String id = cursor.getString(cursor.getColumnIndex("Id"));
                        String type = cursor.getString(cursor.getColumnIndex("FirstType"));
                        String seconType = cursor.getString(cursor.getColumnIndex("SecondType"));
                        String theirId = cursor.getString(cursor.getColumnIndex("TheriID"));
                        String partId = cursor.getString(cursor.getColumnIndex("PartID"));
                        String url = cursor.getString(cursor.getColumnIndex("Url"));
                        String title = cursor.getString(cursor.getColumnIndex("Title"));
                        String massage = cursor.getString(cursor.getColumnIndex("Massage"));
                        String createTime = cursor.getString(cursor.getColumnIndex("CreateTime"));
                        String requestTime = cursor.getString(cursor.getColumnIndex("requesttime"));
                        MesBean mesBean = new MesBean();
                        mesBean.setId(id);
                        mesBean.setFirstType(type);
                        mesBean.setSecondType(seconType);
                        mesBean.setTheirID(theirId);
                        mesBean.setPartID(partId);
                        mesBean.setUrl(url);
                        mesBean.setTitle(title);
                        mesBean.setMassage(massage);
                        mesBean.setCreateTime(createTime);
                        mesBean.setRequesttime(requestTime);
                        // Prepending turns the newest-first cursor order into an oldest-first
                        // list.
                        list.add(0, mesBean);
                    }
                }
                // Incremented outside the page test, so skipped rows still count and the cursor is
                // walked to its end.
                i++;
            }
        } catch (Exception e) {
            // A failure mid-read returns the notifications collected so far instead of throwing.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    // 获取系统通知的请求更新时间
    public String SystemRequestTime(String cityId, String userid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Unlike wonderfulRequestTime, no transaction is opened; it yields the newest
            // requesttime for the city and user pair, or "" when none exists or the query fails.
            cursor = db.rawQuery(
                    "select requesttime from SYSTEM_NOTIFICATION_DATE where cityID=? AND userid=? order by autoid desc",
                    new String[]{cityId, userid});
            while (cursor.moveToNext()) {
                String time = cursor.getString(cursor.getColumnIndex("requesttime"));
                return time;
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

        return "";
    }


}
