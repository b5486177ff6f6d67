<%@ page session="false" import="com.fenreria.utils.LTILauncher, com.fenreria.utils.PluginConfig, org.springframework.web.util.HtmlUtils" %><!DOCTYPE html>
<html>
<head><script src="<%= HtmlUtils.htmlEscape(PluginConfig.getPluginProperty("parent_script_src")) %>"></script></head>
<body style="margin:0">
<iframe name="<%= HtmlUtils.htmlEscape(LTILauncher.getFrameName(request)) %>" src="<%= HtmlUtils.htmlEscape(LTILauncher.getFrameSrc(request)) %>" style="border:0;width:100%;height:100vh"></iframe>
</body>
</html>
