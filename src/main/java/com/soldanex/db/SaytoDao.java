/*
 * Keeps the say entries in lovelom_say, each with content text and a creation time string,
 * addressed by their autoincrement _id. select returns a cursor ordered by _id ascending, oldest
 * first. insert, update and delete each open and close the database.
 */
package com.soldanex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SaytoDao {
	DbHelper myDb = null;

	/**
	 * 构造，并创建数据库
	 * 
	 * @param context
	 */
	public SaytoDao(Context context) {
		myDb = new DbHelper(context);
	}

	/**
	 * 查询说吧内容，并返回光标；
	 */
	public Cursor select() {
		
		SQLiteDatabase dbselect = myDb.getReadableDatabase();
		
		// The database is left open because the returned cursor reads from it; the caller must
		// close the cursor.
		Cursor c=dbselect.query("lovelom_say", null, null,
				null, null, null, " _id asc");		
		return c;
	}
	
	/**
	 * 增加单条说吧内容记录
	 * 
	 * @param content 内容
	 * @param time 创建时间
	 */
	public long insert(String content,String time) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("content", content);
		cv.put("createtime", time);
		long row = db.insert("lovelom_say", null, cv);
		db.close();
		return row;
	}
	
	
	/**
	 * 删除特定说吧内容
	 * 
	 * @param index
	 */
	public void delete(int index) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		String where = "_id" + "=?";
		String[] whereValue = { Integer.toString(index) };

		db.delete("lovelom_say", where, whereValue);
		db.close();
	}
	
	/**
	 * 更新说吧内容
	 * 
	 * @param index
	 * @param content 内容
	 * @param time 创建时间
	 */
	public void update(int index, String content,String time) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		String where = "_id" + "=?";
		String[] whereValue = { Integer.toString(index) };
		ContentValues cv = new ContentValues();
		cv.put("content", content);
		cv.put("createtime", time);
		// Overwrites both content and createtime on the row whose _id equals index; no row changes
		// if none matches.
		db.update("lovelom_say", cv, where, whereValue);
		db.close();
		return;
	}

	/**
	 * 调用sqlite类的Close方法关闭数据库
	 */
	public void Close() {
		myDb.close();
		myDb = null;
	}

}
