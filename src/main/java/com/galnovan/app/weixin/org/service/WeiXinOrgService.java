/*
 * Copies the local organization into the WeChat enterprise address book and manages it there
 * through HTTP calls made with WeixinUtil. Each request URL gets its token from
 * TokenThread.getToken() at call time. Write calls count as successful only when postMessage
 * returns 0. initOrg walks companies, then top departments, then nested departments recursively,
 * choosing create or update for each department and user by first querying the remote side. The
 * class also builds the fixed application menu and stores a user's WeChat account through
 * WeiXinOrgDAO.
 */
package com.galnovan.app.weixin.org.service;

import com.galnovan.app.weixin.core.pojo.Button;
import com.galnovan.app.weixin.core.pojo.ComplexButton;
import com.galnovan.app.weixin.core.pojo.Menu;
import com.galnovan.app.weixin.core.pojo.ViewButton;
import com.galnovan.app.weixin.org.dao.WeiXinOrgDAO;
import com.galnovan.app.weixin.org.util.OrgMessageFormatUtil;
import com.galnovan.commons.util.ObjectUtil;
import com.galnovan.core.organization.dao.OrgCompanyDAO;
import com.galnovan.core.organization.dao.OrgDepartmentDAO;
import com.galnovan.core.organization.dao.OrgRoleDAO;
import com.galnovan.core.organization.dao.OrgUserDAO;
import com.galnovan.core.organization.dao.OrgUserMapDAO;
import com.galnovan.core.organization.model.OrgCompany;
import com.galnovan.core.organization.model.OrgDepartment;
import com.galnovan.core.organization.model.OrgUser;
import com.galnovan.wechat.token.TokenThread;
import com.galnovan.wechat.util.WeixinUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class WeiXinOrgService {

	/**
	 * DAOs are injected through the setters below; none is created here.
	 */
	private WeiXinOrgDAO weixinOrgDAO;
	private OrgCompanyDAO orgCompanyDAO;
	private OrgDepartmentDAO orgDepartmentDAO;
	private OrgUserDAO orgUserDAO;
	private OrgRoleDAO orgRoleDAO;
	private OrgUserMapDAO orgUserMapDAO;
	
	
	/**
	 * 初始化企业通讯录
	 * @return
	 */
	public String initOrg() {
		// Each company is pushed as a department whose parent is "1", with the company id as its
		// department id.
		List<OrgCompany> list = orgCompanyDAO.getAll();
		for(OrgCompany model : list) {
			String orderIndex = model.getOrderindex();
			// When a company has no order index, its id is used instead, so company "12" is sorted
			// at "12".
			if(orderIndex==null) {orderIndex = model.getId();}
			// Company departments are always sent as creates, with no check for an existing remote
			// department.
			createDept(model.getId(), model.getCompanyname(), "1", orderIndex);
			List<OrgDepartment> sublist = orgDepartmentDAO.getTopDepartmentList(model.getId());
			for(OrgDepartment orgdept : sublist) {
				// The default order index is written onto the loaded department object, and the
				// later create or update call uses it.
				if(orgdept.getOrderindex()==null){
					orgdept.setOrderindex(orgdept.getId()+"");
				}
				JSONArray deptArray = getDepartmentList(orgdept.getId()+"");
				// A null or empty remote list for this id means the department is created;
				// anything returned means it is updated.
				if(deptArray==null||deptArray.size()==0){
					createDept(orgdept.getId()+"", orgdept.getDepartmentname(), model.getId(), orgdept.getOrderindex());
				} else {
					updateDept(orgdept.getId()+"", orgdept.getDepartmentname(), model.getId(), orgdept.getOrderindex());
				}
				// The company id is parsed as a long here, so a non-numeric company id throws
				// NumberFormatException and stops the sync.
				List<OrgUser> orgUserList = orgUserDAO.getActiveUserList(Long.parseLong(model.getId()),orgdept.getId());
				for(OrgUser oum : orgUserList) {
					//判断人员是否已经存在
					int result = getUserItem(oum.getUserid());
					// getUserItem returns 0 both when the user exists and when the lookup returned
					// nothing, so both cases lead to an update. Any nonzero errcode leads to a
					// create.
					if(result==0) {
						updateUser(oum);
					} else {
						addUser(oum);
					}
				}
				// Descends into the nested departments only after this department and its users
				// are in place, so every parent exists remotely before its children are sent.
				createSubDeptUser(orgdept);
			}
		}
		return "";
	}
	
	/**
	 * Does the same create-or-update work as initOrg for each child of orgDepartment, using that
	 * parent's id as the remote parent id, and recurses one level per layer of the tree.
	 */
	private boolean createSubDeptUser(OrgDepartment orgDepartment) {
		boolean flag = false;
		// The child list is also fetched again in the recursive call, so each non-leaf level is
		// queried twice.
		List<OrgDepartment> list = orgDepartmentDAO.getSubDepartmentList(orgDepartment.getId());
		for(OrgDepartment orgdept : list) {
			if(orgdept.getOrderindex()==null) {
				orgdept.setOrderindex(orgdept.getId()+"");
			}
			JSONArray deptArray = getDepartmentList(orgdept.getId()+"");
			if(deptArray==null||deptArray.size()==0) {
				createDept(orgdept.getId()+"", orgdept.getDepartmentname(), orgDepartment.getId()+"", orgdept.getOrderindex());
			} else {
				updateDept(orgdept.getId()+"", orgdept.getDepartmentname(), orgDepartment.getId()+"", orgdept.getOrderindex());
			}
			List<OrgUser> orgUserList = new ArrayList<OrgUser>();
			// The company filter comes from the parent department. If its companyid is null or
			// empty, null is passed and the user query is left to the DAO.
			if(orgDepartment.getCompanyid()!=null&&!"".equals(orgDepartment.getCompanyid())) {
				orgUserList = orgUserDAO.getActiveUserList(Long.parseLong(orgDepartment.getCompanyid()),orgdept.getId());
			} else {
				orgUserList = orgUserDAO.getActiveUserList(null,orgdept.getId());
			}
			for(OrgUser oum : orgUserList) {
				//判断人员是否已经存在
				int result = getUserItem(oum.getUserid());
				if(result==0) {
					updateUser(oum);
				} else {
					addUser(oum);
				}
			}
			// Only recurses when the child has sub-departments of its own, so leaf departments end
			// the recursion.
			List<OrgDepartment> subList = orgDepartmentDAO.getSubDepartmentList(orgdept.getId());
			if(subList!=null&&subList.size()>0) {
				createSubDeptUser(orgdept);
			}
		}
		return flag;
	}
	
	
	/**
	 * 修改用户信息
	 * @param model
	 * @return
	 */
	public boolean updateUser(OrgUser model) {
		boolean flag = false;
		// The request body comes from OrgMessageFormatUtil.createUserStr; the same format is used
		// for create.
		String postData = OrgMessageFormatUtil.createUserStr(model);
		String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/user/update?access_token=ACCESS_TOKEN".replace("ACCESS_TOKEN", TokenThread.getToken());
		// Any nonzero return code gives false, and no detail is passed back to the caller.
		int num = WeixinUtil.getInstance().postMessage(postUrl, postData);
		if(num==0) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Creates the remote user and, on success, sends an invitation notice.
	 */
	public boolean addUser(OrgUser model) {
		boolean flag = false;
		String postData = OrgMessageFormatUtil.createUserStr(model);
		String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/user/create?access_token=ACCESS_TOKEN".replace("ACCESS_TOKEN", TokenThread.getToken());
		int num = WeixinUtil.getInstance().postMessage(postUrl, postData);
		if(num==0) {
			flag = true;
		} else if(num==60102){
			String pageurl = "https://qyapi.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN&userid=USERID".replace("ACCESS_TOKEN", TokenThread.getToken()).replace("USERID", model.getUserid());
			JSONObject jsonObject = WeixinUtil.getInstance().request(pageurl, "GET", null);
			// json-lib getInt throws when the status key is missing or not numeric.
			if(jsonObject!=null && jsonObject.getInt("status")==4) {
				flag  =true;
			}
		}
		// An invitation is sent after a direct create and after the 60102 path with status 4.
		if(flag) {
			String sendMsg = OrgMessageFormatUtil.sendAddUserNoticeStr(model);
			String sendPostUrl = "https://qyapi.weixin.qq.com/cgi-bin/invite/send?access_token=ACCESS_TOKEN".replace("ACCESS_TOKEN", TokenThread.getToken());
			// The invitation result is not checked, so flag reflects only the create step.
			WeixinUtil.getInstance().postMessage(sendPostUrl, sendMsg);
		}
		return flag;
	}
	
	/**
	 * Returns 0 when the remote errcode is 0 or when the request yields null. Otherwise it returns
	 * the errcode unchanged, so any nonzero errcode from the lookup comes back as is.
	 */
	public int getUserItem(String userid) {
		int result = 0;
		String pageurl = "https://qyapi.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN&userid=USERID".replace("ACCESS_TOKEN", TokenThread.getToken()).replace("USERID", userid);
		JSONObject jsonObject = WeixinUtil.getInstance().request(pageurl, "GET", null);
		// getInt throws if a non-null response has no errcode.
		if(jsonObject!=null && jsonObject.getInt("errcode")!=0) {
			result = jsonObject.getInt("errcode");
		}
		return result;
	}
	
	/**
	 * Same body builder as createDept; only the endpoint differs. parentId and orderIndex are sent
	 * as strings.
	 */
	public boolean updateDept(String deptId, String departmentName, String parentId, String orderIndex) {
		boolean flag = false;
		String postData = OrgMessageFormatUtil.createDeptStr(deptId, departmentName, parentId, orderIndex);
		String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/department/update?access_token=ACCESS_TOKEN".replace("ACCESS_TOKEN", TokenThread.getToken());
		int num = WeixinUtil.getInstance().postMessage(postUrl, postData);
		if(num==0) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 创建部门
	 * @param deptId
	 * @param departmentName
	 * @param parentId
	 * @param orderIndex
	 * @return
	 */
	public boolean createDept(String deptId, String departmentName, String parentId, String orderIndex) {
		boolean flag = false;
		String postData = OrgMessageFormatUtil.createDeptStr(deptId, departmentName, parentId, orderIndex);
		String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/department/create?access_token=ACCESS_TOKEN".replace("ACCESS_TOKEN", TokenThread.getToken());
		// True only for a 0 return code, so an existing department id makes this false without any
		// exception.
		int num = WeixinUtil.getInstance().postMessage(postUrl, postData);
		if(num==0) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 删除部门并且删除部门下的用户
	 * @param departmentid
	 * @return
	 */
	public boolean removeDepartmentAndUser(String departmentid) {
		boolean flag = false;
		// Lists users with fetch_child=0 and status=0 for this department id. A null result skips
		// user deletion entirely.
		JSONArray jsonArray = this.getUserList(departmentid);
		List userlist = new ArrayList();
		if(jsonArray!=null) {
			for(int i=0; i<jsonArray.size(); i++) {
				JSONObject jo = (JSONObject)jsonArray.get(i);
				// Null entries are skipped. A null userid value is still added as whatever
				// ObjectUtil.getString returns.
				if(jo!=null) {
					String  userid = ObjectUtil.getString(jo.get("userid"));
					userlist.add(userid);
				}
			}
			// All collected users are removed in one batch request before the department is
			// deleted.
			if(userlist.size()>0) {
				flag = this.removeUserList(userlist);
			}
		}
		// The department delete runs even when the batch failed. The result is true only when the
		// delete succeeds and either there were no users or the batch succeeded; for example,
		// three users, a failed batch and a successful delete give false.
		flag = this.removeDept(departmentid) && (userlist.size()==0 || flag);
		return flag;
	}
	/**
	 * The department id goes in the query string and the POST has a null body.
	 */
	private boolean removeDept(String departmentid) {
		boolean flag = false;
		String postUrl = "https://qyapi.weixin.qq.com/cgi-bin/department/delete?access_token=ACCESS_TOKEN&id=DEPTID".replace("ACCESS_TOKEN", TokenThread.getToken()).replace("DEPTID", departmentid);
		int num = WeixinUtil.getInstance().postMessage(postUrl, null);
		if(num==0) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Wraps one id in a list so a single user is removed through the batch endpoint.
	 */
	public boolean removeUser(String userid) {
		List<String> useridlist = new ArrayList<String>();
		useridlist.add(userid);
		return this.removeUserList(useridlist);
	}
	/**
	 * 删除用户
	 * @return
	 */
	private boolean removeUserList(List useridlist) {
		boolean flag = false;
		String pageurl = "https://qyapi.weixin.qq.com/cgi-bin/user/batchdelete?access_token=ACCESS_TOKEN".replace("ACCESS_TOKEN", TokenThread.getToken());
		// The list is serialized by OrgMessageFormatUtil.removeUserListStr; an empty list is not
		// guarded here.
		String postData = OrgMessageFormatUtil.removeUserListStr(useridlist);
		int num = WeixinUtil.getInstance().postMessage(pageurl, postData);
		if(num==0) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Returns null when the request yields nothing. json-lib getJSONArray throws when the userlist
	 * key is missing or not an array, for example on an error response.
	 */
	public JSONArray getUserList(String departmentid) {
		JSONArray jsonArray = null;
		String pageurl = "https://qyapi.weixin.qq.com/cgi-bin/user/simplelist?access_token=ACCESS_TOKEN&department_id=DEPARTMENTID&fetch_child=0&status=0".replace("ACCESS_TOKEN", TokenThread.getToken()).replace("DEPARTMENTID", departmentid);
		JSONObject jsonObject = WeixinUtil.getInstance().request(pageurl, "GET", null);
		if(jsonObject!=null) {
			jsonArray = jsonObject.getJSONArray("userlist");
		}
		return jsonArray;
	}
	
	/**
	 * Returns the department array for this id; initOrg and createSubDeptUser treat null or empty
	 * as not yet created. A response without a department array throws from getJSONArray.
	 */
	public JSONArray getDepartmentList(String departmentid) {
		JSONArray jsonArray = null;
		String pageurl = "https://qyapi.weixin.qq.com/cgi-bin/department/list?access_token=ACCESS_TOKEN&id=DEPTID".replace("ACCESS_TOKEN", TokenThread.getToken()).replace("DEPTID", departmentid);
		JSONObject jsonObject = WeixinUtil.getInstance().request(pageurl, "GET", null);
		if(jsonObject!=null) {
			jsonArray = jsonObject.getJSONArray("department");
		}
		return jsonArray;
	}
	
	
	/**
	 * Builds a two-level menu: three groups holding three, four and four view buttons, each
	 * pointing at an action URL wrapped by WeixinUtil.getRedirectURL.
	 */
	public Menu getWeiXinMenu(){
		//流程办理
		ViewButton btn11 = new ViewButton();
		btn11.setName("\u6d41\u7a0b\u5904\u7406");
		btn11.setType("view");
		// Every sub-button gets its link from getRedirectURL with an action name; the label and
		// "view" type are set directly.
		String todolist = WeixinUtil.getRedirectURL("weixin_processdeskIndex.action");
		btn11.setUrl(todolist);
		//发起中心
		ViewButton btn15 = new ViewButton();
		btn15.setName("\u53d1\u8d77\u4e2d\u5fc3");
		btn15.setType("view");
		String launchUrl = WeixinUtil.getRedirectURL("weixin_processLaunchCenter.action");
		btn15.setUrl(launchUrl);
		//报表中心
		ViewButton btn25 = new ViewButton();
		btn25.setName("\u62a5\u8868\u4e2d\u5fc3");
		String reportUrl = WeixinUtil.getRedirectURL("weixin_reportCenter.action");
		btn25.setType("view");
		btn25.setUrl(reportUrl);
		//信息咨询(信息管理)
		ViewButton btn21 = new ViewButton();
		btn21.setName("\u4fe1\u606f\u54a8\u8be2");
		btn21.setType("view");
		String info = WeixinUtil.getRedirectURL("weixin_cms_index.action");
		btn21.setUrl(info);
		//知识管理
		ViewButton btn22 = new ViewButton();
		btn22.setType("view");
		btn22.setName("\u77e5\u8bc6\u7ba1\u7406");
		String km = WeixinUtil.getRedirectURL("weixin_km_index.action");
		btn22.setUrl(km);
		//内部邮件
		ViewButton btn23 = new ViewButton();
		btn23.setType("view");
		btn23.setName("\u5185\u90e8\u90ae\u4ef6");
		String email = WeixinUtil.getRedirectURL("weixin_mail_index.action");
		btn23.setUrl(email);
		//组织结构
		ViewButton btn24 = new ViewButton();
		btn24.setType("view");
		btn24.setName("\u7ec4\u7ec7\u673a\u6784");
		String org = WeixinUtil.getRedirectURL("weixin_org_index.action");
		btn24.setUrl(org);
		//个人设置
		ViewButton btn31 = new ViewButton();
		btn31.setName("\u4e2a\u4eba\u8bbe\u7f6e");
		String personUrl = WeixinUtil.getRedirectURL("weixin_person_index.action");
		btn31.setType("view");
		btn31.setUrl(personUrl);
		
		//流程委托
		ViewButton btn33 = new ViewButton();
		btn33.setName("\u6d41\u7a0b\u59d4\u6258");
		String entrustUrl = WeixinUtil.getRedirectURL("weixin_entrust_index.action");
		btn33.setType("view");
		btn33.setUrl(entrustUrl);
		//系统消息
		ViewButton btn34 = new ViewButton();
		btn34.setName("\u7cfb\u7edf\u6d88\u606f");
		String sysmsg = WeixinUtil.getRedirectURL("weixin_sysmsg_index.action");
		btn34.setType("view");
		btn34.setUrl(sysmsg);
		
		//帮助
		ViewButton btn32 = new ViewButton();
		btn32.setName("\u4f7f\u7528\u5e2e\u52a9");
		btn32.setType("view");

		String helpUrl = WeixinUtil.getRedirectURL("weixin_help.action");
		btn32.setUrl(helpUrl);

		//顶级菜单
		ComplexButton mainBtn1 = new ComplexButton();
		mainBtn1.setName("\u6211\u7684");
		// The array order is the order of the buttons within each group.
		mainBtn1.setSub_button(new Button[] { btn11, btn15, btn25 });
		ComplexButton mainBtn2 = new ComplexButton();
		mainBtn2.setName("\u534f\u540c\u529e\u516c");
		mainBtn2.setSub_button(new Button[] { btn21, btn22, btn23,btn24 });
		ComplexButton mainBtn3 = new ComplexButton();
		mainBtn3.setName("\u4e2a\u4eba\u4e2d\u5fc3");
		mainBtn3.setSub_button(new Button[] { btn31, btn33, btn34,btn32 });

		Menu menu = new Menu();
		// The top-level array holds only the three groups, so each leaf button is reachable only
		// inside its group.
		menu.setButton(new Button[] { mainBtn1, mainBtn2, mainBtn3 });

		return menu;
		
	}
	
	/**
	 * True only when the DAO update changes at least one row.
	 */
	public boolean updateOrgAccount(String userid, String weixinCode){
		boolean flag = weixinOrgDAO.setWeiXinCode(userid,weixinCode);
		return flag;
	}

	public WeiXinOrgDAO getWeixinOrgDAO() {
		return weixinOrgDAO;
	}
	public void setWeixinOrgDAO(WeiXinOrgDAO weixinOrgDAO) {
		this.weixinOrgDAO = weixinOrgDAO;
	}
	public OrgCompanyDAO getOrgCompanyDAO() {
		return orgCompanyDAO;
	}
	public void setOrgCompanyDAO(OrgCompanyDAO orgCompanyDAO) {
		this.orgCompanyDAO = orgCompanyDAO;
	}
	public OrgDepartmentDAO getOrgDepartmentDAO() {
		return orgDepartmentDAO;
	}
	public void setOrgDepartmentDAO(OrgDepartmentDAO orgDepartmentDAO) {
		this.orgDepartmentDAO = orgDepartmentDAO;
	}
	public OrgUserDAO getOrgUserDAO() {
		return orgUserDAO;
	}
	public void setOrgUserDAO(OrgUserDAO orgUserDAO) {
		this.orgUserDAO = orgUserDAO;
	}
	public OrgRoleDAO getOrgRoleDAO() {
		return orgRoleDAO;
	}
	public void setOrgRoleDAO(OrgRoleDAO orgRoleDAO) {
		this.orgRoleDAO = orgRoleDAO;
	}

	public OrgUserMapDAO getOrgUserMapDAO() {
		return orgUserMapDAO;
	}

	public void setOrgUserMapDAO(OrgUserMapDAO orgUserMapDAO) {
		this.orgUserMapDAO = orgUserMapDAO;
	}
}
