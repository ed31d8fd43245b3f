/*
 * Compile-time constants shared by the app. Common.GetSaytomeFilePath joins the three directory
 * names under external storage. Common's user load and save both open the preference file named
 * here. The web service settings and the three separators define how requests are addressed and
 * how response text is split into fields, records and sub-records. The integer codes are values
 * passed back between pages. The table and field strings are literal SQLite identifiers, so
 * changing one changes which table or column the database code addresses. The trailing sizes set
 * how many items each list view works with.
 */
package com.soldanex.common;

/**
 * 各种配置参数
 */
public class ConstantUtil {

	/***
	 * 程序版本号
	 */
	public static final String PROGRAME_VERSION = "1.18";

	/****
	 * 公司目录
	 */
	public static final String COMPANY_DIR = "leftinfo";

	/****
	 * 程序目录
	 */
	public static final String APP_DIR = "lovelom";

	/*****
	 * saytome 音频文件目录
	 */
	public static final String SAYTOME_DIR = "saytome";

	/****
	 * shared preference 文件，对应本应用的所有配置参数
	 */
	public static final String SHAREDPREFERRNCE_USER = "currentuser";

	/***
	 * 网络服务器的命名空间
	 */
	public static final String WEBCS_NAMESPACE = "http://webcs.example/";
	/***
	 * 网络服务器网址
	 */
	public static final String WEBCS_URL = "http://www.webcs.example/webservice/service.asmx";
	/****
	 * 联网超时时间
	 */
	public static final int WEBCS_TIMEOUT = 5000;
	/***
	 * 字段分割符
	 */
	public static final String WEBCS_FIELD_SEPARATOR = ":@@";
	/***
	 * 记录分割符
	 */
	public static final String WEBCS_RECORD_SEPARATOR = ":##";
	/***
	 * 小记录分割符
	 */
	public static final String WEBCS_SMALL_RECORD_SEPARATOR = ":$$";

	/***
	 * 返回值：正常的
	 */
	public static final int RETURN_NORMAL = 0;

	/*****
	 * 当页面只能关闭一层的类型
	 */
	public static final int RETURN_CLOSE_ONLY_PARENT = 1;

	/****
	 * 当页面需要关闭父层和父父层
	 */
	public static final int RETURN_CLOSE_PARENT = 2;

	/****
	 * 返回值 当保存对的话的时候
	 */
	public static final int RETURN_SAVE_RT_OK = 3;

	/*****
	 * 表：saytome
	 */
	public static final String TABLE_NAME_SAYTOME = "lovelom_saytome";

	/**
	 * 字段：編號
	 */
	public static final String FIELD_SAYTOME_ID = "_id";

	/**
	 * 字段：日期
	 */
	public static final String FIELD_SAYTOME_DATE = "saydate";

	/**
	 * 字段：時間
	 */
	public static final String FIELD_SAYTOME_TIME = "saytime";

	/**
	 * 字段：文件名
	 */
	public static final String FIELD_SAYTOME_FILENAME = "filename";

	/**
	 * 字段：音频长度（秒）
	 **/
	public static final String FIELD_SAYTOME_SOUNDLENGTH = "soundlength";

	/**
	 * 字段：天气
	 */
	public static final String FIELD_SAYTOME_WEATHER = "weather";

	/**
	 * 字段：温度
	 */
	public static final String FIELD_SAYTOME_TEMPER = "temper";
	/**
	 * 字段：服务器上的编号
	 */
	public static final String FIELD_SAYTOME_SERVERID = "serverid";

	/**
	 * 字段：comment int
	 */
	public static final String FIELD_SAYTOME_COMMENTINT = "comment_int";

	/**
	 * 字段：comment string
	 */
	public static final String FIELD_SAYTOME_COMMENTSTRING = "comment_string";

	/*****
	 * 表：新说过的话
	 */
	public static final String TABLE_NAME_NEWRT = "lovelom_addnewrt";

	/**
	 * 字段：編號
	 */
	public static final String FIELD_NEWRT_ID = "_id";

	/**
	 * 字段：主题编号
	 */
	public static final String FIELD_NEWRT_TOPID = "topid";

	/**
	 * 字段：父节点编号
	 */
	public static final String FIELD_NEWRT_PARENTID = "parentid";

	/**
	 * 字段：对方用户编号
	 */
	public static final String FIELD_NEWRT_TOUSERID = "touserid";

	/**
	 * 字段：说的话内容
	 */
	public static final String FIELD_NEWRT_CONTENT = "content";

