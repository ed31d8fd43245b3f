/*
 * Stores and reads rows of lovelom_attention, each a topid with parentid text and content. Each
 * method gets a database from the DbHelper made in the constructor, and the writing and counting
 * methods close it before returning. Close must be the last call, since it nulls that helper.
 */
package com.soldanex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AttentionDao {
	DbHelper myDb = null;

	/**
	 * 构造，并创建数据库
	 * 
	 * @param context
	 */
	public AttentionDao(Context context) {
		myDb = new DbHelper(context);
	}

	/**
	 * 查询关注信息表，并返回光标。
	 */
	public Cursor select() {
		
		// The database is left open because the returned cursor reads from it; the caller must
		// close the cursor.
		SQLiteDatabase dbselect = myDb.getReadableDatabase();
		
		Cursor c=dbselect.query("lovelom_attention", null, null,
				null, null, null, null);		
		return c;
	}
	
	/**
	 * 返回关注信息条数
	 */
	public int selectCount(int topId) {
		int intReVal=0;
		SQLiteDatabase dbselect = myDb.getReadableDatabase();
		String strSql="select count(*) from lovelom_attention where topid="+topId;
		Cursor cursor = dbselect.rawQuery(strSql, null);
			
		// count(*) always yields one row, so this loop runs once; 0 is kept only if the cursor is
		// empty.
		while (cursor.moveToNext()) {	// 判断游标命中数据
			intReVal = cursor.getInt(0);
		}	
		
		cursor.close();			
		dbselect.close();
	
		return intReVal;
	}
	
	/**
	 * 增加单条关注信息记录
	 */
	public long insert(int topicId,String parentIds,String content) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("topid", topicId);
		cv.put("parentid", parentIds);
		cv.put("content", content);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		long row = db.insert("lovelom_attention", null, cv);
		db.close();
		return row;
	}

	/**
	 * 删除所有关注信息
	 */
	public void deleteAll() {
		SQLiteDatabase db = myDb.getWritableDatabase();
		
		db.delete("lovelom_attention", null, null);
		db.close();
	}
	
	/**
	 * 删除特定关注信息
	 * 
	 * @param topicId
	 */
	public void delete(int topicId) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		String where = "topid" + "=?";
		String[] whereValue = { Integer.toString(topicId) };

		// Removes every row with that topid, which may be several since the schema does not make
		// topid unique.
		db.delete("lovelom_attention", where, whereValue);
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
