package blackboard.portal.servlet;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.portal.data.ExtraInfo;
import blackboard.portal.data.PortalExtraInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the host's PortalUtil (the host API cannot be had here): keeps each PortalExtraInfo
 * by name, as a properties file in the host's data folder.
 */
public class PortalUtil {

	/**
	 * moduleId and userId are ignored in this stub, so every module and user asking for the same
	 * name share one file, where the host keeps extra info per module and user.
	 */
	public static PortalExtraInfo loadPortalExtraInfo(Id moduleId, Id userId, String name) throws PersistenceException {
		Properties values = new Properties();
		File file = file(name);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				throw new PersistenceException("Could not read " + file + ": " + e.getMessage());
			}
		}
		return new PortalExtraInfo(name, new ExtraInfo(values));
	}

	public static void savePortalExtraInfo(PortalExtraInfo portalExtraInfo) throws PersistenceException {
		File file = file(portalExtraInfo.getName());
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			portalExtraInfo.getExtraInfo().getValues().store(out, null);
		} catch (IOException e) {
			throw new PersistenceException("Could not write " + file + ": " + e.getMessage());
		}
	}

	private static File file(String name) {
		return new File(ConfigurationServiceFactory.getInstance().getDataDirectory(), "portal" + File.separator + name + ".properties");
	}
}
