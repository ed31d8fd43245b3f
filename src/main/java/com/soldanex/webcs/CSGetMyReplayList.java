/*
 * Loads one page of the user's replies, each paired with the entry it answers, into a fresh list
 * that getRtList exposes. The request carries the user CD, the last ID already held and a page
 * size, and each ":##" record in the reply must hold ten ":@@" fields in a fixed order.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.MyRtInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 获取我的回复列表
 *  参数说明：userCd 用户Cd  lastId 最后一条RT的ID size 要取出的条数
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetMyReplayList {

	private List<MyRtInfo> rtList;
	/**
	 * Returns null until GetMyReplay has run once, and each later call replaces the list.
	 */
	public List<MyRtInfo>getRtList()
	{
		return this.rtList;
	}

	public int GetMyReplay(String userCd, int lastId, int size)
    {
		//接口方法名
    	String METHOD_NAME = "GetMyReplayList";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("userCd",userCd);
    	params.put("lastId",lastId);
    	params.put("size",size);
    	//执行调用
    	rtList = new ArrayList<MyRtInfo>();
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
            				String[] dstrArray = (strArray[i] + " ").split(":@@");
            				MyRtInfo res = new MyRtInfo();
            				res.setRtId(Integer.parseInt(dstrArray[0]));
            				res.setUserId(Integer.parseInt(dstrArray[1]));
            				res.setUserCd(dstrArray[2]);
            				res.setUserName(dstrArray[3]);
            				res.setViewTimes(Integer.parseInt(dstrArray[4]));
            				res.setRtTime(dstrArray[5]);
            				res.setRtContent(dstrArray[6]);
            				res.setRtFlg(Integer.parseInt(dstrArray[7]));
            				res.setMyRtContent(dstrArray[8]);
            				// Only the last field is trimmed, since it alone carries the space
            				// added before the split; a record with fewer than ten fields throws
            				// and yields 3.
            				res.setMyRtFlg(Integer.parseInt(dstrArray[9].trim()));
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
