package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/**
 * Stand-in for the host's CourseMembership (the host API cannot be had here): one row of
 * course_users, with its one-letter course role.
 */
public class CourseMembership {

	public static final DataType DATA_TYPE = new DataType(CourseMembership.class);

	private Id id;
	private String role;

	public CourseMembership(long pk1, String role) {
		this.id = new Id(DATA_TYPE, pk1);
		this.role = role;
	}

	public Id getId() { return id; }

	public String getRole() { return role; }
}
