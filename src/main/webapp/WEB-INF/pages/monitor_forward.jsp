<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>管理员移交</title></head>
<body>
<s:if test="actDefId == null"><p>未找到任务</p></s:if>
<s:else>
<h3><s:property value="action"/></h3>
<form method="post">
<input type="hidden" name="taskId" value="<s:property value="taskId"/>"/>
<input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
<input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId"/>"/>
<input type="hidden" name="instanceId" value="<s:property value="instanceId"/>"/>
<input type="hidden" name="excutionId" value="<s:property value="excutionId"/>"/>
<p>当前办理人：<s:property value="currentUser"/></p>
<p>移交给：<input type="text" name="userId"/></p>
</form>
</s:else>
</body>
</html>
