/*
 * Carries the same user fields as Enrollment, but keeps roles as a list instead of separate
 * primary and secondary columns. ChangedEnrollmentsResponse holds a list of these as its adds.
 */
package com.fenreria.domain;

import java.util.List;

public class EnrollmentRoles {

	String batch_uid;
	String email;
	String firstname;
	String lastname;
	String student_id;
	String user_id;
	String uuid;
	String course_role;
	List<String> roles;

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
	 * Unlike Enrollment, these accessors keep the underscore, so the bean property is named
	 * course_role.
	 */
	public void setCourse_role(String course_role) {
		this.course_role = course_role;
	}
	
	/**
	 * The parameter is a raw List, so element types are not checked when the list is stored in the
	 * List<String> field.
	 */
	public void setRoles(List roles) {
		this.roles = roles;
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
	
	public String getCourse_role() {
		return course_role;
	}

	public List getRoles() {
		return roles;
	}
}
