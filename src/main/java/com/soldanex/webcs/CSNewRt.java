/*
 * Submits a new comment through the remote "AddNewRt" method and turns the reply into a status
 * code. A failed Call gives 2, an empty reply 1 and the reply "2" gives 4; any other reply is
 * returned as an integer, or as 3 when it is not numeric.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

public class CSNewRt {
	/**
	 * 新的评论
	 * @param userCd
	 * @param rtType
	 * @param rtContent
	 * @param topicId
	 * @param parentId
	 * @param toUserId
	 * @return
	 */
	public int NewRt(String userCd,int rtType,String rtContent,int topicId,int parentId,int toUserId){		
		String methodName = "AddNewRt";
		int err;
		Map<String, Object> arguements = new HashMap<String, Object>();
		arguements.put("version", ConstantUtil.PROGRAME_VERSION);
		arguements.put("userCd", userCd);
		arguements.put("rtType", rtType);
		arguements.put("rtContent", rtContent);
		arguements.put("topicId", topicId);
		arguements.put("parentId", parentId);
		arguements.put("toUserId", toUserId);
		HttpTransport httpTransport = new HttpTransport();
		if (httpTransport.Call(methodName, arguements)) { // 访问接口成功
			String res = (String)httpTransport.getResponse();
			if (res.equals("")) {
				err = 1;
			} else if(res.equals("2")){
				// The reply "2" is remapped to 4 because 2 already marks a failed call in this
				// method's return values.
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
