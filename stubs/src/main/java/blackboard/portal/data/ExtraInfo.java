package blackboard.portal.data;

import java.util.Properties;

/**
 * Stand-in for the host's ExtraInfo (the host API cannot be had here): named string values.
 */
public class ExtraInfo {

	private final Properties values;

	public ExtraInfo(Properties values) {
		this.values = values;
	}

	public String getValue(String key) {
		return values.getProperty(key);
	}

	public void setValue(String key, String value) {
		values.setProperty(key, value);
	}

	public Properties getValues() {
		return values;
	}
}
