/*
 * Requests a page of a user's comment records from the remote service and unpacks the reply into
 * RtInfo objects, which callers read afterwards through getRtList and getRtTotalQty. The reply is
 * a count followed by records joined with ":##", and each record's eighteen fields are joined with
 * ":@@".
 */
package com.soldanex.webcs;

import com.soldanex.common.ConstantUtil;
import com.soldanex.model.RtInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSGetUserRtOnLovelomType {
	private List<RtInfo> rtList;
	private int rtTotalQty;
	
	public List<RtInfo> getRtList() {
		return rtList;
	}
	public int getRtTotalQty() {
		return rtTotalQty;
	}
	
	/**
	 * 得到用户评论列表
	 * @param userCd
	 * @param orderType
	 * @param pageNumber
	 * @param size
	 * @param viewType
	 * @param clickUserCd
	 * @return
	 */
	public int GetUserRtOnLovelomType(String userCd,int orderType,int pageNumber,int size,int viewType,String clickUserCd){
		String methodName = "GetUserRtOnLovelomType";
		int err;
		Map<String, Object> arguements = new HashMap<String, Object>();
		arguements.put("version", ConstantUtil.PROGRAME_VERSION);
		arguements.put("userCd", userCd);
		arguements.put("orderType", orderType);
		arguements.put("pageNumber", pageNumber);
		arguements.put("size", size);
		arguements.put("viewType", viewType);
		arguements.put("clickUserCd", clickUserCd);
		// Reset before the call, so after a failed call or parse the getter never returns an
		// earlier page's entries, though rtTotalQty keeps its previous value.
		rtList = new ArrayList<RtInfo>();
		HttpTransport httpTransport = new HttpTransport();
		if (httpTransport.Call(methodName, arguements)) { // 访问接口成功
			String res = (String)httpTransport.getResponse();
			// An empty reply counts as success (0) with no entries.
			if (res.equals("")) {
				err = 0;
			} else {
				// Stays 3 if any number fails to parse or a record has fewer than eighteen fields;
				// entries added before the failure stay in rtList.
				err = 3;
				try {
					String[] strs = res.split(":##");
					for(int i=0;i<strs.length;i++){
						if(i==0){
							// The first segment holds the count and the rest hold one record each,
							// e.g. "2:##r1:##r2" gives rtTotalQty 2 and two records.
							rtTotalQty = Integer.parseInt(strs[i]);
						}else{
							// The space keeps empty trailing fields, since split drops trailing
							// empty strings: a record ending in ":@@" would otherwise give only 17
							// elements, and info[17] would throw.
							String str = strs[i] + " ";
							String[] info = str.split(":@@");
							RtInfo rtInfo = new RtInfo();
							rtInfo.setRtId(Integer.parseInt(info[0]));
							rtInfo.setUserId(Integer.parseInt(info[1]));
							rtInfo.setUserCd(info[2]);
							rtInfo.setUserName(info[3]);
							rtInfo.setViewTimes(Integer.parseInt(info[4]));
							rtInfo.setRtType(Integer.parseInt(info[5]));
							rtInfo.setRtTime(info[6]);
							rtInfo.setRtContent(info[7]);
							rtInfo.setRtFlg(Integer.parseInt(info[8]));
							rtInfo.setTopicId(Integer.parseInt(info[9]));
							rtInfo.setParentId(Integer.parseInt(info[10]));
							rtInfo.setParentUserId(Integer.parseInt(info[11]));
							rtInfo.setParentUserCd(info[12]);
							rtInfo.setParentUserName(info[13]);
							rtInfo.setParentViewTimes(Integer.parseInt(info[14]));
							rtInfo.setParentRtTime(info[15]);
							rtInfo.setParentRtContent(info[16]);
							// trim strips the space appended above before parsing.
							rtInfo.setParentRtFlg(Integer.parseInt(info[17].trim()));
							rtList.add(rtInfo);
						}
					}
					
					err = 0;
				} catch (Exception e) {

				}
			}
		} else { // 访问接口失败
			err = 2;
		}
		return err;
	}
}
