package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 获取我的关注用户信息
 *  参数说明：userCd 用户CD size 单页多少条数据 type 0:只获取被我关注的 1:包含关注我的
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetUserAttentionList 
{		
	private List<RtUserInfo> rtUserList;
	public List<RtUserInfo>getRtUserList()
	{
		return this.rtUserList;
	}

	/**
	 * Each record holds user id, code and name, split on ":@@". Only the first three fields are
	 * read.
	 */
	public int GetUserAttentionList(String userCd,int size, int type)
    {
		//接口方法名
    	String METHOD_NAME = "GetUserAttentionList";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("userCd",userCd);   		
    	params.put("size",size);   		
    	params.put("type",type);
    	//执行调用
    	rtUserList = new ArrayList<RtUserInfo>();
    	HttpTransport ht = new HttpTransport();
        if(ht.Call(METHOD_NAME,params))
        {
            String results = (String) ht.getResponse();
            if(results.equals(""))//执行成功，无返回数据
            {
            		return 0;
            }  
            else
            {
            		try
                {
            			String[] strArray = results.split(":##");
            			for(int i = 0; i < strArray.length; i++)
                    {
            				// The padding keeps an empty last field from being dropped. The name
            				// is that last field, so trim removes the padding from it.
            				String[] dstrArray = (strArray[i] + " ").split(":@@");
            				RtUserInfo res = new RtUserInfo();
            				res.setUserId(Integer.parseInt(dstrArray[0]));
            				res.setUserCd(dstrArray[1]);
            				res.setUserName(dstrArray[2].trim());
            				rtUserList.add(res);
                    }
            			return 0;//执行成功

                }
            		catch(Exception e)
                {
            			return 3;//数据解析异常,接口异常
                }
            }
        }
        else
        		return 2;//通讯失败,接口异常
    }
}
