<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>个人中心</title></head>
<body>
<h3>个人中心</h3>
<img src="<s:property value="userImgPath"/>" data-exists="<s:property value="isUserImageExists"/>" width="64" height="64"/>
<p><s:property value="model.username"/> (<s:property value="model.userid"/>)</p>
<ul>
<li>手机：<s:property value="model.mobile"/></li>
<li>邮箱：<s:property value="model.email"/></li>
<li>办公电话：<s:property value="model.officetel"/></li>
<li>QQ/MSN：<s:property value="model.qqmsn"/></li>
<li>工作状态：<s:property value="model.workStatus"/></li>
<li>个人简介：<s:property value="model.selfdesc"/></li>
</ul>
<p><a href="weixin_person_config.action">系统设置</a> | <a href="weixin_person_account.action">我的账号</a></p>
</body>
</html>
