/*
 * Struts action for the WeChat personal centre. The index actions load the current session user
 * into model and resolve the avatar path for the view, doConfig saves selected profile fields, and
 * bind links a WeChat code to an account after checking its password. The fields userid, password,
 * weixinCode and model carry request input through their setters. The fields userImgPath,
 * isUserImageExists and url carry output to the view, and both services are injected through
 * setters. doConfig and bind write their result straight to the response instead of returning a
 * result name.
 */
package com.galnovan.app.weixin.person.action;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.weixin.org.service.WeiXinOrgService;
import com.galnovan.app.weixin.person.service.WeiXinPersonService;
import com.galnovan.core.organization.context.UserContext;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.core.organization.tools.UserContextUtil;
import com.galnovan.core.util.ResponseUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.io.File;

import org.apache.struts2.ServletActionContext;

/**
 * 微信个人中心处理
 */
public class WeiXinPersonAction extends ActionSupport  {
	private WeiXinPersonService weiXinPersonService;//个人中心处理类
	private WeiXinOrgService weiXinOrgService;
	/**
	 * Account id typed in on the bind form; the index methods declare a local userid of their own
	 * and never read this field.
	 */
	private String userid;//登录人ID
	private String password;//登录人密码
	private String weixinCode;//微信编码
	private String html;
	private String url;
	private String workStatusOption;
	private OrgUser model;
	/** 员工头像路径 */
	private String userImgPath;
	/** 用户头像是否存在 */
	private String isUserImageExists;
	
	
	/**
	 * 显示个人中心首页
	 */
	public String personIndex(){		
		//获得用户信息
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		String userid=uc._userModel.getUserid();
		model = uc.get_userModel();
		//获得用户头像
			String imageFileName=userid+".jpg";
			// getRealPath turns the web-relative photo directory into a file system path so the
			// file can be checked on disk; the view instead gets the web-relative path built
			// below.
			String path=ServletActionContext.getServletContext().getRealPath(SystemConfig._fileServerConf.getUserPhotoPath())+"/"+imageFileName;		
			File userImage = new File(path);		
			// With no file on disk, a bundled default image is shown and the flag is "0";
			// otherwise the flag is "1".
			if(!userImage.exists()) {
				setUserImgPath("iwork_img/default_userImg.jpg");
				setIsUserImageExists("0");	
			} else {
				String imgPath = SystemConfig._fileServerConf.getUserPhotoPath()+"/"+imageFileName;
				setUserImgPath(imgPath);
				setIsUserImageExists("1");				
			}		
		return SUCCESS;
	}
	
	/**
	 * 显示个人中心新系统设置首页
	 */
	public String configIndex(){
		//获得用户信息
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		// Same session user and avatar lookup as personIndex.
		String userid=uc._userModel.getUserid();
		model = uc.get_userModel();
		//获得用户头像
			String imageFileName=userid+".jpg";
			String path=ServletActionContext.getServletContext().getRealPath(SystemConfig._fileServerConf.getUserPhotoPath())+"/"+imageFileName;		
			File userImage = new File(path);		
			if(!userImage.exists()) {
				setUserImgPath("iwork_img/default_userImg.jpg");
				setIsUserImageExists("0");	
			} else {
				String imgPath = SystemConfig._fileServerConf.getUserPhotoPath()+"/"+imageFileName;
				setUserImgPath(imgPath);
				setIsUserImageExists("1");				
			}		
		return SUCCESS;
	}
	
