/*
 * Queues posts and reposts in lovelom_addnewrt, each with topic, parent and target user ids and
 * text. insert adds one, and select returns all as NewRtInfo objects whose newRtId is the row's
 * _id. delete removes one row by that id, and deleteAll clears the table. Each call opens and
 * closes the database.
 */
package com.soldanex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldanex.model.NewRtInfo;

import java.util.ArrayList;
import java.util.List;

public class NewrtDao {
	DbHelper myDb = null;

	/**
	 * 构造，并创建数据库
	 * 
	 * @param context
	 */
	public NewrtDao(Context context) {
		myDb = new DbHelper(context);
	}

	/**
	 * 查询发表转发微言信息表，并返回列表。
	 */
	public List<NewRtInfo> select() {
		
		SQLiteDatabase dbselect = myDb.getReadableDatabase();
		
		// No ORDER BY is given, so row order is whatever SQLite returns, not guaranteed insert
		// order.
		Cursor c=dbselect.query("lovelom_addnewrt", null, null,
				null, null, null, null);
		
		List<NewRtInfo> lst = new ArrayList<NewRtInfo>();

		while (c.moveToNext()) {	// 判断游标命中数据
			NewRtInfo info = new NewRtInfo();
			info.setNewRtId(c.getInt(c.getColumnIndex("_id")));
			info.setTopicId(c.getInt(c.getColumnIndex("topid")));
			info.setParentId(c.getInt(c.getColumnIndex("parentid")));
			info.setToUserId(c.getInt(c.getColumnIndex("touserid")));
			info.setRtContent(c.getString(c.getColumnIndex("content")));
			lst.add(info);
		}
		
		c.close();
		dbselect.close();
		
		
		return lst;
	}
	
	/**
	 * 增加单条发表转发微言信息记录
	 */
	public long insert(int topId, int parentId, int touserId, String content) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("topid", topId);
		cv.put("parentid", parentId);
		cv.put("touserid", touserId);
		cv.put("content", content);
		// Returns the new _id, which select exposes as newRtId and delete(int) expects, or -1 on
		// failure.
		long row = db.insert("lovelom_addnewrt", null, cv);
		db.close();
		return row;
	}


	/**
	 * 删除所有发表转发微言信息
	 */
	public void deleteAll() {
		SQLiteDatabase db = myDb.getWritableDatabase();
		
		db.delete("lovelom_addnewrt", null, null);
		db.close();
	}
	
	/**
	 * 删除特定发表转发微言信息
	 * 
	 * @param newRtId
	 */
	public void delete(int newRtId) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		String where = "_id" + "=?";
		String[] whereValue = { Integer.toString(newRtId) };

		// Deletes nothing when no row has that _id.
		db.delete("lovelom_addnewrt", where, whereValue);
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
