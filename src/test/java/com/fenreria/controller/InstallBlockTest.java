/*
 * Tests the install flow against the test host. init writes a default config file that holds a
 * fresh csrf token. A POST carrying that token installs the settings and spends the token. A
 * database file that cannot be opened is skipped during discovery. Both tests use the one config
 * file on disk, which the class setup deletes first so that init starts from nothing.
 */
package com.fenreria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.platform.config.ConfigurationServiceFactory;

import com.fenreria.utils.DatabaseDiscovery;
import com.fenreria.utils.Installer;
import com.fenreria.utils.PluginConfig;
import com.fenreria.utils.Security;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class InstallBlockTest {

	/**
	 * Path from PluginConfig.getConfigPath; the setup deletes it and stored() reads it.
	 */
	private static File configFile;

	@BeforeClass
	public static void emptyConfigDirectory() {
		configFile = new File(PluginConfig.getConfigPath());
		// Without this, init could find a config left by an earlier run instead of writing
		// defaults; delete returns false, without an error, when there is no file.
		configFile.delete();
	}

	/**
	 * The config page's POST with every field Installer.install reads.
	 */
	public static MockHttpServletRequest configPost(String csrf, String apiKey, String apiSecret) {
		// RestApiTest and LTILauncherTest reuse this form, so its api key, api secret and oauth
		// consumer pair are the credentials those tests log in and sign with.
		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/admin/config.jsp");
		post.addParameter("csrf", csrf);
		post.addParameter("setup_url", "http://localhost/setup");
		post.addParameter("parent_script_src", "http://localhost/parent.js");
		post.addParameter("global_lti_endpoint", "http://localhost/global");
		post.addParameter("lti_endpoint", "http://localhost/lti");
		post.addParameter("oauth_consumer_key", "consumer");
		post.addParameter("oauth_consumer_secret", "consumer secret");
		post.addParameter("api_key", apiKey);
		post.addParameter("api_secret", apiSecret);
		post.addParameter("return_url", "http://localhost/done");
		return post;
	}

	/**
	 * Loads the file again on each call, so each assertion sees what is on disk at that moment.
	 */
	private static Properties stored() throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(configFile)) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	public void startWritesDefaultsThenOnePostWithTheCsrfInstalls() throws Exception {
		new InstallBlock().init();

		Properties defaults = stored();
		assertEquals(PluginConfig.getVersion(), defaults.getProperty("version"));
		assertEquals("BBLEARN", defaults.getProperty("database_name"));
		assertEquals("oracle", defaults.getProperty("database_type"));
		// Until install runs, the api key is empty.
		assertEquals("", defaults.getProperty("api_key"));
		String csrf = defaults.getProperty("csrf");
		assertTrue(csrf.length() > 0);

		// A wrong token must be refused and must leave the file unchanged, with api_key still
		// empty.
		MockHttpServletRequest wrong = configPost("not the csrf", "tool", "typed secret");
		assertFalse(Installer.isRequestValidPost(wrong));
		assertEquals("", stored().getProperty("api_key"));

		MockHttpServletRequest post = configPost(csrf, "tool", "typed secret");
		assertTrue(Installer.isRequestValidPost(post));
		MockHttpServletResponse response = new MockHttpServletResponse();
		Installer.install(post, response);

		Properties installed = stored();
		assertEquals("http://localhost/done", response.getRedirectedUrl());
		assertEquals("tool", installed.getProperty("api_key"));
		// The secret is stored as its SHA-256 hex and not as typed.
		assertEquals(Security.hashSecret("typed secret"), installed.getProperty("api_secret"));
		assertEquals("http://localhost/lti", installed.getProperty("lti_endpoint"));
		// install blanks the stored token.
		assertEquals("", installed.getProperty("csrf"));
		assertTrue(Installer.isCurrentVersionInstalled());
		// the old csrf is spent
		assertFalse(Installer.isRequestValidPost(configPost(csrf, "other", "other")));
	}

	@Test
	public void discoveryGoesOnWhenTheConfiguredDatabaseCannotBeOpened() throws Exception {
		// Writes a text file with an H2 database name into the data directory where
		// BbDatabaseDataSource looks for databases.
		File data = ConfigurationServiceFactory.getInstance().getDataDirectory();
		data.mkdirs();
		Files.write(new File(data, "UNREADABLE.mv.db").toPath(), "not a database".getBytes());
		// The system property is global to the JVM and later tests open the default database
		// through it, so the finally block sets it back to BBLEARN.
		System.setProperty("bbconfig.database.identifier", "UNREADABLE");
		try {
			DatabaseDiscovery discovery = new DatabaseDiscovery();
			// Discovery must fall back to BBLEARN and oracle instead of throwing.
			assertEquals("BBLEARN", discovery.discoverDatabaseName());
			assertEquals("oracle", discovery.getDatabaseType());
		} finally {
			System.setProperty("bbconfig.database.identifier", "BBLEARN");
		}
	}
}
