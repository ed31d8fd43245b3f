/*
 * Fetches a page of entries around one user, chosen by getType and paged by lastId and size, and
 * sends the viewing user's own CD as clickUserCd. Each ":##" record of the reply is parsed into an
 * eighteen-field RtInfo and added to a list. GetUserRt rebuilds that list on every call and
 * getRtList returns it.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 通过用户Rt子集
 *  参数说明：userCd 用户CD getType 0:获取全部 1:获取回复我的 2:获取我的回复 3:获取我的爱啦 lastId 最后一条RT id,起始Rt id传0
 *  		 size 取多少条 clickUserCd 点击用户自己的cd
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetUserRt 
{
	private List<RtInfo> rtList;
	/**
	 * Returns null before the first GetUserRt, and otherwise the list of the latest call,
	 * including partial results if that call returned 3.
	 */
	public List<RtInfo>getRtList()
	{
		return this.rtList;
	}
	
	public int GetUserRt(String userCd, int getType, int lastId, int size, String clickUserCd)
    {
		//接口方法名
    	String METHOD_NAME = "GetUserRt";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("userCd",userCd);   		
    	params.put("getType",getType);   		
    	// 0 asks for the first page; after that, pass the ID of the last entry held to get the
    	// next one.
    	params.put("lastId",lastId);
    	params.put("size",size);
    	params.put("clickUserCd",clickUserCd);
    	//执行调用
    	rtList = new ArrayList<RtInfo>();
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
            				// Fields 0 to 9 describe the entry and 10 to 17 its parent. The
            				// appended space keeps empty trailing fields, so index 17 is present
            				// whenever the record has seventeen separators before its trim.
            				String[] dstrArray = (strArray[i] + " ").split(":@@");
            				RtInfo res = new RtInfo();
            				res.setRtId(Integer.parseInt(dstrArray[0]));
            				res.setUserId(Integer.parseInt(dstrArray[1]));
            				res.setUserCd(dstrArray[2]);
            				res.setUserName(dstrArray[3]);
            				res.setViewTimes(Integer.parseInt(dstrArray[4]));
            				res.setRtType(Integer.parseInt(dstrArray[5]));
            				res.setRtTime(dstrArray[6]);
            				res.setRtContent(dstrArray[7]);
            				res.setRtFlg(Integer.parseInt(dstrArray[8]));
            				res.setTopicId(Integer.parseInt(dstrArray[9]));
            				res.setParentId(Integer.parseInt(dstrArray[10]));
            				res.setParentUserId(Integer.parseInt(dstrArray[11]));
            				res.setParentUserCd(dstrArray[12]);
            				res.setParentUserName(dstrArray[13]);
            				res.setParentViewTimes(Integer.parseInt(dstrArray[14]));
            				res.setParentRtTime(dstrArray[15]);
            				res.setParentRtContent(dstrArray[16]);
            				res.setParentRtFlg(Integer.parseInt(dstrArray[17].trim()));
            				rtList.add(res);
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
