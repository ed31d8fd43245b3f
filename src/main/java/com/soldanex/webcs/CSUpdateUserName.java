/*
 * Sends a user code and a new user name to the remote service. A non-empty reply becomes the
 * stored user code and the method returns 0; an empty reply gives 1 and a failed call gives 2.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个借口用来更新userName
 * 
 */
public class CSUpdateUserName {
	/**
	 * Package-private and replaced only by a non-empty reply, so after a non-zero result it keeps
	 * its earlier value, or null.
	 */
	String userCd;

	public String getUserCd() {
		return userCd;
	}

	/**
	 * 更新UserName
	 * @param userCd
	 * @param userName
	 * @return
	 */
	public int UpdateUserName(String userCd, String userName) {
		String methodName = "UpdateUserName";
		int err;
		Map<String, Object> arguements = new HashMap<String, Object>();
		arguements.put("version", ConstantUtil.PROGRAME_VERSION);
		arguements.put("userCd", userCd);
		arguements.put("userName", userName);
		HttpTransport httpTransport = new HttpTransport();
		if (httpTransport.Call(methodName, arguements)) { // 访问接口成功
			String newUserCd = (String)httpTransport.getResponse();
			if (newUserCd.equals("")) {// 错误数据
				err = 1;
			} else { // 正确数据
				err = 3;
				try {
					// The reply may differ from the userCd argument; callers should read the new
					// code from getUserCd.
					this.userCd = newUserCd;
					err = 0;
				} catch (Exception e) {

				}
			}
		} else { // 访问接口失败
			err = 2;
		}
		return err;
	}
}
