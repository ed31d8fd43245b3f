/*
 * Reads and writes rows of the lovelom_saytome SQLite table through a DbHelper, turning each row
 * into a TapeInfo. Each query opens a readable database and closes its cursor. Each write opens a
 * writable database and closes it after the statement. The grouped query reuses TapeInfo fields to
 * carry totals. Close drops the helper, so no other method can be called on this object
 * afterwards.
 */
package com.soldanex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldanex.model.TapeInfo;

import java.util.ArrayList;
import java.util.List;

public class SaytomeDao {

	/**
	 * Every method gets its database from this helper; it becomes null after Close.
	 */
	DbHelper myDb;

	public SaytomeDao(Context context) {
		myDb = new DbHelper(context);
	}

	/** 查询所有懒猴记录 */
	public List<TapeInfo> selectAll() {
		SQLiteDatabase db = myDb.getReadableDatabase();
		// No selection, so this returns every row, ordered by _id ascending.
		Cursor cursor = db.query("lovelom_saytome", null, null, null, null,
				null, " _id asc");
		List<TapeInfo> lst = new ArrayList<TapeInfo>();
		while (cursor.moveToNext()) {
			TapeInfo tape = new TapeInfo();
			// Columns are looked up by name, so the table's column order does not matter here.
			tape.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			tape.setTapeDate(cursor.getString(cursor.getColumnIndex("saydate")));
			tape.setWeather(cursor.getInt(cursor.getColumnIndex("weather")));
			tape.setTemper(cursor.getInt(cursor.getColumnIndex("temper")));
			tape.setTapeTime(cursor.getString(cursor.getColumnIndex("saytime")));
			tape.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
			tape.setSoundLength(cursor
					.getInt(cursor.getColumnIndex("soundlength")));
			tape.setServerId(cursor.getInt(cursor.getColumnIndex("serverid")));
			tape.setCommentString(cursor.getString(cursor
					.getColumnIndex("comment_string")));
			tape.setCommentInt(cursor.getInt(cursor
					.getColumnIndex("comment_int")));
			lst.add(tape);
		}
		// Only the cursor is closed; the database is left open, unlike the count and write
		// methods.
		cursor.close();
		return lst;
	}

	/** 查询指定日期的记录数和长度和 */
	public String selectCountandSoundLength(String equalSayDate) {
		SQLiteDatabase db = myDb.getReadableDatabase();
		// An aggregate without GROUP BY yields exactly one row, so the loop runs once; e.g. three
		// rows of lengths 10, 20 and 5 give "3,35".
		String strSql = "select count(*), sum(soundlength) from lovelom_saytome where saydate=?";
		Cursor cursor = db.rawQuery(strSql,
				new String[] { String.valueOf(equalSayDate) });
		String result = "";
		while (cursor.moveToNext()) {
			result = cursor.getInt(0) + "," + cursor.getInt(1);
		}
		cursor.close();
		// The database is closed here as well as the cursor.
		db.close();
		return result;
	}

	/** 查询所有懒猴日期记录，按日期分组 */
	public List<TapeInfo> selectGroupbySayDate() {
		SQLiteDatabase db = myDb.getReadableDatabase();
		// One row per distinct saydate; dates compare as text, so descending order is newest first
		// only if the strings sort that way.
		String strSql = "select saydate,count(*), sum(soundlength) from lovelom_saytome group by saydate order by saydate desc";
		Cursor cursor = db.rawQuery(strSql, null);
		List<TapeInfo> lst = new ArrayList<TapeInfo>();
		while (cursor.moveToNext()) {
			TapeInfo tape = new TapeInfo();
			tape.setTapeDate(cursor.getString(0));
			// The id field carries the row count and soundLength carries the summed length; all
			// other fields keep their defaults.
			tape.setId(cursor.getInt(1));
			tape.setSoundLength(cursor.getInt(2));
			lst.add(tape);
		}
		cursor.close();
		return lst;
	}

	/** 查询指定日期的懒猴记录 */
	public List<TapeInfo> selectBySayDate(String equalSayDate) {
		SQLiteDatabase db = myDb.getReadableDatabase();
		// All columns are selected so the by-name lookups below find each one.
		String strSql = "select * from lovelom_saytome where saydate=?";
		Cursor cursor = db.rawQuery(strSql,
				new String[] { String.valueOf(equalSayDate) });
		List<TapeInfo> lst = new ArrayList<TapeInfo>();
		while (cursor.moveToNext()) {
			TapeInfo tape = new TapeInfo();
			tape.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			tape.setTapeDate(cursor.getString(cursor.getColumnIndex("saydate")));
			tape.setWeather(cursor.getInt(cursor.getColumnIndex("weather")));
			tape.setTemper(cursor.getInt(cursor.getColumnIndex("temper")));
			tape.setTapeTime(cursor.getString(cursor.getColumnIndex("saytime")));
			tape.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
			tape.setSoundLength(cursor
					.getInt(cursor.getColumnIndex("soundlength")));
			tape.setServerId(cursor.getInt(cursor.getColumnIndex("serverid")));
			tape.setCommentString(cursor.getString(cursor
					.getColumnIndex("comment_string")));
			tape.setCommentInt(cursor.getInt(cursor
					.getColumnIndex("comment_int")));
			lst.add(tape);
		}
		cursor.close();
		return lst;
	}

	/** 插入懒猴记录 */
	public long insert(TapeInfo tape) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// _id is not put, so the database assigns it; insert returns that new row id, or -1 if the
		// insert fails.
		cv.put("saydate", tape.getTapeDate());
		cv.put("weather", tape.getWeather());
		cv.put("temper", tape.getTemper());
		cv.put("saytime", tape.getTapeTime());
		cv.put("filename", tape.getFileName());
		cv.put("soundlength", tape.getSoundLength());
		cv.put("serverid", tape.getServerId());
		cv.put("comment_string", tape.getCommentString());
		cv.put("comment_int", tape.getCommentInt());
		long row = db.insert("lovelom_saytome", null, cv);
		db.close();
		return row;
	}

	/** 修改天气状况 */
	public long updateWeather(int id, int newweather) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("weather", newweather);
		// 构建修改条件
		String where = "_id=" + id;
		// update returns how many rows changed: 0 when no row has this id, otherwise 1 if _id is
		// unique.
		long row = db.update("lovelom_saytome", cv, where, null);
		db.close();
		return row;
	}

	/** 修改心情指数 */
	public long updateTemper(int id, int newtemper) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("temper", newtemper);
		// 构建修改条件
		String where = "_id=" + id;
		long row = db.update("lovelom_saytome", cv, where, null);
		db.close();
		return row;
	}

	/** 根据Id删除懒猴记录 */
	public void deleteById(int id) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		String where = "_id=?";
		// The id is bound as an argument rather than joined into the clause.
		String[] whereValue = { Integer.toString(id) };
		db.delete("lovelom_saytome", where, whereValue);
		db.close();
	}

	/** 按照懒猴日删除懒猴音文件记录(日期在数据库中是字符类型) */
	public void deleteBySayDate(String equalSayDate) {
		SQLiteDatabase db = myDb.getWritableDatabase();
		String where = "saydate=?";
		String[] whereValue = { equalSayDate };
		// Removes every row whose saydate text equals the argument exactly.
		db.delete("lovelom_saytome", where, whereValue);
		db.close();
	}

	/** 关闭资源 */
	public void Close() {
		myDb.close();
		myDb = null;
	}
}
