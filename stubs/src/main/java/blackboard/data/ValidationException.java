package blackboard.data;

/**
 * Stand-in for the host's ValidationException (the host API cannot be had here).
 */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
