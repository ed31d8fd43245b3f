/*
 * Stores private message records, MyRtInfo, in lovelom_myrt and reads them back newest first,
 * keyed by the autoincrement _id that insert assigns. Two paging styles exist: selectBySize skips
 * a count of rows, while selectByLastId uses the _id of a row already shown as the boundary, so
 * rows inserted meanwhile do not shift its pages. Both map every column into a new MyRtInfo. Each
 * call opens and closes the database, and Close must come last.
 */
package com.soldanex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldanex.model.MyRtInfo;

import java.util.ArrayList;
import java.util.List;

public class MyRtDao {
	DbHelper myDb = null;

	/**
	 * 构造，并创建数据库
	 * 
	 * @param context
	 */
	public MyRtDao(Context context) {
		myDb = new DbHelper(context);
	}

	/**
	 * 分页查询私人消息表，并返回列表。
	 * 
	 * @param firstResult 跳过的条数
	 * @param maxResult 返回的最大条数
	 */
	public List<MyRtInfo> selectBySize(int firstResult,int maxResult) {
		
		SQLiteDatabase dbselect = myDb.getReadableDatabase();
		// SQLite reads "limit a,b" as skip a rows, then return at most b.
		String strSql="select * from lovelom_myrt order by _id desc limit ";
		// Example: firstResult 20, maxResult 10 builds "limit 20,10", the 21st to 30th newest
		// rows. With firstResult 0 the shorter "limit 10" form gives the same rows as "limit
		// 0,10".
		if(firstResult == 0) {
			strSql += maxResult;
		} else {
			strSql += firstResult+","+maxResult;
		}
		Cursor cursor = dbselect.rawQuery(strSql, null);
		List<MyRtInfo> lst = new ArrayList<MyRtInfo>();

		while (cursor.moveToNext()) {	// 判断游标命中数据
			MyRtInfo rt = new MyRtInfo();
			rt.setMyId(cursor.getInt(cursor.getColumnIndex("_id")));
			rt.setMyType(cursor.getInt(cursor.getColumnIndex("mytype")));
			rt.setRtId(cursor.getInt(cursor.getColumnIndex("rtId")));
			rt.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			rt.setUserCd(cursor.getString(cursor.getColumnIndex("userCd")));
			rt.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			rt.setViewTimes(cursor.getInt(cursor.getColumnIndex("viewTimes")));
			rt.setRtType(cursor.getInt(cursor.getColumnIndex("rtType")));
			rt.setRtTime(cursor.getString(cursor.getColumnIndex("rtTime")));
			rt.setRtContent(cursor.getString(cursor.getColumnIndex("rtContent")));
			rt.setRtFlg(cursor.getInt(cursor.getColumnIndex("rtFlg")));
			rt.setMyRtContent(cursor.getString(cursor.getColumnIndex("myrtcontent")));
			rt.setMyRtFlg(cursor.getInt(cursor.getColumnIndex("myrtflg")));
			rt.setMyRtTime(cursor.getString(cursor.getColumnIndex("myrttime")));
			lst.add(rt);
		}	
		
		cursor.close();			
		dbselect.close();
	
		return lst;
	}
	
	/**
	 * 以最后一条记录的_id为界查询私人消息表，并返回列表。
	 * 
	 * @param type 0：取比lastId新的记录，其它：取比lastId旧的记录
	 * @param lastId
	 * @param pageSize 大于0时限制返回条数
	 */
	public List<MyRtInfo> selectByLastId(int type,int lastId,int pageSize) {
		SQLiteDatabase dbselect = myDb.getReadableDatabase();
		
		String strSql="select * from lovelom_myrt";
		// Type 0 fetches rows newer than lastId and any other value fetches older rows. Both come
		// back largest _id first. For example, lastId 50, type 1, pageSize 10 gives up to ten rows
		// with _id below 50, starting at 49 if it exists.
		if(type==0) {
			strSql+=" where "+"_id"+">"+lastId;
		}else {
			strSql+=" where "+"_id"+"<"+lastId;
		}
		strSql+=" order by "+"_id"+" desc ";

		// A pageSize of zero or less adds no limit, returning every matching row.
		if(pageSize>0) strSql+=" limit "+pageSize;
		
		Cursor cursor = dbselect.rawQuery(strSql, null);
		List<MyRtInfo> lst = new ArrayList<MyRtInfo>();

		while (cursor.moveToNext()) {	// 判断游标命中数据
			MyRtInfo rt = new MyRtInfo();
			rt.setMyId(cursor.getInt(cursor.getColumnIndex("_id")));
			rt.setMyType(cursor.getInt(cursor.getColumnIndex("mytype")));
			rt.setRtId(cursor.getInt(cursor.getColumnIndex("rtId")));
			rt.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			rt.setUserCd(cursor.getString(cursor.getColumnIndex("userCd")));
			rt.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			rt.setViewTimes(cursor.getInt(cursor.getColumnIndex("viewTimes")));
			rt.setRtType(cursor.getInt(cursor.getColumnIndex("rtType")));
			rt.setRtTime(cursor.getString(cursor.getColumnIndex("rtTime")));
			rt.setRtContent(cursor.getString(cursor.getColumnIndex("rtContent")));
			rt.setRtFlg(cursor.getInt(cursor.getColumnIndex("rtFlg")));
			rt.setMyRtContent(cursor.getString(cursor.getColumnIndex("myrtcontent")));
			rt.setMyRtFlg(cursor.getInt(cursor.getColumnIndex("myrtflg")));
			rt.setMyRtTime(cursor.getString(cursor.getColumnIndex("myrttime")));
			lst.add(rt);
		}	
		
		cursor.close();			
		dbselect.close();
	
		return lst;
	}
	
	/**
	 * 增加单条私人消息记录
	 */
	public long insert(MyRtInfo rt) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("mytype", rt.getMyType());
		cv.put("rtId", rt.getRtId());
		cv.put("userId", rt.getUserId());
		cv.put("userCd", rt.getUserCd());
		cv.put("userName", rt.getUserName());
		cv.put("viewTimes", rt.getViewTimes());
		cv.put("rtType", rt.getRtType());
		cv.put("rtTime", rt.getRtTime());
		cv.put("rtContent", rt.getRtContent());
		cv.put("rtFlg", rt.getRtFlg());
		cv.put("myrtcontent", rt.getMyRtContent());
		cv.put("myrtflg", rt.getMyRtFlg());
		cv.put("myrttime", rt.getMyRtTime());
		// The returned value is the new _id, the boundary that selectByLastId later compares
		// against, or -1 on failure.
		long row = db.insert("lovelom_myrt", null, cv);
		db.close();
		return row;
	}

	/**
	 * 删除所有私人消息
	 */
	public void delete() {
		SQLiteDatabase db = myDb.getWritableDatabase();
		// A null where clause deletes every row. The autoincrement counter is not reset, so later
		// _ids keep rising.
		db.delete("lovelom_myrt", null, null);
		db.close();
	}
	
	/**
	 * 调用sqlite类的Close方法关闭数据库
	 */
	public void Close() {
		myDb.close();
		myDb = null;
	}
}
