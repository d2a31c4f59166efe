<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>我的账号</title></head>
<body>
<h3>我的账号</h3>
<img src="<s:property value="userImgPath"/>" data-exists="<s:property value="isUserImageExists"/>" width="64" height="64"/>
<p><s:property value="model.username"/> (<s:property value="model.userid"/>)</p>
<p>所在部门：<s:property value="model.departmentid"/></p>
<p><a href="weixin_person_rebind.action">重新绑定</a></p>
</body>
</html>
