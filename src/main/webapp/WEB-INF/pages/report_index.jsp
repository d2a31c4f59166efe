<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>报表中心</title></head>
<body>
<h3>报表中心</h3>
<s:property value="html" escapeHtml="false"/>
</body>
</html>
