/*
 * Test helper that writes course, user and enrollment rows straight into the host database through
 * one shared JdbcTemplate. course and user each return the random uuid of the new row, and enroll
 * needs both uuids to find its rows, so it must be called after them.
 */
package com.fenreria;

import blackboard.db.impl.BbDatabaseDataSource;

import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Adds the host rows a test needs to the stand-in database, under names no other run has used.
 */
public class HostRows {

	public static final JdbcTemplate HOST = new JdbcTemplate(BbDatabaseDataSource.getDefault());

	public static String uuid() {
		// 32 lowercase hex characters: a random UUID with its four dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String course(String batchUid) {
		String uuid = uuid();
		HOST.update("INSERT INTO course_main (course_id, course_name, uuid, batch_uid) VALUES (?, ?, ?, ?)",
				uuid, "Course " + batchUid, uuid, batchUid);
		return uuid;
	}

	public static String user(String roleId, String... secondaryRoleIds) {
		String uuid = uuid();
		// INSERT with SELECT takes the role's pk1 from institution_roles; an unknown roleId
		// matches no row, so nothing is inserted, yet the uuid is still returned.
		HOST.update("INSERT INTO users (user_id, uuid, batch_uid, student_id, firstname, lastname, email, institution_roles_pk1)"
				+ " SELECT ?, ?, ?, ?, 'Ann', 'Lee', 'ann@example.edu', pk1 FROM institution_roles WHERE role_id = ?",
				"user" + uuid, uuid, "batch" + uuid, "sid" + uuid, roleId);
		for (String secondary : secondaryRoleIds) {
			// Each extra role adds one user_roles row that links the new user to that role.
			HOST.update("INSERT INTO user_roles (users_pk1, institution_roles_pk1) SELECT u.pk1, r.pk1"
					+ " FROM users u, institution_roles r WHERE u.uuid = ? AND r.role_id = ?", uuid, secondary);
		}
		return uuid;
	}

	public static void enroll(String courseUuid, String userUuid, String role) {
		// If either uuid matches nothing, the SELECT gives no row and nothing is inserted, with no
		// error raised.
		HOST.update("INSERT INTO course_users (crsmain_pk1, users_pk1, role) SELECT c.pk1, u.pk1, ?"
				+ " FROM course_main c, users u WHERE c.uuid = ? AND u.uuid = ?", role, courseUuid, userUuid);
	}
}
