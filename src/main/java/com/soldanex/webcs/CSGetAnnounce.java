/*
 * Fetches system announcements newer than a given ID and folds them into one id and one text held
 * on the instance, which the getters read after GetAnnounce returns 0. The reply is split into
 * records on ":##" and each record into fields on ":@@".
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;

import java.util.HashMap;
import java.util.Map;

/** 获取系统公告信息
 *  参数说明：preId 最后一条公告的ID
 *  返回：0:执行成功，可由相应的getXXX方法获取结果数据  1:执行成功，但没有返回数据  2:通讯失败 3:数据解析异常 
 */
public class CSGetAnnounce 
{
	//公告id
	private int announceId;
	public int getAnnounceId()
	{
		return this.announceId;
	}
	//公告内容
	private String announceContent;
	public String getAnnounceContent()
	{
		return this.announceContent;
	}

	public int GetAnnounce(int preId)
    {
		//接口方法名
    	String METHOD_NAME = "GetAnnounce";
    	//接口参数
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("version",ConstantUtil.PROGRAME_VERSION);
    	params.put("preId",preId);
    	//执行调用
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
            			for(int i = 0; i < strArray.length; i++)
                    {
            				// Appending a space keeps split from dropping an empty trailing field,
            				// so index 1 exists even when the text is empty.
            				String[] dstrArray = (strArray[i] + " ").split(":@@");
            				if(i == 0)
                        {
            					// Only the first record sets the id, and later records just add
            					// their text on a new line. For example, "12:@@A:##13:@@B" gives
            					// id 12 and text "A \r\nB ", padding included.
            					announceId = Integer.parseInt(dstrArray[0]);
            					announceContent = dstrArray[1];
                        }
            				else
                        {
            					announceContent = announceContent + "\r\n" + dstrArray[1];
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
