<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>设置</title></head>
<body>
<h3>设置</h3>
<ul>
<li><a href="weixin_person_index.action">个人中心</a></li>
<li><a href="weixin_person_config.action">系统设置</a></li>
<li><a href="weixin_person_account.action">我的账号</a></li>
</ul>
</body>
</html>
