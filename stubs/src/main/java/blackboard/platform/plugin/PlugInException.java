package blackboard.platform.plugin;

/**
 * Stand-in for the host's PlugInException (the host API cannot be had here).
 */
public class PlugInException extends Exception {

	public PlugInException(String message) {
		super(message);
	}
}
