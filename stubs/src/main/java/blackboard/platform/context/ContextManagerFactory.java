package blackboard.platform.context;

/**
 * Stand-in for the host's context manager factory (the host API cannot be had here).
 */
public class ContextManagerFactory {

	private static final ContextManager INSTANCE = new ContextManager();

	public static ContextManager getInstance() {
		return INSTANCE;
	}
}
