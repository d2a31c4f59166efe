/*
 * Builds collapsible list markup, marked up with data-role attributes, that lists the reports the
 * current user may open, grouped by top-level engine group. getIndex takes the groups under parent
 * id 0 and drops those with no direct reports. For each remaining group it gathers the reports of
 * the group and its nested subgroups, then keeps only those whose id is in the user's permitted
 * list. A group with no visible report emits no markup.
 */
package com.galnovan.app.weixin.report.service;

import com.galnovan.core.engine.group.model.SysEngineGroup;
import com.galnovan.core.security.purview.service.SysPurviewReportService;
import com.galnovan.ireport.designer.model.IreportGeBaseinfo;
import com.galnovan.ireport.runtime.service.IReportRuntimeService;

import java.util.ArrayList;
import java.util.List;

public class WeiXinReportService {
	private IReportRuntimeService iReportRuntimeService;
	private SysPurviewReportService sysPurviewReportService;
	public String getIndex() {
		StringBuffer html=new StringBuffer();
		// Parent id 0 selects the top-level groups.
		List<SysEngineGroup> list=iReportRuntimeService.getSysEngineGroupDAO().getSysEngineGroupList(new Long(0));
		// Only direct reports are checked here, so a group whose reports sit only in subgroups is
		// dropped before its subgroups are searched.
		list=delNoSubItem(list);
		if(list!=null){
			// The permitted report ids are fetched once and reused for every group.
			List<Long> seucritylist =sysPurviewReportService.getCurrUserReportList();
			for(int i=0,size=list.size();i<size;i++){
				SysEngineGroup model=list.get(i);
				String temp=getItemHtml(model, seucritylist);
				// An empty string means none of the group's reports are permitted, so no
				// collapsible block is written.
				if(!temp.equals("")){
					html.append("<div data-role=\"collapsible\" ");
					html.append("data-collapsed=\"false\" ");
					html.append("  data-collapsed-icon=\"arrow-r\" data-expanded-icon=\"arrow-d\">").append("\n");
					html.append("<h4 >").append(model.getGroupname()).append("</h4>").append("\n");
					html.append("<ul data-role=\"listview\">").append("\n");
					html.append(temp);
					html.append("</ul>");
					html.append("</div>").append("\n");
				}
			}
		}
		return html.toString();
	}

	/**
	 * 获取目录显示内容
	 * @param model
	 * @param seucritylist
	 * @return
	 */
	private String getItemHtml(SysEngineGroup model,List<Long> seucritylist){
		StringBuffer html=new StringBuffer();
		html.append(getireportItemContent(model.getId(),seucritylist));
		return html.toString();
	}

	private String getireportItemContent(Long parentGroupId,List<Long> seucritylist){
		StringBuffer html=new StringBuffer();
		List<IreportGeBaseinfo> list=getAllGroupGeBaseinfo(parentGroupId);
		for(IreportGeBaseinfo model:list){
			boolean isshow=false;
			// A linear scan of the permitted ids; a null permitted list hides every report.
			if(seucritylist!=null){
				for(Long rpid:seucritylist){
					if(model.getId().equals(rpid)){
						isshow=true;
						break;
					}
				}
			}
			if(isshow){
				// Each list item carries the report id and report type as attributes next to the
				// visible report name.
				html.append("<li  data-icon=\"search\"  reportId=\"")
				.append(model.getId()).append("\" type=\"").append(model.getRpType())
				.append("\" ><a href=\"#\" style=\"color:#003366\">")
				.append(model.getRpName()).append("</a></li>");
			}
		}
		return html.toString();
	}
	/**
	 * Recursively collects reports depth-first; for example, group 5 holding report a with
	 * subgroup 7 holding report b gives [a, b]. Results are appended onto the list the DAO
	 * returned, and child groups whose parentid is 0 are not followed.
	 */
	private List<IreportGeBaseinfo> getAllGroupGeBaseinfo(Long parentGroupId) {
		List<IreportGeBaseinfo> list=iReportRuntimeService.getIReportDesignService().getIReportDesignDAO().getList(parentGroupId);
		List<SysEngineGroup> groupList=iReportRuntimeService.getSysEngineGroupDAO().getSysEngineGroupList(parentGroupId);
		for(SysEngineGroup group:groupList){
			if(group.getParentid().longValue()!=0){
				list.addAll(this.getAllGroupGeBaseinfo(group.getId()));
			}
		}
		return list;
	}
	/**
	 * Returns a new list that keeps the order of the input; null entries are skipped, and a null
	 * input list throws NullPointerException.
	 */
	private List<SysEngineGroup> delNoSubItem(List<SysEngineGroup> list) {
		List<SysEngineGroup> deledNoSubList=new ArrayList<SysEngineGroup>();
		for(SysEngineGroup item:list){
			if(item!=null){
				//判断子项
				List<IreportGeBaseinfo> subList = iReportRuntimeService.getIReportDesignService().getIReportDesignDAO().getList(item.getId());
				if(subList.size()>0){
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
}
