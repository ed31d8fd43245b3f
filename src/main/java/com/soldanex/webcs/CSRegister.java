/*
 * Registers a user name with the remote service and keeps the reply as the user code, which
 * getUserCd returns after a 0 result.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

public class CSRegister {

	/**
	 * Set only from a non-empty reply, so it stays null on a fresh instance after a 1 or 2 result.
	 */
	private String userCd;

	public String getUserCd() {
		return userCd;
	}
	

	public int Register(String userName) {
		String methodName = "Register";
		int err;
		Map<String, Object> arguements = new HashMap<String, Object>();
		arguements.put("mobileType", 0);
		arguements.put("version", ConstantUtil.PROGRAME_VERSION);
		arguements.put("userName", userName);
		HttpTransport httpTransport = new HttpTransport();
		if (httpTransport.Call(methodName, arguements)) { // 访问接口成功
			String res = (String)httpTransport.getResponse();
			if (res.equals("")){
				err = 1;
			} else {
				err = 3;
				try {
					// Any non-empty reply is stored unchanged as the code, and the method then
					// returns 0.
					this.userCd = res;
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
