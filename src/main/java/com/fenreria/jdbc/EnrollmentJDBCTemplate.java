/*
 * Lists the users enrolled in one course, found by course UUID, through Spring's JdbcTemplate, and
 * picks one of three SQL dialects by the configured data source type. setDataSource and
 * setDataSourceType must both be called before listEnrollments. That method binds the UUID to the
 * single placeholder and maps each row with EnrollmentMapper. Rows are grouped per user, course
 * role and primary role, and the other role IDs are collapsed into one string column.
 */
package com.fenreria.jdbc;

import com.fenreria.domain.Enrollment;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

// Everything's in a raw PreparedStatement
public class EnrollmentJDBCTemplate {

	/**
	 * Created in setDataSource and null until that call.
	 */
	private JdbcTemplate jdbcTemplateObject;
	/**
	 * Compared with "mssql" and "pgsql", and any other value selects the default query; it must be
	 * non-null because equals is called on it.
	 */
	private String dataSourceType;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplateObject = new JdbcTemplate(dataSource);
	}

	public void setDataSourceType(String dataSourceType){
		this.dataSourceType = dataSourceType;
	}

	/**
	 * The UUID is bound as a parameter and never concatenated into the SQL; if no rows match, the
	 * result is an empty list.
	 */
	public List<Enrollment> listEnrollments(final String courseUuid) {

		PreparedStatementSetter pss = new PreparedStatementSetter() {

			public void setValues(PreparedStatement preparedStatement)
					throws SQLException {

				// Set the parameter in the query
				preparedStatement.setString(1, courseUuid);
			}
		};
		RowMapper<Enrollment> mapper = new EnrollmentMapper();

		// The default query uses LISTAGG ... WITHIN GROUP to join each user's role IDs from
		// user_roles in ascending order with ", "; the left outer joins keep users who have no
		// roles.
		String SQL = "select u.batch_uid, u.email, u.firstname, u.lastname, u.student_id, u.user_id, u.uuid, cu.ROLE \"course_role\", ir1.ROLE_ID \"primary_role\", LISTAGG(to_char(ir2.ROLE_ID), ', ') WITHIN GROUP (ORDER BY ir2.ROLE_ID) \"secondary_roles\" from users u inner join course_users cu on cu.users_pk1 = u.pk1 inner join course_main c on c.pk1 = cu.crsmain_pk1 LEFT OUTER JOIN institution_roles ir1 ON ir1.PK1 = u.INSTITUTION_ROLES_PK1 LEFT OUTER JOIN user_roles ur ON ur.USERS_PK1 = u.PK1 LEFT OUTER JOIN institution_roles ir2 ON ir2.PK1 = ur.INSTITUTION_ROLES_PK1 where c.uuid = ? group by u.batch_uid, u.email, u.firstname, u.lastname, u.student_id, u.user_id, u.uuid, cu.ROLE, ir1.ROLE_ID";
		if (dataSourceType.equals("mssql")) {
			// Here users and course_users are qualified with dbo. FOR XML PATH builds a string
			// with a leading comma, and STUFF(...,1,1,'') removes the first character, so ",A,B"
			// becomes "A,B".
			SQL = "select u.batch_uid, u.email, u.firstname, u.lastname, u.student_id, u.user_id, u.uuid, cu.ROLE \"course_role\", ir1.ROLE_ID \"primary_role\", STUFF(( SELECT  ','+ ROLE_ID FROM institution_roles ir3 WHERE ir1.ROLE_ID = ir3.ROLE_ID FOR XML PATH('')),1 ,1, '')  \"secondary_roles\" from dbo.users u inner join dbo.course_users cu on cu.users_pk1 = u.pk1 inner join course_main c on c.pk1 = cu.crsmain_pk1 LEFT OUTER JOIN institution_roles ir1 ON ir1.PK1 = u.INSTITUTION_ROLES_PK1 LEFT OUTER JOIN user_roles ur ON ur.USERS_PK1 = u.PK1 LEFT OUTER JOIN institution_roles ir2 ON ir2.PK1 = ur.INSTITUTION_ROLES_PK1 where c.uuid = ? group by u.batch_uid, u.email, u.firstname, u.lastname, u.student_id, u.user_id, u.uuid, cu.ROLE, ir1.ROLE_ID";
		}
		else if (dataSourceType.equals("pgsql")) {
			// Uses STRING_AGG with "," over a correlated lookup on the primary role's ROLE_ID;
			// ::text casts ROLE_ID before it is joined.
			SQL = "select u.batch_uid, u.email, u.firstname, u.lastname, u.student_id, u.user_id, u.uuid, cu.ROLE \"course_role\", ir1.ROLE_ID \"primary_role\", (SELECT STRING_AGG(ROLE_ID::text, ',') FROM institution_roles ir3 WHERE ir1.ROLE_ID = ir3.ROLE_ID ORDER BY ir3.ROLE_ID) \"secondary_roles\" from users u inner join course_users cu on cu.users_pk1 = u.pk1 inner join course_main c on c.pk1 = cu.crsmain_pk1 LEFT OUTER JOIN institution_roles ir1 ON ir1.PK1 = u.INSTITUTION_ROLES_PK1 LEFT OUTER JOIN user_roles ur ON ur.USERS_PK1 = u.PK1 LEFT OUTER JOIN institution_roles ir2 ON ir2.PK1 = ur.INSTITUTION_ROLES_PK1 where c.uuid = ? group by u.batch_uid, u.email, u.firstname, u.lastname, u.student_id, u.user_id, u.uuid, cu.ROLE, ir1.ROLE_ID";
		}
		// Runs the statement, calls pss to bind the UUID, then calls mapper once per row.
		List<Enrollment> enrollments = jdbcTemplateObject.query(SQL, pss, mapper);
		return enrollments;
	}
}
