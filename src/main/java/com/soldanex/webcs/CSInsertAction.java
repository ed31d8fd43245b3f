/*
 * Reports one user action to the remote service and maps the reply to a status. A failed Call
 * gives 2 and an empty reply 1; any other reply is parsed as an integer, or gives 3 if it is not
 * numeric.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

public class CSInsertAction {
	/**
	 * 添加或累加用户本日操作
	 * @param userCd
	 * @param action
	 * @return
	 */
	public int InsertAction(String userCd,int action){
		String methodName = "InsertAction";
		int err;
		Map<String, Object> arguements = new HashMap<String, Object>();
		arguements.put("version", ConstantUtil.PROGRAME_VERSION);
		arguements.put("userCd", userCd);
		arguements.put("action", action);
		HttpTransport httpTransport = new HttpTransport();
		if (httpTransport.Call(methodName, arguements)) { // 访问接口成功
			String res = (String)httpTransport.getResponse();
			if (res.equals("")) {
				err = 1;
			} else {
				err = 3;
				try {
					err = Integer.parseInt(res);
				} catch (Exception e) {

				}
			}
		} else { // 访问接口失败
			err = 2;
		}
		return err;
	}
}
