<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>系统设置</title></head>
<body>
<h3>系统设置</h3>
<img src="<s:property value="userImgPath"/>" data-exists="<s:property value="isUserImageExists"/>" width="64" height="64"/>
<p><s:property value="model.username"/> (<s:property value="model.userid"/>)</p>
<form action="weixin_person_doConfig.action" method="post">
<p>手机 <input name="model.mobile" value="<s:property value="model.mobile"/>"/></p>
<p>邮箱 <input name="model.email" value="<s:property value="model.email"/>"/></p>
<p>办公电话 <input name="model.officetel" value="<s:property value="model.officetel"/>"/></p>
<p>QQ/MSN <input name="model.qqmsn" value="<s:property value="model.qqmsn"/>"/></p>
<p>工作状态 <input name="model.workStatus" value="<s:property value="model.workStatus"/>"/></p>
<p>个人简介 <textarea name="model.selfdesc"><s:property value="model.selfdesc"/></textarea></p>
<p><input type="submit" value="保存"/></p>
</form>
</body>
</html>