	/*****
	 * 表：拉近我的好奇心
	 */
	public static final String TABLE_NAME_ATTENTION = "lovelom_attention";

	/**
	 * 字段：編號
	 */
	public static final String FIELD_ATTENTION_ID = "_id";

	/**
	 * These attention-table columns reuse the identifier strings "topid", "parentid" and
	 * "content", which are also the column names of the new-post table.
	 */
	public static final String FIELD_ATTENTION_USERID = "topid";

	public static final String FIELD_ATTENTION_USERCD = "parentid";

	public static final String FIELD_ATTENTION_USERNAME = "content";

	/*****
	 * 表：sayto
	 */
	public static final String TABLE_NAME_SAYTO = "lovelom_say";

	/**
	 * 字段：編號
	 */
	public static final String FIELD_SAYTO_ID = "_id";

	/**
	 * 字段：說的話的內容
	 */
	public static final String FIELD_SAYTO_CONTENT = "content";

	/**
	 * 字段：time
	 */
	public static final String FIELD_SAYTO_DATE = "createtime";

	/*****
	 * 表：comrt
	 */
	public static final String TABLE_NAME_COMRT = "lovelom_comrt";

	/**
	 * The column names here are the camelCase field names of the comment records, plus parent-post
	 * columns that hold the replied-to post beside the reply.
	 */
	public static final String FIELD_COMRT_RTID = "rtId";

	public static final String FIELD_COMRT_USERCD = "userCd";

	public static final String FIELD_COMRT_USERNAME = "userName";

	public static final String FIELD_COMRT_USERID = "userId";

	public static final String FIELD_COMRT_PARENTID = "parentId";

	public static final String FIELD_COMRT_RTCONTENT = "rtContent";

	public static final String FIELD_COMRT_RTTIME = "rtTime";

	public static final String FIELD_COMRT_TOPICID = "topicId";

	public static final String FIELD_COMRT_VIEWTIMES = "viewTimes";

	public static final String FIELD_COMRT_RTFLG = "rtFlg";

	public static final String FIELD_COMRT_RTTYPE = "rtType";

	public static final String FIELD_COMRT_PARENTUSERCD = "parentUserCd";

	public static final String FIELD_COMRT_PARENTUSERNAME = "parentUserName";

	public static final String FIELD_COMRT_PARENTUSERID = "parentUserId";

	public static final String FIELD_COMRT_PARENTRTCONTENT = "parentRtContent";

	public static final String FIELD_COMRT_PARENTRTTIME = "parentRtTime";

	public static final String FIELD_COMRT_PARENTVIEWTIMES = "parentViewTimes";

	public static final String FIELD_COMRT_PARENTRTFLG = "parentRtFlg";

	/**
	 * This is the only column in this table written in snake case.
	 */
	public static final String FIELD_COMRT_TYPE = "comrt_type";

	/***
	 * 表：lovelom_myrt
	 */
	public static final String TABLE_NAME_MYRT = "lovelom_myrt";

	/**
	 * "_id" is the column name that Android's CursorAdapter requires as the row key.
	 */
	public static final String FIELD_MYRT_ID = "_id";

	public static final String FIELD_MYRT_RTID = "rtId";

	public static final String FIELD_MYRT_USERCD = "userCd";

	public static final String FIELD_MYRT_USERNAME = "userName";

	public static final String FIELD_MYRT_USERID = "userId";

	public static final String FIELD_MYRT_RTCONTENT = "rtContent";

	public static final String FIELD_MYRT_RTTIME = "rtTime";

	public static final String FIELD_MYRT_VIEWTIMES = "viewTimes";

	public static final String FIELD_MYRT_RTFLG = "rtFlg";

	public static final String FIELD_MYRT_RTTYPE = "rtType";

	/**
	 * These columns, from mytype on, are lowercase and separate from the camelCase columns that
	 * share the post fields above.
	 */
	public static final String FIELD_MYRT_TYPE = "mytype";

	public static final String FIELD_MYRT_MYRTTIME = "myrttime";

	public static final String FIELD_MYRT_MYRTCONTENT = "myrtcontent";

	public static final String FIELD_MYRT_MYRTFLG = "myrtflg";

	/**
	 * Fixed item counts for the user list and the two post lists.
	 */
	public static final int VIEW_CLASSUSER_SIZE = 50;

	public static final int VIEW_RT_SIZE = 25;

	public static final int VIEW_MYRT_SIZE = 25;

}
