<%@ page session="false" import="com.fenreria.utils.Installer, com.fenreria.utils.PluginConfig" %><%
	// a POST carrying the current csrf installs the settings and redirects to return_url
	if (Installer.isRequestValidPost(request)) {
		Installer.install(request, response);
		return;
	}
%><!DOCTYPE html>
<html>
<head><title>Plug-in settings</title></head>
<body>
<h1>Plug-in settings</h1>
<form method="post" action="config.jsp">
	<input type="hidden" name="csrf" value="<%= PluginConfig.getPluginProperty("csrf") %>">
	<p><label>Setup URL <input name="setup_url"></label></p>
	<p><label>Parent script src <input name="parent_script_src"></label></p>
	<p><label>Global LTI endpoint <input name="global_lti_endpoint"></label></p>
	<p><label>LTI endpoint <input name="lti_endpoint"></label></p>
	<p><label>OAuth consumer key <input name="oauth_consumer_key"></label></p>
	<p><label>OAuth consumer secret <input type="password" name="oauth_consumer_secret"></label></p>
	<p><label>API key <input name="api_key"></label></p>
	<p><label>API secret <input type="password" name="api_secret"></label></p>
	<p><label>Return URL <input name="return_url"></label></p>
	<p><input type="submit" value="Save"></p>
</form>
</body>
</html>
