<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>知识库</title></head>
<body>
<div><s:property value="path" escapeHtml="false"/></div>
<ul data-role="listview">
<s:property value="html" escapeHtml="false"/>
</ul>
</body>
</html>
