package blackboard.persist;

/**
 * Stand-in for the host's DataType (the host API cannot be had here): names the kind of object an
 * Id points at.
 */
public class DataType {

	private final Class<?> type;

	public DataType(Class<?> type) {
		this.type = type;
	}
}
