package blackboard.persist;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host's Id (the host API cannot be had here): a row key of one data type,
 * written as the external string "_N_1".
 */
public class Id {

	private static final Pattern EXTERNAL = Pattern.compile("_(\\d+)_1|(\\d+)");

	private final DataType dataType;
	private final long key;

	public Id(DataType dataType, long key) {
		this.dataType = dataType;
		this.key = key;
	}

	/**
	 * Takes "_N_1" or a plain "N"; anything else is refused.
	 */
	public static Id generateId(DataType dataType, String id) throws PersistenceException {
		Matcher m = EXTERNAL.matcher(id == null ? "" : id);
		if (!m.matches()) {
			throw new PersistenceException("Invalid id: " + id);
		}
		return new Id(dataType, Long.parseLong(m.group(1) != null ? m.group(1) : m.group(2)));
	}

	public long getKey() {
		return key;
	}

	public String toExternalString() {
		return "_" + key + "_1";
	}

	public String getExternalString() {
		return toExternalString();
	}
}
