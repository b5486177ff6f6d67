package blackboard.persist.course;

import blackboard.data.course.Course;
import blackboard.db.impl.BbDatabaseDataSource;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's course loader (the host API cannot be had here): reads course_main.
 */
public class CourseDbLoader {

	public static class Default {
		public static CourseDbLoader getInstance() {
			return new CourseDbLoader();
		}
	}

	public Course loadByUuid(String uuid) throws PersistenceException {
		return load("uuid", uuid);
	}

	public Course loadById(Id id) throws PersistenceException {
		return load("pk1", id.getKey());
	}

	private Course load(String column, Object value) throws PersistenceException {
		// A missing course gives a plain PersistenceException in this stub, where the host's
		// loader throws its KeyNotFoundException subclass.
		List<Course> courses = new JdbcTemplate(BbDatabaseDataSource.getDefault()).query(
				"SELECT pk1, course_id, course_name, uuid, batch_uid FROM course_main WHERE " + column + " = ?",
				(rs, rowNum) -> new Course(rs.getLong("pk1"), rs.getString("course_id"),
						rs.getString("course_name"), rs.getString("uuid"), rs.getString("batch_uid")),
				value);
		if (courses.isEmpty()) {
			throw new PersistenceException("No course with " + column + " " + value);
		}
		return courses.get(0);
	}
}
