/*
 * A mutable bean that carries a single course UUID string through its getter and setter.
 */
package com.fenreria.domain;

public class RolesParameters {

	String course_uuid;

	public void setCourse_uuid(String course_uuid){
		this.course_uuid = course_uuid;
	}

	public String getCourse_uuid() {
		return course_uuid;
	}
}
