<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>结束会签</title></head>
<body>
<h3>结束会签</h3>
<form action="weixin_signs_finish.action" method="post">
<input type="hidden" name="actDefId" value="<s:property value="actDefId"/>"/>
<input type="hidden" name="actStepDefId" value="<s:property value="actStepDefId"/>"/>
<input type="hidden" name="taskId" value="<s:property value="taskId"/>"/>
<input type="hidden" name="instanceId" value="<s:property value="instanceId"/>"/>
<input type="hidden" name="excutionId" value="<s:property value="excutionId"/>"/>
<p>结束后未签署的会签人不再签署。</p>
<input type="submit" value="结束会签"/>
</form>
</body>
</html>
