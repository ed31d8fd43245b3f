/*
 * Looks up a user by a unique key and, in the same reply, fetches up to size of that user's
 * entries. The first ":##" segment holds the user's CD, name and mode, which land in fields read
 * by getUserCd, getUserName and getLovelomType. Every later segment is an eighteen-field RtInfo
 * record. Unlike the list requests, an empty reply here returns 1, meaning nothing was filled in.
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 通过环信用户名,获取用户
 *  参数说明：uniqKey 用户唯一标识(此处用户环信用户名) size 取出多少条RT信息
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据 1:执行成功，但没有返回数据 2:通讯失败 3:数据解析异常 
 */
public class CSGetUserByUniqKey 
{
	//此处userCd返回的也是用户的CD，而非唯一标识
	private String userCd;
	public String getUserCd()
	{
		return this.userCd;
	}
	private String userName;
	public String getUserName()
	{
		return this.userName;
	}
	private List<RtInfo> rtList;
	public List<RtInfo>getRtList()
	{
		return this.rtList;
	}
	
	//用户爱啦模式
	private int lovelomType;
	public int getLovelomType()
	{
		return this.lovelomType;
	}

	public int GetUserByUniqKey(String uniqkey, int size)
    {
		//接口方法名
    	String METHOD_NAME = "GetUserByUniqKey";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("uniqkey",uniqkey);
    	params.put("size",size);
    	//执行调用
    	rtList = new ArrayList<RtInfo>();
    	HttpTransport ht = new HttpTransport();
        if(ht.Call(METHOD_NAME,params))
        {
            String results = (String) ht.getResponse();
            if(results.equals(""))//执行成功，无返回数据
            		return 1;
            else
            {
            	try
                {
                	String[] strArray = results.split(":##");
                	//第一条记录为用户信息
                	String[] userArray = strArray[0].split(":@@");
                	userCd = userArray[0];//1.用户CD
                	userName = userArray[1];//2.用户昵称
                	lovelomType = Integer.parseInt(userArray[2]);//3.用户爱啦模式
                	// Starting at 1 skips the user segment, so a reply with only that segment
                	// returns 0 with an empty list.
                	for(int i = 1; i < strArray.length; i++)
                    {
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
            			// Index 17 is the last field and alone carries the padding space, so it is
            			// trimmed before parsing.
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
