/*
 * Records and shows offline tracking entries for workflow steps. addOLModel saves one entry for
 * each chosen offline step id. getOffLineList renders an instance's entries as an HTML table.
 * getLastOffLineItem and getOffLineJson read the entries that match a step, task, instance and
 * execution; the JSON also lists every offline step defined for that step and marks the ones
 * already recorded. The collaborators are injected through setters and must be set before any
 * method is called.
 */
package com.galnovan.app.weixin.process.service;

import com.galnovan.commons.util.UtilDate;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.process.definition.step.dao.ProcessStepOffLineDAO;
import com.galnovan.process.definition.step.model.ProcessStepMap;
import com.galnovan.process.definition.step.model.ProcessStepOffline;
import com.galnovan.process.definition.step.service.ProcessStepMapService;
import com.galnovan.process.runtime.dao.ProcessRuntimeOffLineDAO;
import com.galnovan.process.runtime.model.ProcessRuOffline;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.HistoryService;

public class WeiXinProcessRuntimeOffLineService implements com.galnovan.process.runtime.service.ProcessRuntimeOffLineService {
	
	/**
	 * Only the step-map service and the two DAOs are read here; each is null until its setter
	 * runs, so a call made before wiring throws NullPointerException.
	 */
	private ProcessStepMapService processStepMapService;
	private ProcessRuntimeOffLineDAO processRuntimeOffLineDAO;
	private ProcessStepOffLineDAO processStepOffLineDAO;
	private HistoryService historyService;
	/**
	 * 保存提交的线下记录
	 * @param model
	 * @param olids 线下步骤ID
	 */
	public void addOLModel(ProcessRuOffline model,String olids) {
		// A null olids saves nothing; an empty string splits to one empty id, and Long.parseLong
		// then throws NumberFormatException.
		if(olids!=null){
			// Ids are not trimmed, so "3,5" gives 3 and 5 while "3, 5" fails to parse at the
			// second id.
			String[] olid=olids.split(",");

			for(String id:olid){
				ProcessStepOffline pso=processStepOffLineDAO.getModel(Long.parseLong(id));
				// Ids with no offline step definition are skipped without error.
				if(pso!=null){
					// The same model object is filled in and saved once per id, so after the loop
					// its fields hold the values for the last matched id.
					model.setOlId(Long.parseLong(id));
					model.setOlName(pso.getTitle());
					model.setCreatetime(new Date());
					String userid = UserContextUtil.getInstance().getCurrentUserId();
					model.setCreateuser(userid);
					processRuntimeOffLineDAO.save(model);
				}
			}
		}
	}

