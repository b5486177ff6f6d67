package blackboard.persist.course;

import blackboard.data.course.CourseMembership;
import blackboard.db.impl.BbDatabaseDataSource;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's enrollment loader (the host API cannot be had here): reads course_users.
 */
public class CourseMembershipDbLoader {

	public static class Default {
		public static CourseMembershipDbLoader getInstance() {
			return new CourseMembershipDbLoader();
		}
	}

	public CourseMembership loadByCourseAndUserId(Id courseId, Id userId) throws PersistenceException {
		List<CourseMembership> memberships = new JdbcTemplate(BbDatabaseDataSource.getDefault()).query(
				"SELECT pk1, role FROM course_users WHERE crsmain_pk1 = ? AND users_pk1 = ?",
				(rs, rowNum) -> new CourseMembership(rs.getLong("pk1"), rs.getString("role")),
				courseId.getKey(), userId.getKey());
		// A missing enrollment gives a plain PersistenceException here, where the host's loader
		// throws its KeyNotFoundException subclass.
		if (memberships.isEmpty()) {
			throw new PersistenceException("User " + userId.toExternalString() + " is not enrolled in course " + courseId.toExternalString());
		}
		return memberships.get(0);
	}
}
