/*
 * Fetches replies under one hot entry, named by parentRtId and paged by getType, lastRtId and
 * size, into a list read through getRtList. Each ":##" record in the reply carries eight ":@@"
 * fields. The method returns 0 for both an empty and a filled list, 2 when the call fails and 3
 * when parsing fails.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtHotReplayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 依据热门RT,取回复
 *  参数说明：parentRtId 父节点的RT ID  getType 0: 获取当前ID的全部RT 1: 获取当前ID的原创RT 2：获取回复当前ID的RT 3：获取当前ID的私信
 *  		 lastId 最后一条RT的ID size 要取出的条数
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetRtHotReplay 
{		
	private List<RtHotReplayInfo> rtList;
	public List<RtHotReplayInfo>getRtList()
	{
		return this.rtList;
	}

	public int GetRtHotReplayList(int parentRtId, int getType, int lastRtId, int size)
    {
		//接口方法名
    	String METHOD_NAME = "GetRtHotReplayList";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("parentRtId",parentRtId);   		
		params.put("getType",getType);   		
		// The argument lastRtId is sent under the key "lastId", the same key the other paged
		// requests use.
		params.put("lastId",lastRtId);
		params.put("size",size);
    	//执行调用
    	rtList = new ArrayList<RtHotReplayInfo>();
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
            				// The space keeps empty trailing fields in the split, and the trim at
            				// index 7 strips it from the flag before parseInt; a record with fewer
            				// than eight fields throws and gives 3.
            				String[] dstrArray = (strArray[i] + " ").split(":@@");
            				RtHotReplayInfo res = new RtHotReplayInfo();
            				res.setRtId(Integer.parseInt(dstrArray[0]));
            				res.setUserId(Integer.parseInt(dstrArray[1]));
            				res.setUserCd(dstrArray[2]);
            				res.setUserName(dstrArray[3]);
            				res.setViewTimes(Integer.parseInt(dstrArray[4]));
            				res.setRtTime(dstrArray[5]);
            				res.setRtContent(dstrArray[6]);
            				res.setRtFlg(Integer.parseInt(dstrArray[7].trim()));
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