	/**
	 * Returns either a fixed message text or a table with one row per entry in DAO order; step,
	 * task and user lookups are made for every entry.
	 */
	public String  getOffLineList(String actDefId,Long instanceid){
		int num = 1;
		List<ProcessRuOffline> list=processRuntimeOffLineDAO.getInstanceOffLineList(actDefId,instanceid);
		
		// A null or empty list returns a plain message instead of markup, so callers must accept
		// both.
		if(list==null || list.size()<=0){
			return "未发现跟踪任务信息";
		}else{
			num = list.size();
		}
		StringBuffer html=new StringBuffer();
		html.append("<table width=\"97%\" cellspacing=\"0\" cellpadding=\"0\" style=\"border:1px solid #ccc;margin:2px;\">").append("\n");
		html.append("<tr>").append("\n");
		html.append("<td style=\"width:30px\" class=\"opinion_title\">").append("序号").append("</td>").append("\n");
		html.append("<td width=\"10%\" class=\"opinion_title\">").append("节点").append("</td>").append("\n");
		html.append("<td width=\"20%\" class=\"opinion_title\">").append("跟踪状态").append("</td>").append("\n");
		html.append("<td width=\"15%\" class=\"opinion_title\">").append("操作人").append("</td>").append("\n");
		html.append("<td width=\"20%\" class=\"opinion_title\">").append("操作时间").append("</td>").append("\n");
		html.append("<td width=\"30%\" class=\"opinion_title\">").append("备注").append("</td>").append("\n");
		html.append("</tr>").append("\n");
		String steTitle = "";
		int count = 0;
		for(ProcessRuOffline model:list){
		  count++;
		  html.append("<tr>").append("\n");
		  // The step mapping is looked up from the entry's process definition, activity definition
		  // and step ids; entries without a mapping are passed over.
		  ProcessStepMap psm = processStepMapService.getProcessDefMapModel(model.getPrcDefId(), model.getActDefId(), model.getActStepId());
          if(psm==null){
        	  continue;
          }
		  html.append("<td class=\"showWinDate\">").append(count).append("</td>").append("\n");
		  // A row shows its step title only where the title changes from the row before.
		  if(steTitle.equals("")){
			  steTitle = psm.getStepTitle();
			  html.append("<td class=\"showWinDate\">").append(psm.getStepTitle()).append("</td>").append("\n");
		  }else if(steTitle.equals(psm.getStepTitle())){
			  html.append("<td class=\"showWinDate\" ></td>").append("\n");
		  }else{
			  steTitle = psm.getStepTitle();
			  html.append("<td class=\"showWinDate\" >").append(psm.getStepTitle()).append("</td>").append("\n");
		  }
		  html.append("<td class=\"showWinDate\">").append(model.getOlName()).append("</td>").append("\n");
		  String createusername = UserContextUtil.getInstance().getUserName(model.getCreateuser());
		  html.append("<td class=\"showWinDate\">").append(createusername).append("</td>").append("\n");
		  html.append("<td class=\"showWinDate\">");
		  if(model.getCreatetime()!=null){
			  // The cell shows the relative text from getDaysBeforeNow, and the full date and time
			  // is kept in the span's title attribute.
			  String datestr=UtilDate.getDaysBeforeNow(model.getCreatetime());
			  html.append("<span title=\""+UtilDate.datetimeFormat(model.getCreatetime())+"\">").append(datestr).append("</span>");
		  }
		  html.append("</td>").append("\n");
		  html.append("<td class=\"showWinDate\">");
		  if(model.getMemo()!=null){
			  // The free-text memo is escaped before it is written into the cell.
			  html.append(escapeHtml(model.getMemo()));
		  }
		  html.append("</td>").append("\n");
		  html.append("</tr>").append("\n");
		}
		html.append("</table>").append("\n");
		return html.toString();
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b & 'c' becomes a&lt;b &amp;
	 * &#39;c&#39;; all other characters are copied unchanged.
	 */
	private static String escapeHtml(String text){
		StringBuilder sb = new StringBuilder(text.length());
		for(int i=0;i<text.length();i++){
			char c = text.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 获取最后的跟踪信息
	 * @param actDefId
	 * @param actStepId
	 * @return
	 */
	public ProcessRuOffline getLastOffLineItem(String actDefId,String actStepId,Long taskid,Long instanceid,Long excutionid){
		ProcessRuOffline model = null;
		//筛选出符合条件的线下记录列表
		List<ProcessRuOffline> list = processRuntimeOffLineDAO.getModelList(actDefId,  actStepId, taskid,instanceid, excutionid);
		if(list!=null && list.size()>0){
			for(ProcessRuOffline pro:list){
				model = pro;
				break;
			}
		}
		return model;
	}
	
	/**
	 * Builds a checkbox tree: a root node whose id is the instance id, with one child for each
	 * offline step defined for the step; a child is checked and disabled when an entry with its id
	 * has already been recorded.
	 */
	public String getOffLineJson(String actDefId,String actStepId,Long taskid,Long instanceid,Long excutionid){
		StringBuffer html=new StringBuffer();
		
		List<Map<String,Object>> rows= new ArrayList<Map<String,Object>>();
		List<ProcessRuOffline> rmlist=processRuntimeOffLineDAO.getModelList(actDefId, actStepId, taskid, instanceid, excutionid);
		Map hash=new HashMap();
		hash.put("id", instanceid);
		hash.put("type", "category");
		hash.put("open", true);
		hash.put("name", "请选择如下任务项");
		StringBuffer html_item=new StringBuffer();
		List<ProcessStepOffline> list=processStepOffLineDAO.getProcessStepList(actDefId, actStepId);
		List<Map<String,Object>> items=new ArrayList<Map<String,Object>>();
        for(ProcessStepOffline model:list){
        	Map item=new HashMap();
        	item.put("id", model.getId());
        	item.put("type", "offline");
        	item.put("open", true);
        	// A step counts as done when a recorded entry's olId equals the step id; with no
        	// entries every child stays unchecked and enabled.
        	if(rmlist!=null){
			   for(ProcessRuOffline pro:rmlist){
				  if(model.getId().equals(pro.getOlId())){
					  item.put("checked", true);
					  item.put("chkDisabled", true);
					  break;
				  }
			   }
			}
        	item.put("name", model.getTitle());
        	item.put("icon", "iwork_img/aol.png");
        	items.add(item);
        }
       
        JSONArray array = JSONArray.fromObject(items);
		hash.put("children", array);
		rows.add(hash);
		// JSONArray.fromObject on a single map yields a one-element array, so the output has the
		// form [{...,"children":[...]}].
		html.append(JSONArray.fromObject(hash));
		
		return html.toString();
	}
	
	public ProcessRuntimeOffLineDAO getProcessRuntimeOffLineDAO() {
		return processRuntimeOffLineDAO;
	}
	public void setProcessRuntimeOffLineDAO(
			ProcessRuntimeOffLineDAO processRuntimeOffLineDAO) {
		this.processRuntimeOffLineDAO = processRuntimeOffLineDAO;
	}

	public ProcessStepOffLineDAO getProcessStepOffLineDAO() {
		return processStepOffLineDAO;
	}

	public void setProcessStepOffLineDAO(ProcessStepOffLineDAO processStepOffLineDAO) {
		this.processStepOffLineDAO = processStepOffLineDAO;
	}

	public HistoryService getHistoryService() {
		return historyService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public ProcessStepMapService getProcessStepMapService() {
		return processStepMapService;
	}

	public void setProcessStepMapService(ProcessStepMapService processStepMapService) {
		this.processStepMapService = processStepMapService;
	}

}
