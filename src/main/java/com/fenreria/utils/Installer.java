/*
 * Guards and performs the plugin's setup step using the shared PluginConfig properties.
 * isCurrentVersionInstalled tells whether the stored version matches the packaged one and a setup
 * URL is stored. isRequestValidPost checks a request against the stored csrf token. install copies
 * the posted settings into the properties, saves them, reports the change and redirects. Because
 * install blanks the token, a second post with the same token then fails isRequestValidPost.
 */
package com.fenreria.utils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Installer {

	/**
	 * getPluginProperty returns "" for missing keys, so the null checks never trip; an empty
	 * setup_url is what marks an incomplete install.
	 */
	public static boolean isCurrentVersionInstalled() {
		String version = PluginConfig.getPluginProperty("version");
		String setup_url = PluginConfig.getPluginProperty("setup_url");
		return (version != null && version.equals(PluginConfig.getVersion())
				&& setup_url != null && setup_url.length() > 0);
	}

	public static boolean isRequestValidPost(HttpServletRequest request) {
		String csrf = PluginConfig.getPluginProperty("csrf");
		if (csrf.length() == 0) {
			ErrorNotfier
					.send("found an empty csrf value which is in most cases unexpected. plugin config:\n\n"
							+ PluginConfig.getPluginPropertiesAsString());
		}
		// An empty stored token never matches, even against an empty posted value; a missing csrf
		// parameter also fails because equals(null) is false.
		return (csrf.length() != 0 && request.getMethod().equals("POST") && csrf
				.equals(request.getParameter("csrf")));
	}

	public static void install(HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			NoSuchAlgorithmException {
		// load the configuration
		Properties pluginProperties = PluginConfig.getPluginProperties();

		// update the properties based on the post request
		pluginProperties.setProperty("parent_script_src",
				request.getParameter("parent_script_src"));
		pluginProperties.setProperty("global_lti_endpoint",
				request.getParameter("global_lti_endpoint"));
		pluginProperties.setProperty("lti_endpoint",
				request.getParameter("lti_endpoint"));
		pluginProperties.setProperty("oauth_consumer_key",
				request.getParameter("oauth_consumer_key"));
		pluginProperties.setProperty("oauth_consumer_secret",
				request.getParameter("oauth_consumer_secret"));
		pluginProperties.setProperty("api_key", request.getParameter("api_key"));
		// Only a hash of the API secret is stored; every other value is stored exactly as posted.
		pluginProperties.setProperty("api_secret",
				Security.hashSecret(request.getParameter("api_secret")));
		// Clearing the token means a new csrf value must be stored before another install post is
		// accepted.
		pluginProperties.setProperty("csrf", "");
		pluginProperties.setProperty("setup_url",
				request.getParameter("setup_url"));
		// The setProperty calls above already changed the cached object returned by
		// getPluginProperties; this call writes it to disk. A null parameter makes setProperty
		// throw NullPointerException, leaving the cache partly updated.
		PluginConfig.updatePluginProperties(pluginProperties);

		// log an info message
		String message = "plugin properties updated: "
				+ PluginConfig.getPluginPropertiesAsString();
		// The message text comes from getPluginPropertiesAsString, which masks both secrets.
		ErrorNotfier.send(message);

		// redirect to the supplied return url
		response.sendRedirect(request.getParameter("return_url"));
	}

}
