/*
 * Static helpers shared across the app. One group keeps the current user's profile in a single
 * SharedPreferences file. Another sends queued local posts to the web service and pulls replies
 * addressed to the user into the local database. The rest format dates and times, convert between
 * dp and px, size a ListView to fit all its rows, and map weather and temperature codes to
 * drawables. GetMyReplayFromCs changes only the UserInfo passed in, so a caller must call
 * SaveCurrentUser afterwards to keep the new reply cursor and unread count.
 */
package com.soldanex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldanex.R;
import com.soldanex.db.MyRtDao;
import com.soldanex.db.NewrtDao;
import com.soldanex.model.MyRtInfo;
import com.soldanex.model.NewRtInfo;
import com.soldanex.model.UserInfo;
import com.soldanex.webcs.CSGetMyReplayList;
import com.soldanex.webcs.CSNewRt;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class Common {
	// 获取当前用户
	public static UserInfo GetCurrentUser(Context context) {
		UserInfo detail;
		try {
			SharedPreferences sharedp = context.getSharedPreferences(
					ConstantUtil.SHAREDPREFERRNCE_USER, Context.MODE_PRIVATE);
			detail = new UserInfo();
			detail.setUserCd(sharedp.getString("userCd", ""));
			detail.setUserName(sharedp.getString("userName", ""));
			detail.setPassword(sharedp.getString("password", ""));
			detail.setCreateDate(sharedp.getString("createDate", ""));
			detail.setAnnounceId(sharedp.getInt("announceId", 0));
			detail.setAnnounceContent(sharedp.getString("announceContent", ""));
			detail.setLovelomType(sharedp.getInt("lovelomtype", 0));
			detail.setLastMyRtId(sharedp.getInt("lastMyRtId", 0));
			detail.setWaitViewMyRtQty(sharedp.getInt("waitViewMyRtQty", 0));
			detail.setLastGetAllRtTime(sharedp.getString("lastGetAllRtTime",
					""));
			detail.setLastGetMyRtTime(sharedp.getString("lastGetMyRtTime", ""));
		} catch (Exception ex) {
			ex.printStackTrace();
			detail = null;
		}
		return detail;
	}

	// 保存用户
	public static boolean SaveCurrentUser(Context context, UserInfo info) {
		boolean ret;
		try {
			SharedPreferences sharedp = context.getSharedPreferences(
					ConstantUtil.SHAREDPREFERRNCE_USER, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedp.edit();
			editor.putString("userCd", info.getUserCd());
			editor.putString("userName", info.getUserName());
			editor.putString("password", info.getPassword());
			editor.putString("createDate", info.getCreateDate());
			editor.putInt("announceId", info.getAnnounceId());
			editor.putString("announceContent", info.getAnnounceContent());
			editor.putInt("lovelomtype", info.getLovelomType());
			editor.putInt("lastMyRtId", info.getLastMyRtId());
			editor.putInt("waitViewMyRtQty", info.getWaitViewMyRtQty());
			editor.putString("lastGetAllRtTime", info.getLastGetAllRtTime());
			editor.putString("lastGetMyRtTime", info.getLastGetMyRtTime());
			editor.commit();
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		}

		return ret;
	}

	// 读文本文件
	public static String ReadFile(Context context, int id) {
		// Reads the whole raw resource into one buffer sized by available() and decodes it as
		// UTF-8. Any failure returns "".
		String ret = "";
		try {
			InputStream in = context.getResources().openRawResource(id);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			ret = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = "";
		}
		return ret;
	}

	// 上传 新说过的话
	public static int SendNewRt(Context context, String userCd) {
		// Sends each queued post in the order NewrtDao.select() returns them. It returns 0 when
		// the queue is empty or every item is handled. It returns 4 when the server asks for a new
		// login, and in that case the whole queue is discarded. It returns 1 on any other server
		// result, and the failing item and everything after it stay queued for the next call.
		NewrtDao newrtdao = new NewrtDao(context);
		List<NewRtInfo> lst = newrtdao.select();
		if (lst.size() > 0) {
			CSNewRt cs = new CSNewRt();
			int pretopid = 0;
			int preparentid = 0;
			int pretouserid = 0;
			String precont = "";

			for (int i = 0; i < lst.size(); i++) {
				NewRtInfo info = lst.get(i);
				// 跳过与上一条完全相同的话
				if (!precont.equals(info.getRtContent())
						|| pretouserid != info.getToUserId()
						|| preparentid != info.getParentId()
						|| pretopid != info.getTopicId()) {
					// Each item is compared only with the one just before it. For contents A, A,
					// B, A (same ids), it sends A, B, A and deletes the second A locally.
					pretopid = info.getTopicId();
					preparentid = info.getParentId();
					pretouserid = info.getToUserId();
					precont = info.getRtContent();
					int rtType = 0;
					// A parent id of 0 is sent as a top-level post (type 0); any other value is
					// sent as a reply (type 1).
					if (preparentid == 0) {
						rtType = 0;
					} else {
						rtType = 1;
					}
					int result = cs.NewRt(userCd, rtType, precont, pretopid,
							preparentid, pretouserid);
					if (result == 0) {// 成功
						// A row is removed only after the server accepts it, so an item that fails
						// is retried on the next call.
						newrtdao.delete(info.getNewRtId());
					} else if (result == 4) {// 要求重新登录
						newrtdao.deleteAll();
						newrtdao.Close();
						return result;
					} else {// 失败
						newrtdao.Close();
						return 1;
					}
				} else {
					// An exact repeat of the previous item is dropped from the queue without being
					// uploaded.
					newrtdao.delete(info.getNewRtId());
				}
			}
		}
		newrtdao.Close();
		return 0;
	}

	/**
	 * 从云端获取 对我的回复
	 * 
	 * @param context
	 * @param detail
	 */
	public static void GetMyReplayFromCs(Context context, UserInfo detail) {
		// Nothing is fetched while the cursor is 0, so lastMyRtId must already be set to a
		// positive value before replies can be fetched.
		if (detail.getLastMyRtId() > 0) {
			CSGetMyReplayList csmyreplay = new CSGetMyReplayList();
			if (csmyreplay.GetMyReplay(detail.getUserCd(),
					detail.getLastMyRtId(), 0) == 0) {
				int cnt = csmyreplay.getRtList().size();
				if (cnt > 0) {
					// Element 0 is stored as the cursor that the next fetch starts from.
					detail.setLastMyRtId(csmyreplay.getRtList()
							.get(0).getRtId());
					MyRtDao myrtDao = new MyRtDao(context);
					// Walks the list from the end, so rows are inserted in the reverse of server
					// order.
					for (int i = cnt - 1; i >= 0; i--) {
						MyRtInfo rt = csmyreplay.getRtList().get(
								i);
						// The user's own posts are skipped. Only replies from others are stored
						// and counted in waitViewMyRtQty.
						if (!rt.getUserCd().equals(detail.getUserCd())) {
							rt.setMyType(1);
							myrtDao.insert(rt);
							detail.setWaitViewMyRtQty(detail
									.getWaitViewMyRtQty() + 1);
						}
					}
					myrtDao.Close();
				}
			}
		}
	}

	/****
	 * 指定的文件名(包含路径)是否存在文件。
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean FileIsExists(String fileName) {
		try {
			File f = new File(fileName);
			return f.exists();
		} catch (Exception ex) {
			return false;
		}
	}

	/*****
	 * 获取 saytome 的文件路径
	 * 
	 * @return
	 */
	public static String GetSaytomeFilePath() {
		String path = "";
		try {
			// The path ends with a separator, so callers append a bare file name. The method
			// returns "" when external storage cannot be resolved.
			File sdcardFile = Environment.getExternalStorageDirectory();
			path = sdcardFile.getAbsolutePath() + File.separator
					+ ConstantUtil.COMPANY_DIR + File.separator
					+ ConstantUtil.APP_DIR + File.separator
					+ ConstantUtil.SAYTOME_DIR + File.separator;

			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			path = "";
		}
		return path;
	}

	/*****
	 * 日期格式改变 ：显示星期和早中晚
	 * 
	 * @param context
	 * @param changetype
	 *            0：日期+星期 1：早中晚+时间
	 * @param oldDate
	 * @return
	 */
	public static String DateFormatChange(Context context, int changetype,
			String oldDate) {
		String newDate = "";
		// Type 0 parses a yyyy-MM-dd string and rebuilds it as: month number, localized month
		// suffix, day number, localized day suffix, two spaces, short weekday. Unparseable input
		// leaves "".
		if (changetype == 0) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 就是这个日期格式
			try {
				Date date1 = sDateFormat.parse(oldDate);
				String newFormat = "M"
						+ context.getString(R.string.app_month) + "d"
						+ context.getString(R.string.app_day) + "  E";
				sDateFormat = new SimpleDateFormat(newFormat);
				newDate = sDateFormat.format(date1);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (changetype == 1) {
			// 有时间位
			try {
				// Type 1 expects the string to start with a two-digit hour. Hours 0–5, 6–11 and
				// 12–17 pick three labels, and every other hour picks the night label. For
				// example, "07:30:00" becomes the morning label + " 07:30". Any other changetype
				// returns "".
				int hour = Integer.valueOf(oldDate.substring(0, 2));
				if (hour >= 0 && hour < 6) {
					newDate = context.getString(R.string.app_weehours);
				} else if (hour >= 6 && hour < 12) {
					newDate = context.getString(R.string.app_morning);
				} else if (hour >= 12 && hour < 18) {
					newDate = context.getString(R.string.app_afternoon);
				} else {
					newDate = context.getString(R.string.app_night);
				}
				newDate = newDate + " " + oldDate.substring(0, 5);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return newDate;
	}

	/*****
	 * 获取 从指定日期到今天的相隔天数（最少为1）
	 * 
	 * @param pastDate
	 * @return
	 */
	public static int DateIntervalSinceNow(String pastDate) {
		int day = 1;
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting now and parsing it back drops the time of day, so both dates are at
			// midnight and the difference is in whole days. The same day gives 0 + 1 = 1 and the
			// day before gives 2. Future dates and parse failures give 1.
			Date date1 = sDateFormat.parse(sDateFormat.format(new Date()));
			Date date2 = sDateFormat.parse(pastDate);
			day = (int) ((date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000)) + 1;
			if (day < 1) {
				day = 1;
			}
		} catch (Exception ex) {
			day = 1;
			ex.printStackTrace();
		}
		return day;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds non-negative results to the nearest integer. At
		// density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same rounding. At density 1.5, 5 px gives 3.33 + 0.5, which
		// truncates to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 重新计算ListView的高度，使其能显示全部子项
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Measures each row with an unspecified size spec (0, 0) and adds up the heights, then
		// adds one divider between each pair of rows. The ListView must already have layout
		// params, or assigning the height fails.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/*****
	 * 获取天气图标资源id
	 * 
	 * @param weather
	 * @return
	 */
	public static int GetImageIdByWeather(int weather) {
		// Codes 0–12 each map to their own icon. Any other value, negatives included, falls
		// through to weather13.
		switch (weather) {
		case 0:
			return R.drawable.weather0;
		case 1:
			return R.drawable.weather1;
		case 2:
			return R.drawable.weather2;
		case 3:
			return R.drawable.weather3;
		case 4:
			return R.drawable.weather4;
		case 5:
			return R.drawable.weather5;
		case 6:
			return R.drawable.weather6;
		case 7:
			return R.drawable.weather7;
		case 8:
			return R.drawable.weather8;
		case 9:
			return R.drawable.weather9;
		case 10:
			return R.drawable.weather10;
		case 11:
			return R.drawable.weather11;
		case 12:
			return R.drawable.weather12;
		default:
			return R.drawable.weather13;
		}
	}

	/*****
	 * 获取温度图像id
	 * 
	 * @param temper
	 * @return
	 */
	public static int GetImageIdByTemper(int temper) {
		// Codes 0–12 each map to their own icon. Any other value, negatives included, falls
		// through to temper13.
		switch (temper) {
		case 0:
			return R.drawable.temper0;
		case 1:
			return R.drawable.temper1;
		case 2:
			return R.drawable.temper2;
		case 3:
			return R.drawable.temper3;
		case 4:
			return R.drawable.temper4;
		case 5:
			return R.drawable.temper5;
		case 6:
			return R.drawable.temper6;
		case 7:
			return R.drawable.temper7;
		case 8:
			return R.drawable.temper8;
		case 9:
			return R.drawable.temper9;
		case 10:
			return R.drawable.temper10;
		case 11:
			return R.drawable.temper11;
		case 12:
			return R.drawable.temper12;
		default:
			return R.drawable.temper13;
		}
	}

}
