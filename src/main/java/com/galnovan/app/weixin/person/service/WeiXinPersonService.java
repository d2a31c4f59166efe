/*
 * Builds the HTML for the WeChat report menu. Each top-level report group (parent id 0) that has
 * reports directly under it becomes a collapsible block. That block lists the reports, from the
 * group and its nested groups, that the current user is permitted to see. getIndex drives the
 * flow: delNoSubItem prunes groups, getAllGroupGeBaseinfo gathers reports recursively, and
 * getireportItemContent filters them against the permitted id list. orgUserDAO is only held here
 * for callers to fetch.
 */
package com.galnovan.app.weixin.person.service;

import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.security.purview.service.SysPurviewReportService;
import com.galnovan.ireport.designer.model.IreportGeBaseinfo;
import com.galnovan.ireport.runtime.service.IReportRuntimeService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.web.util.HtmlUtils;

public class WeiXinPersonService {
	/** 自定义报表运行时服务 */
	private IReportRuntimeService  iReportRuntimeService;
	/** 查询权限报表 */
	private SysPurviewReportService sysPurviewReportService;
	/** 组织用户信息 */
	private OrgUserDAO orgUserDAO;
	
	public String getIndex(){		
		StringBuffer html=new StringBuffer();
		/******自定义报表部分***********/
		List<SysEngineGroup> list=iReportRuntimeService.getSysEngineGroupDAO().getSysEngineGroupList(new Long(0));
		list=delNoSubItem(list);
		// delNoSubItem returns a new list, which is empty rather than null when no group
		// qualifies.
		if(list!=null){
			List<Long> seucritylist=sysPurviewReportService.getCurrUserReportList();//查询权限报表
			int size=list.size();
			for(int i=0;i<size;i++){
				SysEngineGroup model=list.get(i);
				String temp=getItemHtml(model, seucritylist);
				// A group with none of its reports permitted is left out entirely rather than
				// shown empty.
				if(temp.equals(""))continue;
				html.append("<div data-role=\"collapsible\" ");
				
					// Every block is rendered expanded.
					html.append("data-collapsed=\"false\" ");
				
				html.append("data-theme=\"c\" data-content-theme=\"c\"  data-collapsed-icon=\"arrow-r\" data-expanded-icon=\"arrow-d\">").append("\n");		
				// Group and report names are HTML-escaped, while report id and type are appended
				// unescaped.
				html.append("<h4 >").append(HtmlUtils.htmlEscape(model.getGroupname())).append("</h4>").append("\n");			
				html.append("<ul data-role=\"listview\" style=\"padding:1px;background-color:#FFFFCC\">").append("\n");
				html.append(temp);
				html.append("</ul>");
				html.append("</div>").append("\n");				
			}
		}
		return html.toString();
	}
	
	private String getItemHtml(SysEngineGroup model,List<Long> seucritylist){
		StringBuffer html=new StringBuffer();
		html.append(getireportItemContent(model.getId(), seucritylist));
		return html.toString();
	}
	
	private String getireportItemContent(Long parentGroupId,List<Long> seucritylist) {
		StringBuffer html = new StringBuffer();
		List<IreportGeBaseinfo> list = getAllGroupGeBaseinfo(parentGroupId);//获得报表列表
		for (IreportGeBaseinfo model : list) {
			boolean isshow = false;
			// With a null permission list nothing is shown. Otherwise each report is matched by a
			// linear scan: reports 5 and 7 with permitted [7] yield one item, for report 7.
			if (seucritylist != null) {
				Iterator<Long> iterator = seucritylist.iterator();
				while (iterator.hasNext()) {
					Long rpid = iterator.next();
					if (model.getId().equals(rpid)) {
						isshow = true;
						break;
					}
				}
			}
			if(isshow){
			html.append("<li  data-icon=\"search\"  reportId=\"").append(model.getId()).append("\"");
			html.append(" type=\"").append(model.getRpType()).append("\" >");
			html.append("<a href=\"#\" style=\"color:#003366\">").append(HtmlUtils.htmlEscape(model.getRpName())).append("</a></li>");
			}
		}		
		return html.toString();
	}
	
	private List<IreportGeBaseinfo> getAllGroupGeBaseinfo(Long parentGroupId) {
		List<IreportGeBaseinfo> list = iReportRuntimeService.getIReportDesignService().getIReportDesignDAO().getList(parentGroupId);
		List<SysEngineGroup> groupList = iReportRuntimeService.getSysEngineGroupDAO().getSysEngineGroupList(parentGroupId);//获得自定义报表分类列表
		for (SysEngineGroup group : groupList) {
			// Child groups whose parentid is 0 are not descended into.
			if (group.getParentid().longValue() != 0) {
				// Reports of deeper groups are appended, depth first, to the list the DAO returned
				// for this group.
				list.addAll(getAllGroupGeBaseinfo(group.getId()));
			}
		}
		return list;
	}
	
	/** 
	 * 获得下面有报表的分组List 
	 */
	private List<SysEngineGroup> delNoSubItem(List<SysEngineGroup> list) {
		List<SysEngineGroup> deledNoSubList= new ArrayList<SysEngineGroup>();
		for (SysEngineGroup item : list) {
			if (item != null) {
				List<IreportGeBaseinfo> subList = iReportRuntimeService.getIReportDesignService().getIReportDesignDAO().getList(item.getId());
				// Only reports directly under the group count, so a group whose reports all sit in
				// subgroups is dropped.
				if (subList.size() > 0) {
					deledNoSubList.add(item);
				}
			}
		}
		return deledNoSubList;
	}
	public void setiReportRuntimeService(IReportRuntimeService iReportRuntimeService) {
		this.iReportRuntimeService = iReportRuntimeService;
	}
	public void setSysPurviewReportService(SysPurviewReportService sysPurviewReportService) {
		this.sysPurviewReportService = sysPurviewReportService;
	}
	public OrgUserDAO getOrgUserDAO() {
		return orgUserDAO;
	}
	public void setOrgUserDAO(OrgUserDAO orgUserDAO) {
		this.orgUserDAO = orgUserDAO;
	}
	
	
	
}
