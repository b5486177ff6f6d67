package blackboard.persist;

/**
 * Stand-in for the host's PersistenceException (the host API cannot be had here).
 */
public class PersistenceException extends Exception {

	public PersistenceException(String message) {
		super(message);
	}
}
