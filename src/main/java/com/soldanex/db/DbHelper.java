/*
 * Defines the SQLite database named leftinfo, at schema version 6, that every DAO in this package
 * opens. onCreate builds all six tables on a fresh install. onUpgrade adds, in order, each table
 * that a later version introduced, so an older database gains every table added from version 3 on.
 * Adding a table therefore means creating it in onCreate, adding an oldVersion < N block to
 * onUpgrade and raising DATABASE_VERSION to N.
 */
package com.soldanex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper compares this number with the one stored in the file and calls onUpgrade
	 * when the stored one is lower; it must rise whenever the schema changes.
	 */
	private static final int DATABASE_VERSION = 6;
	private static final String DATABASE_NAME = "leftinfo";
	
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not yet exist. It creates every table at once, so
	 * onUpgrade is not called for a new install.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//说吧内容表
		String sql = "Create table lovelom_say(_id integer primary key autoincrement," +
				"content text ," +
				"createtime text );";
		db.execSQL(sql);
		
		//关注用户发布微言信息表
		sql = "Create table lovelom_attention(_id integer primary key autoincrement," +
				"topid integer ," +
				"parentid text ," +
				"content text );";
		db.execSQL(sql);		
		
		//发表转发微言信息表
		sql = "Create table lovelom_addnewrt(_id integer primary key autoincrement," +
				"topid integer ," +
				"parentid integer ," +
				"touserid integer ," +
				"content text );";
		db.execSQL(sql);
		
		//Say To Me信息表
		sql = "Create table lovelom_saytome(_id integer primary key autoincrement," +
				"saydate text ," +
				"weather integer ," +
				"temper integer ," +
				"saytime integer ," +
				"filename text ," +
				"soundlength integer ," +
				"serverid integer ," +
				"comment_string text ," +
				"comment_int integer );";
		db.execSQL(sql);
		
		//关注/收藏用户发布微言信息表
		sql = "Create table lovelom_comrt(comrt_type integer ," +
				"rtId integer ," +
				"userId integer ," +
				"userCd text ," +
				"userName text ," +
				"viewTimes integer ," +
				"rtType integer ," +
				"rtTime integer ," +
				"rtContent text ," +
				"rtFlg integer ," +
				"topicId integer ," +
				"parentId integer ," +
				"parentUserId integer ," +
				"parentUserCd text ," +
				"parentUserName text ," +
				"parentViewTimes integer ," +
				"parentRtTime integer ," +
				"parentRtContent text ," +
				"parentRtFlg integer  );";
		db.execSQL(sql);
		
		//私人消息表
		sql = "Create table lovelom_myrt(_id integer primary key autoincrement," +
				"mytype integer ," +
				"rtId integer ," +
				"userId integer ," +
				"userCd text ," +
				"userName text ," +
				"viewTimes integer ," +
				"rtType integer ," +
				"rtTime integer ," +
				"rtContent text ," +
				"rtFlg integer ," +
				"myrtcontent text ," +
				"myrtflg integer ," +
				"myrttime text  );";
		db.execSQL(sql);
	}
	
	

	/**
	 * The version checks are cumulative, not else-if. From version 4, for example, both the < 5
	 * and < 6 blocks run, creating lovelom_saytome, lovelom_comrt and lovelom_myrt.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql;
		// lovelom_say is created only in onCreate, so upgrades rely on it already existing in the
		// old file.
		if(oldVersion < 3) {
			sql = "Create table lovelom_attention(_id integer primary key autoincrement," +
					"topid integer ," +
					"parentid text ," +
					"content text );";
			db.execSQL(sql);
		}
		if(oldVersion < 4) {
			sql = "Create table lovelom_addnewrt(_id integer primary key autoincrement," +
					"topid integer ," +
					"parentid integer ," +
					"touserid integer ," +
					"content text );";
			db.execSQL(sql);
		}
		if(oldVersion < 5) {
			sql = "Create table lovelom_saytome(_id integer primary key autoincrement," +
					"saydate text ," +
					"weather integer ," +
					"temper integer ," +
					"saytime integer ," +
					"filename text ," +
					"soundlength integer ," +
					"serverid integer ," +
					"comment_string text ," +
					"comment_int integer );";
			db.execSQL(sql);
		}
		// Version 6 added two tables, both created in this one step.
		if(oldVersion < 6) {
			sql = "Create table lovelom_comrt(comrt_type integer ," +
					"rtId integer ," +
					"userId integer ," +
					"userCd text ," +
					"userName text ," +
					"viewTimes integer ," +
					"rtType integer ," +
					"rtTime integer ," +
					"rtContent text ," +
					"rtFlg integer ," +
					"topicId integer ," +
					"parentId integer ," +
					"parentUserId integer ," +
					"parentUserCd text ," +
					"parentUserName text ," +
					"parentViewTimes integer ," +
					"parentRtTime integer ," +
					"parentRtContent text ," +
					"parentRtFlg integer  );";
			db.execSQL(sql);
			sql = "Create table lovelom_myrt(_id integer primary key autoincrement," +
					"mytype integer ," +
					"rtId integer ," +
					"userId integer ," +
					"userCd text ," +
					"userName text ," +
					"viewTimes integer ," +
					"rtType integer ," +
					"rtTime integer ," +
					"rtContent text ," +
					"rtFlg integer ," +
					"myrtcontent text ," +
					"myrtflg integer ," +
					"myrttime text  );";
			db.execSQL(sql);
		}
	}
}
