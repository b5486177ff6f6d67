/*
 * A mutable bean that carries one course UUID and a list of user UUIDs; the setter keeps the
 * caller's list by reference.
 */
package com.fenreria.domain;

import java.util.List;

public class ChangedEnrollmentsParameters {

	String course_uuid;
	List<String> user_uuids;

	public void setCourse_uuid(String course_uuid) {
		this.course_uuid = course_uuid;
	}

	public void setUser_uuids(List<String> user_uuids) {
		this.user_uuids = user_uuids;
	}
	
	public String getCourse_uuid() {
		return course_uuid;
	}

	public List<String> getUser_uuids() {
		return user_uuids;
	}

}
