<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>添加跟踪记录</title></head>
<body>
<h3>添加跟踪记录</h3>
<form action="weixin_offline_save.action" method="post">
<input type="hidden" name="model.actDefId" value="<s:property value="model.actDefId"/>"/>
<input type="hidden" name="model.actStepId" value="<s:property value="model.actStepId"/>"/>
<input type="hidden" name="model.executionid" value="<s:property value="model.executionid"/>"/>
<input type="hidden" name="model.instanceid" value="<s:property value="model.instanceid"/>"/>
<input type="hidden" name="model.taskid" value="<s:property value="model.taskid"/>"/>
<input type="hidden" name="olids" id="olids"/>
<div id="olTree" data-url="weixin_offline_showJSON.action?actDefId=<s:property value="actDefId"/>&actStepDefId=<s:property value="actStepDefId"/>&taskId=<s:property value="taskId"/>&instanceId=<s:property value="instanceId"/>&excutionId=<s:property value="excutionId"/>"></div>
<p>备注：<textarea name="model.memo"></textarea></p>
<input type="submit" value="保存"/>
</form>
</body>
</html>
