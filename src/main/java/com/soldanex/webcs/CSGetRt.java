/*
 * Fetches a page of entries not tied to one user, filtered only by getType, lastId and size, and
 * builds an RtInfo list from the reply. ":##" separates records and ":@@" separates their eighteen
 * fields. Any bad number or short record ends the call with 3.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 同时获取多组相关RT信息
 *  参数说明：getType 0: 获取当前ID的全部RT 1: 获取当前ID的原创RT 2：获取回复当前ID的RT 3：获取当前ID的私信
 *  		 lastId 最后一条RT的ID size 要取出的条数
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetRt 
{
	private List<RtInfo> rtList;
	public List<RtInfo>getRtList()
	{
		return this.rtList;
	}
	
	public int GetRt(int getType, int lastId, int size)
    {
		//接口方法名
    	String METHOD_NAME = "GetRt";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("getType",getType);   		
    	params.put("lastId",lastId);
    	params.put("size",size);
    	//执行调用
    	rtList = new ArrayList<RtInfo>();
    	HttpTransport ht = new HttpTransport();
        if(ht.Call(METHOD_NAME,params))
        {
            String results = (String) ht.getResponse();
            if(results.equals(""))//执行成功，无返回数据
            		return 0;
            else
            {
            		try
                {
            			String[] strArray = results.split(":##");
            			for(int i = 0; i < strArray.length; i++)
                    {
            				// For example, a record ending in ":@@1" becomes "...:@@1 ", so index
            				// 17 holds "1 " and trim yields 1 for the flag.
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
            			// Reached only when every record parsed. Since 0 covers both a filled and
            			// an empty list, callers check the list size.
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
