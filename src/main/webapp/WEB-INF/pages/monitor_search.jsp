<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>流程监控</title></head>
<body>
<h3>流程监控查询</h3>
<s:if test="searchlist == null || searchlist.isEmpty()"><p>未找到流程任务</p></s:if>
<s:else>
<table>
<tr><th>标题</th><th>当前节点</th><th>办理人</th><th>发起人</th><th>实例</th></tr>
<s:iterator value="searchlist">
<tr><td><s:property value="title" escapeHtml="false"/></td><td><s:property value="stepName" escapeHtml="false"/></td><td><s:property value="assignee" escapeHtml="false"/></td><td><s:property value="owner"/></td><td><s:property value="instanceId"/> / <s:property value="taskId"/></td></tr>
</s:iterator>
</table>
</s:else>
</body>
</html>
