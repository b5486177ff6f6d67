package blackboard.portal.data;

/**
 * Stand-in for the host's PortalExtraInfo (the host API cannot be had here): the extra info kept
 * under one name.
 */
public class PortalExtraInfo {

	private final String name;
	private final ExtraInfo extraInfo;

	public PortalExtraInfo(String name, ExtraInfo extraInfo) {
		this.name = name;
		this.extraInfo = extraInfo;
	}

	public String getName() {
		return name;
	}

	public ExtraInfo getExtraInfo() {
		return extraInfo;
	}
}
