<%@ page session="false" import="com.fenreria.utils.LTILauncher" %><% LTILauncher.launch(request, response); %>
