<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>会签状态</title></head>
<body>
<h3>会签状态</h3>
<div><s:property value="listHtml" escapeHtml="false"/></div>
</body>
</html>
