/*
 * Turns one result row of the enrollment query into an Enrollment, reading each column by its
 * label rather than its position.
 */
package com.fenreria.jdbc;

import com.fenreria.domain.Enrollment;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// simple list of object attributes from SQL query
// should sync up with Enrollment object
public class EnrollmentMapper implements RowMapper<Enrollment> {

	@Override
	public Enrollment mapRow(ResultSet rs, int rowNum) throws SQLException {

		Enrollment enrollment = new Enrollment();
		enrollment.setBatch_uid(rs.getString("batch_uid"));
		enrollment.setEmail(rs.getString("email"));
		enrollment.setFirstname(rs.getString("firstname"));
		enrollment.setLastname(rs.getString("lastname"));
		enrollment.setStudent_id(rs.getString("student_id"));
		enrollment.setUser_id(rs.getString("user_id"));
		enrollment.setUuid(rs.getString("uuid"));
		// course_role and primary_role are aliases given in the SQL, not table column names, so
		// they must stay in step with the query text.
		enrollment.setCourseRole(rs.getString("course_role"));
		enrollment.setPrimaryRole(rs.getString("primary_role"));
		// Every query variant uses the plural alias secondary_roles while the setter is singular;
		// renaming that alias in the SQL would break this lookup.
		enrollment.setSecondaryRole(rs.getString("secondary_roles"));
		return enrollment;
	}
}
