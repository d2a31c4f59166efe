<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title><s:property value="kmDoc.title"/></title></head>
<body>
<div><s:property value="path" escapeHtml="false"/></div>
<s:if test="kmDoc != null">
<h3><s:property value="kmDoc.title"/></h3>
<p><s:property value="createUser"/> <s:date name="kmDoc.createDate" format="yyyy-MM-dd HH:mm"/></p>
<div><s:property value="kmDoc.content"/></div>
</s:if>
</body>
</html>
