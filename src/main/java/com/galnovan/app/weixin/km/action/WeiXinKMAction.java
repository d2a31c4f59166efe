/*
 * A Struts action behind the mobile knowledge-base pages: request parameters arrive through the
 * setters, index() or showPage() asks WeiXinKMService for a directory path, a list fragment or one
 * document, and the page reads the results back through the getters. Both actions return SUCCESS
 * whatever the service returns.
 */
package com.galnovan.app.weixin.km.action;

import com.galnovan.app.weixin.km.service.WeiXinKMService;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.km.document.model.IworkKmDoc;
import com.opensymphony.xwork2.ActionSupport;

public class WeiXinKMAction extends ActionSupport {
	
	/**
	 * Set through its setter; both actions call it without a null check.
	 */
	private WeiXinKMService weiXinKMService;
	private String html;
	private String type;
	private String path;
	
	private Long parentid;
	private Long docid;
	
	private IworkKmDoc kmDoc;
	private String createUser;
	
	private String btn;
	
	private String fileurl;
	
	
	/**
	 * Lists the entries under the directory parentid for the given type, storing the breadcrumb in
	 * path and the rendered list in html.
	 */
	public String index(){
		// A missing parentid means the top level, so 0 is used for both service calls.
		if(parentid==null){
			parentid = 0l;
		}
		path = weiXinKMService.dirPath(type,parentid);
		html = weiXinKMService.showList(type,parentid);
		return SUCCESS;
	}
	/**
	 * Loads one document by docid. When docid is missing or no document is found, kmDoc, path and
	 * createUser keep whatever they held before.
	 */
	public String showPage(){
		if(docid!=null){
			kmDoc = weiXinKMService.getKmDoc(docid);
			if(kmDoc != null){
				// The breadcrumb follows the document's own directory, not a parentid parameter.
				path = weiXinKMService.dirPath(type,kmDoc.getDirectoryid());
				// Turns the stored creator id into a display name for the page.
				createUser = UserContextUtil.getInstance().getUserName(kmDoc.getCreateUser());	
			}
		}
		return SUCCESS;
	}
	
	public WeiXinKMService getWeiXinKMService() {
		return weiXinKMService;
	}
	public void setWeiXinKMService(WeiXinKMService weiXinKMService) {
		this.weiXinKMService = weiXinKMService;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBtn() {
		return btn;
	}
	public void setBtn(String btn) {
		this.btn = btn;
	}
	public Long getParentid() {
		return parentid;
	}
	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}


	public Long getDocid() {
		return docid;
	}

	public void setDocid(Long docid) {
		this.docid = docid;
	}

	public IworkKmDoc getKmDoc() {
		return kmDoc;
	}

	public void setKmDoc(IworkKmDoc kmDoc) {
		this.kmDoc = kmDoc;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}
	

}
