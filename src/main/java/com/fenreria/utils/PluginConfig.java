/*
 * Holds two lazily loaded, process-wide Properties sets. One is the plugin's editable settings in
 * digi.properties under the Blackboard plugin config directory; the other is the read-only
 * application.properties from the classpath. Getters load on first use and then cache, while
 * updatePluginProperties replaces the cache and rewrites the file. Load and write failures are
 * reported through ErrorNotfier, and loads fall back to empty properties, so missing keys read as
 * "".
 */
package com.fenreria.utils;

import blackboard.platform.plugin.PlugInException;
import blackboard.platform.plugin.PlugInUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.Properties;

public class PluginConfig {

	private static Properties applicationProperties;
	private static Properties pluginProperties;

	public static String getPluginProperty(String key) {
		if (pluginProperties == null) {
			pluginProperties = loadConfigFile(getConfigPath());
		}
		// Missing keys give "" rather than null.
		return pluginProperties.getProperty(key, "");
	}

	public static Properties getPluginProperties() {
		if (pluginProperties == null) {
			pluginProperties = loadConfigFile(getConfigPath());
		}
		return pluginProperties;
	}
	
	/**
	 * Precondition: the plugin properties must already be loaded by a getter or an update, since
	 * the cached field is read directly.
	 */
	public static String getPluginPropertiesAsString()
	{
		StringWriter writer = new StringWriter();
		// hide the shared secrets from the output
		Properties masked = new Properties();
		// Masking is done on a copy, so the cached secrets stay intact.
		masked.putAll(pluginProperties);
		if (masked.containsKey("oauth_consumer_secret")) {
			masked.setProperty("oauth_consumer_secret", "********");
		}
		if (masked.containsKey("api_secret")) {
			masked.setProperty("api_secret", "********");
		}
		// Properties.list writes one key=value per line under a header line, and shortens long
		// values.
		masked.list(new PrintWriter(writer));
		return writer.getBuffer().toString();
	}

	/**
	 * The cache is replaced before writing, so even when the write fails with
	 * UncheckedIOException, later reads see the new values.
	 */
	public static void updatePluginProperties(Properties properties) {
		// cache the properties
		pluginProperties = properties;

		// write to configuration file
		OutputStream file = null;
		try {
			// If getConfigPath fell back to "", opening fails here with FileNotFoundException.
			file = new FileOutputStream(getConfigPath());
			properties.store(file, null);
		} catch (FileNotFoundException fnfe) {
			ErrorNotfier.send(fnfe);
			throw new UncheckedIOException(fnfe);
		} catch (IOException ioe) {
			ErrorNotfier.send(ioe);
			throw new UncheckedIOException(ioe);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					ErrorNotfier.send(e);
				}
			}
		}
	}

	public static String getAppProperty(String key) {
		if (applicationProperties == null) {
			applicationProperties = loadConfigFile(Thread.currentThread()
					.getContextClassLoader()
					.getResourceAsStream("application.properties"));
		}
		String value = applicationProperties.getProperty(key);
		// Same convention as the plugin properties: a missing key reads as "".
		return value == null ? "" : value;
	}

	public static String getExtraInfoName() {
		return getAppProperty("manifestVendorName") + "-lti-info";
	}

	public static String getVersion() {
		return getAppProperty("version");
	}

	public static String getBaseURL() {
		return PlugInUtil.getUri("Digi",
				getAppProperty("manifestVendorName"), "");
	}

	public static String getConfigPath() {
		try {
			File directory = PlugInUtil.getConfigDirectory("Digi",
					getAppProperty("manifestVendorName"));
			String filePath = directory.getAbsolutePath() + File.separator
					+ "digi.properties";
			// A missing file is reported, but the path is still returned, so loading goes on to
			// fail and fall back to empty properties.
			if (!new File(filePath).exists()) {
				ErrorNotfier.send("plugin properties file not found: "
						+ filePath);
			}

			return filePath;
		} catch (PlugInException pe) {
			ErrorNotfier.send(pe);
		}
		// Returned when the plugin config directory cannot be resolved.
		return "";
	}

	private static Properties loadConfigFile(String path) {
		try {
			InputStream file = new FileInputStream(path);
			// An empty file is only reported; loading continues and yields empty properties.
			if (file.available() == 0) {
				ErrorNotfier.send("empty configuration file found: " + path);
			}
			// The stream overload closes the file after reading it.
			return loadConfigFile(file);
		} catch (FileNotFoundException fnfe) {
			ErrorNotfier.send(fnfe);
		} catch (IOException ioe) {
			ErrorNotfier.send(ioe);
		}
		return new Properties();
	}

	private static Properties loadConfigFile(InputStream file) {
		Properties props = new Properties();
		try {
			// A read error is reported, and whatever was parsed before it is still returned.
			props.load(file);
		} catch (IOException ioe) {
			ErrorNotfier.send(ioe);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					ErrorNotfier.send(e);
				}
			}
		}
		return props;
	}
}
