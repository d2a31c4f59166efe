<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>会签</title></head>
<body>
<h3>发起会签</h3>
<form action="weixin_signs_send.action" method="post">
<input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
<input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId"/>"/>
<input type="hidden" name="taskId" value="<s:property value="taskId"/>"/>
<input type="hidden" name="instanceId" value="<s:property value="instanceId"/>"/>
<input type="hidden" name="excutionId" value="<s:property value="excutionId"/>"/>
<div id="userTree" data-fixed="<s:property value="fixed"/>" data-url="weixin_signs_showUserJson.action?actDefId=<s:property value="actDefId"/>&actStepDefId=<s:property value="actStepDefId"/>&prcDefId=<s:property value="prcDefId"/>"></div>
<p>会签人：<input type="text" name="userlist"/></p>
<p><s:iterator value="remindTypeList"><label><input type="checkbox" name="remindType" value="<s:property value="key"/>"/><s:property value="value"/></label> </s:iterator></p>
<input type="submit" value="发送"/>
</form>
</body>
</html>
