/*
 * A plain mutable bean for one user's enrollment in a course, with user details and role fields.
 * EnrollmentMapper fills it one column at a time from the enrollment query.
 */
package com.fenreria.domain;

public class Enrollment {

	String batch_uid;
	String email;
	String firstname;
	String lastname;
	String student_id;
	String user_id;
	String uuid;
	String course_role;
	/**
	 * Comes from the primary_role column, the ROLE_ID of the user's institution role; it is null
	 * when the user has none, because the query reaches it through a left outer join.
	 */
	String primary_role;
	/**
	 * Holds all secondary roles as one joined string, not a list; the separator depends on the
	 * query dialect, for example "A, B" from the default query but "A,B" from the others.
	 */
	String secondary_role;

	public void setBatch_uid(String batch_uid) {
		this.batch_uid = batch_uid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * The role accessors use camel-case names while the other fields keep underscores, so bean
	 * property binding sees courseRole, primaryRole and secondaryRole.
	 */
	public void setCourseRole(String course_role) {
		this.course_role = course_role;
	}

	public void setPrimaryRole(String primary_role) {
		this.primary_role = primary_role;
	}

	public void setSecondaryRole(String secondary_role) {
		this.secondary_role = secondary_role;
	}

	public String getBatch_uid() {
		return batch_uid;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUuid() {
		return uuid;
	}
	
	public String getCourseRole() {
		return course_role;
	}

	public String getPrimaryRole() {
		return primary_role;
	}

	public String getSecondaryRole() {
		return secondary_role;
	}
}
