/*
 * Sends a user code and a new uniqkey to the remote service and reduces the reply to an integer
 * status.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个接口用来更新uniqkey
 * 
 */
public class CSUpdateUniqkey {
	/**
	 * 更新uniqkey
	 * @param userCd
	 * @param uniqkey
	 * @return
	 */
	public int UpdateUniqkey(String userCd, String uniqkey) {
		String methodName = "UpdateUniqkey";
		int err;
		Map<String, Object> arguements = new HashMap<String, Object>();
		arguements.put("version", ConstantUtil.PROGRAME_VERSION);
		arguements.put("userCd", userCd);
		arguements.put("uniqkey", uniqkey);
		HttpTransport httpTransport = new HttpTransport();
		if (httpTransport.Call(methodName, arguements)) { // 访问接口成功
			String res = (String)httpTransport.getResponse();
			// An empty reply gives 1, the reply "2" gives 4 and any other reply its integer value.
			// A reply that is not numeric gives 3, and a failed Call gives 2.
			if (res.equals("")) {
				err = 1;
			} else if(res.equals("2")){
				err = 4;
			} else{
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
