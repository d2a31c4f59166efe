<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>管理员跳转</title></head>
<body>
<s:if test="actDefId == null"><p>未找到任务</p></s:if>
<s:else>
<h3><s:property value="action"/></h3>
<p>当前办理人：<s:property value="currentUser"/>，当前节点：<s:property value="actStepDefId"/></p>
<p>实例：<s:property value="instanceId"/>，执行：<s:property value="excutionId"/></p>
<ul>
<s:iterator value="targetList">
<li><label><input type="radio" name="targetStepId" value="<s:property value="['targetStepId']"/>"/><s:property value="['targetStepName']"/></label></li>
</s:iterator>
</ul>
</s:else>
</body>
</html>