	/**
	 * 修改个人信息
	 */
	public void doConfig(){
		OrgUser orguser = UserContextUtil.getInstance().getCurrentUserContext().get_userModel();
		// Nothing is written to the response when either the session user or the submitted model
		// is null.
		if(orguser!=null && model!=null){
			// Only fields present in the submission are copied, so a null leaves the current value
			// unchanged, while an empty string is not null and overwrites it.
			if(model.getMobile()!=null){
				orguser.setMobile(model.getMobile());
			}
			if(model.getEmail()!=null){
				orguser.setEmail(model.getEmail());
			}
			if(model.getOfficetel()!=null){
				orguser.setOfficetel(model.getOfficetel());
			}
			if(model.getQqmsn()!=null){
				orguser.setQqmsn(model.getQqmsn());
			}
			if(model.getSelfdesc()!=null){
				orguser.setSelfdesc(model.getSelfdesc());
			}
			if(model.getWorkStatus() !=null){
				orguser.setWorkStatus(model.getWorkStatus());
			}
			// Persists the merged user through the person service's DAO before reporting success.
			weiXinPersonService.getOrgUserDAO().updateBoData(orguser);
			ResponseUtil.write("success");
		}
	}
	
	/**
	 * 重新绑定
	 */
	public String reBindAccount(){
		url=SystemConfig._weixinConf.getUrl();
		return SUCCESS;
	}
	/**
	 * 绑定：核对账号口令后把微信号绑定到该账号，输出 success 或 error
	 */
	public void bind(){
		// Looks up the account named by the userid field; a missing user or a missing stored
		// password falls through to "error".
		OrgUser user = UserContextUtil.getInstance().getOrgUserInfo(userid);
		// Succeeds only when the submitted password equals the stored password string exactly.
		if(user!=null && user.getPassword()!=null && user.getPassword().equals(password)){
			// Binds weixinCode to the user id of the account found by the lookup.
			weiXinOrgService.updateOrgAccount(user.getUserid(), weixinCode);
			ResponseUtil.write("success");
		}else{
			ResponseUtil.write("error");
		}
	}
	/**
	 * 显示系统帐号绑定首页
	 */
	public String bindIndex(){
		// The url from the WeChat configuration reaches the bind page through getUrl.
		url=SystemConfig._weixinConf.getUrl();
		return SUCCESS;
	}
	
	/**
	 * 显示我的账号首页
	 */
	public String accountIndex(){		
		//获得用户信息
		UserContext uc=UserContextUtil.getInstance().getCurrentUserContext();
		// Same session user and avatar lookup as personIndex.
		String userid=uc._userModel.getUserid();
		model = uc.get_userModel();
		//获得用户头像
			String imageFileName=userid+".jpg";
			String path=ServletActionContext.getServletContext().getRealPath(SystemConfig._fileServerConf.getUserPhotoPath())+"/"+imageFileName;		
			File userImage = new File(path);		
			if(!userImage.exists()) {
				setUserImgPath("iwork_img/default_userImg.jpg");
				setIsUserImageExists("0");	
			} else {
				String imgPath = SystemConfig._fileServerConf.getUserPhotoPath()+"/"+imageFileName;
				setUserImgPath(imgPath);
				setIsUserImageExists("1");				
			}		
		
		return SUCCESS;
	}	
	
	
	/******************************属性定义*******************************************/
	public String getHtml() {
		return html;
	}
	public void setWeiXinOrgService(WeiXinOrgService weiXinOrgService) {
		this.weiXinOrgService = weiXinOrgService;
	}
	public void setWeiXinPersonService(WeiXinPersonService weiXinPersonService) {
		this.weiXinPersonService = weiXinPersonService;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getWeixinCode() {
		return weixinCode;
	}
	public void setWeixinCode(String weixinCode) {
		this.weixinCode = weixinCode;
	}
	public WeiXinPersonService getWeiXinPersonService() {
		return weiXinPersonService;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public OrgUser getModel() {
		return model;
	}
	public void setModel(OrgUser model) {
		this.model = model;
	}
	public String getWorkStatusOption() {
		return workStatusOption;
	}
	public void setWorkStatusOption(String workStatusOption) {
		this.workStatusOption = workStatusOption;
	}
	public String getUserImgPath() {
		return userImgPath;
	}
	public void setUserImgPath(String userImgPath) {
		this.userImgPath = userImgPath;
	}
	public String getIsUserImageExists() {
		return isUserImageExists;
	}
	public void setIsUserImageExists(String isUserImageExists) {
		this.isUserImageExists = isUserImageExists;
	}
	
}
