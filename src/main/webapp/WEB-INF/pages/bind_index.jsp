<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>账号绑定</title></head>
<body>
<h3>绑定系统账号</h3>
<form method="post" action="<s:property value="url"/>weixin_org_bind.action">
<input type="hidden" name="weixinCode" value="<s:property value="weixinCode"/>"/>
<p>账号：<input name="userid"/></p>
<p>口令：<input type="password" name="password"/></p>
<p><button type="submit">绑定</button></p>
</form>
<p>系统地址：<s:property value="url"/></p>
</body>
</html>
