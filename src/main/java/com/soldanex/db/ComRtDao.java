/*
 * Caches copies of RtInfo records in lovelom_comrt, grouped by an integer category stored in
 * comrt_type. insert writes one record under a category, select reads back every record of one
 * category with the highest rtId first, and delete clears one category. Each call opens and closes
 * the database through the DbHelper made in the constructor. Close must be the last call, since it
 * nulls that helper.
 */
package com.soldanex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldanex.model.RtInfo;

import java.util.ArrayList;
import java.util.List;

public class ComRtDao {
	DbHelper myDb = null;

	/**
	 * 构造，并创建数据库
	 * 
	 * @param context
	 */
	public ComRtDao(Context context) {
		myDb = new DbHelper(context);
	}

	/**
	 * 查询特定类别关注用户微言信息，并返回列表。
	 * 
	 * @param comType
	 */
	public List<RtInfo> select(int comType) {
		
		SQLiteDatabase dbselect = myDb.getReadableDatabase();
		// Rows come back by rtId descending, e.g. rtIds 12, 40, 7 are returned as 40, 12, 7.
		// Columns are then fetched by name, so their order in the table does not matter.
		String strSql="select * from lovelom_comrt where comrt_type="+comType+" order by rtId desc";
		Cursor cursor = dbselect.rawQuery(strSql, null);
		List<RtInfo> lst = new ArrayList<RtInfo>();

		while (cursor.moveToNext()) {	// 判断游标命中数据
			RtInfo rt = new RtInfo();
			rt.setRtId(cursor.getInt(cursor.getColumnIndex("rtId")));
			rt.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
			rt.setUserCd(cursor.getString(cursor.getColumnIndex("userCd")));
			rt.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			rt.setViewTimes(cursor.getInt(cursor.getColumnIndex("viewTimes")));
			rt.setRtType(cursor.getInt(cursor.getColumnIndex("rtType")));
			rt.setRtTime(cursor.getString(cursor.getColumnIndex("rtTime")));
			rt.setRtContent(cursor.getString(cursor.getColumnIndex("rtContent")));
			rt.setRtFlg(cursor.getInt(cursor.getColumnIndex("rtFlg")));
			rt.setTopicId(cursor.getInt(cursor.getColumnIndex("topicId")));
			rt.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
			rt.setParentUserId(cursor.getInt(cursor.getColumnIndex("parentUserId")));
			rt.setParentUserCd(cursor.getString(cursor.getColumnIndex("parentUserCd")));
			rt.setParentUserName(cursor.getString(cursor.getColumnIndex("parentUserName")));
			rt.setParentViewTimes(cursor.getInt(cursor.getColumnIndex("parentViewTimes")));
			rt.setParentRtTime(cursor.getString(cursor.getColumnIndex("parentRtTime")));
			rt.setParentRtContent(cursor.getString(cursor.getColumnIndex("parentRtContent")));
			rt.setParentRtFlg(cursor.getInt(cursor.getColumnIndex("parentRtFlg")));
			lst.add(rt);
		}	
		
		cursor.close();			
		dbselect.close();
	
		return lst;
	}
	
	/**
	 * 增加单条关注用户微言信息记录
	 */
	public long insert(int comType,RtInfo rt) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The table has no primary key, so inserting the same rt twice under one comType stores
		// two rows and select returns both.
		cv.put("comrt_type", comType);
		cv.put("rtId", rt.getRtId());
		cv.put("userId", rt.getUserId());
		cv.put("userCd", rt.getUserCd());
		cv.put("userName", rt.getUserName());
		cv.put("viewTimes", rt.getViewTimes());
		cv.put("rtType", rt.getRtType());
		cv.put("rtTime", rt.getRtTime());
		cv.put("rtContent", rt.getRtContent());
		cv.put("rtFlg", rt.getRtFlg());
		cv.put("topicId", rt.getTopicId());
		cv.put("parentId", rt.getParentId());
		cv.put("parentUserId", rt.getParentUserId());
		cv.put("parentUserCd", rt.getParentUserCd());
		cv.put("parentUserName", rt.getParentUserName());
		cv.put("parentViewTimes", rt.getParentViewTimes());
		cv.put("parentRtTime", rt.getParentRtTime());
		cv.put("parentRtContent", rt.getParentRtContent());
		cv.put("parentRtFlg", rt.getParentRtFlg());
		// Returns SQLite's rowid of the new row, or -1 on failure; the table has no _id column to
		// hold it.
		long row = db.insert("lovelom_comrt", null, cv);
		db.close();
		return row;
	}

	/**
	 * 删除特定类别关注用户微言信息内容
	 * 
	 * @param comType
	 */
	public void delete(int comType) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		String where = "comrt_type" + "=?";
		String[] whereValue = { Integer.toString(comType) };

		// Removes only the rows of the given category; other categories stay.
		db.delete("lovelom_comrt", where, whereValue);
		db.close();
	}
	
	/**
	 * 调用sqlite类的Close方法关闭数据库
	 */
	public void Close() {
		// After this call myDb is null, so any further method on this object throws
		// NullPointerException.
		myDb.close();
		myDb = null;
	}
}
