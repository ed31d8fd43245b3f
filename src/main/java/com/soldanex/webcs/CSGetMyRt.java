/*
 * Fetches a page of entries for one user, filtered by getType, and parses each ":##" record of the
 * reply into an RtInfo with eighteen ":@@" fields: ten for the entry itself and eight for its
 * parent. GetMyRt rebuilds the list on every call and getRtList returns it afterward. The int
 * result tells the caller whether the list is usable.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 对一个用户取相关的一组RT信息
 *  参数说明：userCd 用户Cd  getType 0: 获取当前ID的全部RT 1: 获取当前ID的原创RT 2：获取回复当前ID的RT 3：获取当前ID的私信
 *  		 lastId 最后一条RT的ID size 要取出的条数
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetMyRt
{
	private List<RtInfo> rtList;
	/**
	 * Null before the first GetMyRt call; after a return of 3 it may hold the records parsed
	 * before the failing one.
	 */
	public List<RtInfo>getRtList()
	{
		return this.rtList;
	}
	
	public int GetMyRt(String userCd, int getType, int lastId, int size)
    {
		//接口方法名
    	String METHOD_NAME = "GetMyRtList";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("userCd",userCd);
    	params.put("getType",getType);   		
    	// lastId and size page through results: the caller passes the last ID it holds and how
    	// many more to take.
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
            				// The trailing space keeps split from dropping empty trailing fields,
            				// so index 17 exists when the last fields are blank; the trim at index
            				// 17 removes that space again before parsing.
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
