/*
 * Requests one page of the hottest entries and parses the reply. Its first ":##" segment is a
 * total count and the remaining segments are eleven-field ":@@" records. GetRtHotList resets both
 * the list and the total before calling; getRtList and getTotalRtQty then return what the last
 * call stored.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtHotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 获取最热门的若干RT
 *  参数说明：pageNumber 第几页 pageSize 每页记录条数  needTotalQty 1需要总条目数，0，不需要
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetRtHot 
{
	private List<RtHotInfo> rtList;
	public List<RtHotInfo>getRtList()
	{
		return this.rtList;
	}
	//返回的第一个参数表示查询的总条目数
	private int totalRtQty;
	public int getTotalRtQty()
	{
		return this.totalRtQty;
	}

	public int GetRtHotList(int pageNumber, int pageSize, int needTotalQty)
    {
		//接口方法名
    	String METHOD_NAME = "GetRtHotList";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("pageNumber",pageNumber);   		
    	params.put("pageSize",pageSize);
    	// needTotalQty is passed through as given, and the parser still reads the first segment as
    	// the total either way.
    	params.put("needTotalQty",needTotalQty);
    	//执行调用
    	rtList = new ArrayList<RtHotInfo>();
    	totalRtQty = 0;
    	HttpTransport ht = new HttpTransport();
        if(ht.Call(METHOD_NAME,params))
        {
            String results = (String) ht.getResponse();
            // An empty reply returns 0 with an empty list and a total of 0.
            if(results.equals(""))//执行成功，无返回数据
            		return 0;
            else
            {
            		try
                {
            			String[] strArray = results.split(":##");
            			for(int i = 0; i < strArray.length; i++)
                    {
            				// Segment 0 holds no record fields. For example, "25:##101:@@..." sets
            				// the total to 25 and starts records at segment 1, and a reply of just
            				// "25" gives an empty list.
            				if(i == 0)
                        {
            					totalRtQty = Integer.parseInt(strArray[i]);
                        }
            				else
                        {
                			String[] dstrArray = (strArray[i] + " ").split(":@@");
                			RtHotInfo res = new RtHotInfo();
                			res.setRtId(Integer.parseInt(dstrArray[0]));
                			res.setUserId(Integer.parseInt(dstrArray[1]));
                			res.setUserCd(dstrArray[2]);
                			res.setUserName(dstrArray[3]);
                			res.setViewTimes(Integer.parseInt(dstrArray[4]));
                			res.setLovelomType(Integer.parseInt(dstrArray[5]));
                			res.setRtTime(dstrArray[6]);
                			res.setRtContent(dstrArray[7]);
                			res.setRtFlg(Integer.parseInt(dstrArray[8]));
                			res.setReplayTime(dstrArray[9]);
                			// The eleventh field is the last one, so it alone is trimmed of the
                			// padding space before parsing.
                			res.setReplayParentNum(Integer.parseInt(dstrArray[10].trim()));
                			rtList.add(res);
                        }
                    }
            			return 0;//执行成功

                }
            		catch(Exception e)
                {
            			// A failure after the total was read leaves that total, and any records
            			// already added, in place.
            			return 3;//数据解析异常,接口异常
                }
            }
        }
        else
        		return 2;//通讯失败,接口异常
    }
}
