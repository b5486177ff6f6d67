package blackboard.platform.plugin;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.File;

/**
 * Stand-in for the host's PlugInUtil (the host API cannot be had here): where a plug-in is served
 * and where it keeps its configuration.
 */
public class PlugInUtil {

	/**
	 * The plug-in's web path, /webapps/vendor-handle-identifier/path; Jetty serves the app there.
	 */
	public static String getUri(String vendorId, String handle, String path) {
		String identifier = ConfigurationServiceFactory.getInstance().getBbProperties()
				.getProperty("bbconfig.database.identifier");
		return "/webapps/" + vendorId + "-" + handle + "-" + identifier + "/" + path;
	}

	/**
	 * A folder of the plug-in's own under the host's data folder, made when missing.
	 */
	public static File getConfigDirectory(String vendorId, String handle) throws PlugInException {
		File directory = new File(ConfigurationServiceFactory.getInstance().getDataDirectory(),
				"plugins" + File.separator + vendorId + "-" + handle + File.separator + "config");
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new PlugInException("Could not create " + directory);
		}
		return directory;
	}
}
