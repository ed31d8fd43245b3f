/*
 * Asks the service to drop one user's follow of another. A version, the user CD and the target ID
 * go out, and the reply string becomes a status code in the same way as when a follow is added.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

/** 为用户删除一个关注
 *  参数说明：userCd 用户CD
 *  		   attentionUserId 被取消关注的用户ID
 *  返回：1:取消关注成功 2:通讯失败 3:数据解析异常  4:用户未关注过，请勿重复操作
 */
public class CSDeleteUserAttention 
{
		public int DeleteUserAttention(String userCd,int attentionUserId)
        {
			//接口方法名
	    	String METHOD_NAME = "DeleteUserAttention";
	    	//接口参数
	    	Map<String,Object> params = new HashMap<String,Object>();
	    	params.put("version",ConstantUtil.PROGRAME_VERSION);
	    	params.put("userCd",userCd);
	    	params.put("attentionUserId",attentionUserId);
	    	HttpTransport ht = new HttpTransport();
	        if(ht.Call(METHOD_NAME,params))
	        {
	        		String results = (String) ht.getResponse();          
	            if(results.equals(""))//执行成功，无返回数据
	            		return 1;
	            else if(results.equals("2"))
	            		return 4;
	            else
	            {
	            		try
	                {
	                		// Any other numeric reply passes through unchanged: "5" returns 5,
	                		// while a non-numeric reply such as "ok" ends at 3.
	                		return Integer.parseInt(results);//返回状态码
	                }
	                catch(Exception e)
	                {
	                		return 3;//数据解析异常
	                }
	            }
	        }
	        else
	        		return 2;//通讯失败
	    }
}
