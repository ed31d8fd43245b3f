/*
 * Sends a follow request for one user to another in a single HttpTransport call and turns the
 * reply into a status code: an empty reply means success, and any other reply is remapped or
 * parsed as a number.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

/** 为用户增加一个关注
 *  参数说明：userCd 用户CD
 *  		   attentionUserId 被关注的用户ID
 *  返回：1:关注成功 2:通讯失败 3:数据解析异常  4:用户已关注过，请勿重复操作
 */
public class CSAddUserAttention 
{
	public int AddUserAttention(String userCd,int attentionUserId)
    {
		//接口方法名
    	String METHOD_NAME = "AddUserAttention";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("userCd",userCd);
    	params.put("attentionUserId",attentionUserId);
    	//执行调用
    	HttpTransport ht = new HttpTransport();
        if(ht.Call(METHOD_NAME,params))
        {
            String results = (String) ht.getResponse();          
            // A reply of "2" is remapped to 4, so it can never be mistaken for the local 2 that
            // means the call itself failed.
            if(results.equals(""))//执行成功，无返回数据
            		return 1;
            else if(results.equals("2"))
            		return 4;
            else
            {
            	try
                {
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
