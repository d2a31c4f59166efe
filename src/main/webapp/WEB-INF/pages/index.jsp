<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title><s:property value="systemTitle"/></title>
<s:property value="initWeiXinScript" escapeHtml="false"/>
</head>
<body>
<h3><s:property value="systemTitle"/></h3>
<p><s:property value="subTitle"/></p>
<p>待办事宜：<span id="todoNum"><s:property value="todoNum"/></span></p>
<p><a href="weixin_person_index.action">个人中心</a></p>
</body>
</html>
