package blackboard.platform.config;

import java.io.File;
import java.util.Properties;

/**
 * Stand-in for the host's configuration service (the host API cannot be had here): the host's
 * settings are the Java system properties, set by pom.xml for Jetty and for the tests
 * (bbconfig.database.identifier, and bbconfig.data.dir for where the host keeps its files).
 */
public class ConfigurationServiceFactory {

	private static final ConfigurationServiceFactory INSTANCE = new ConfigurationServiceFactory();

	public static ConfigurationServiceFactory getInstance() {
		return INSTANCE;
	}

	public Properties getBbProperties() {
		return System.getProperties();
	}

	public File getDataDirectory() {
		return new File(getBbProperties().getProperty("bbconfig.data.dir", "bb-data"));
	}
}
