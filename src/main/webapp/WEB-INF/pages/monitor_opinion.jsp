<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>审批意见</title></head>
<body>
<h3>审批意见</h3>
<div><s:property value="opinionList" escapeHtml="false"/></div>
</body>
</html>
