<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>跟踪记录</title></head>
<body>
<h3>跟踪记录</h3>
<div><s:property value="offlineList" escapeHtml="false"/></div>
</body>
</html>
