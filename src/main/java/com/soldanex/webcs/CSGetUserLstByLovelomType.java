/*
 * Fetches a filtered, ordered list of users for one mode value, with an optional name search, and
 * exposes the users and a leading count through getters. The reply's first ":##" segment is the
 * count, and each later one is a six-field ":@@" record that becomes an RtUserInfo.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 通过用户坛友子集
 *  参数说明：lovelomType 1.T级,2.S级,3.L级,4.R级, orderType 排序方式(1.最新爱啦,2.最新RT,3.TB号从大至小,4.TB号从小至大)
 *  		 condition 模糊搜索用户昵称,可空 size 取多少条 
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetUserLstByLovelomType 
{		
	//userCd,userName,ViewTimes,RtQty[此处为用户数]
	private List<RtUserInfo> rtUserList;
	public List<RtUserInfo>getRtUserList()
	{
		return this.rtUserList;
	}
	//返回的第一个参数也是一个数量
	private int userQty;
	/**
	 * Unlike the list, userQty is not reset at the start of a call, so after an empty or failed
	 * reply it still holds the earlier count.
	 */
	public int getUserQty()
	{
		return this.userQty;
	}

	public int GetUserLstByLovelomType(int lovelomType, int orderType, String condition, int size)
    {
		//接口方法名
    	String METHOD_NAME = "GetUserLstByLovelomType";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("lovelomType",lovelomType);   		
    	params.put("orderType",orderType);   		
    	params.put("condition",condition);
    	params.put("size",size);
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
            				if(i == 0)
                        {
            					// Integer.valueOf unboxes to int here; a non-numeric count throws
            					// NumberFormatException, which is caught below as 3.
            					userQty = Integer.valueOf(strArray[i]);
                        }
            				else
                        {
                			// With padding, a record like "7:@@C7:@@Name:@@3:@@2:@@" keeps six
                			// fields, the last being a single space rather than missing.
                			String[] dstrArray = (strArray[i] + " ").split(":@@");
                			RtUserInfo res = new RtUserInfo();
                			res.setUserId(Integer.parseInt(dstrArray[0]));
                			res.setUserCd(dstrArray[1]);
                			res.setUserName(dstrArray[2]);
                			// ViewTimes and RtQty must be integers; any other text throws and
                			// turns the whole call into 3.
                			res.setViewTimes(Integer.parseInt(dstrArray[3]));
                			res.setRtQty(Integer.parseInt(dstrArray[4]));
                			res.setRtLastTime(dstrArray[5]);
                			rtUserList.add(res);
                        }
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
