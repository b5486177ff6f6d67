package com.fenreria.domain;

/**
 * Request body for creating a line item in the course found by UUID.
 */
public class AssignmentCreateParameters {

	/**
	 * Each setter name matches a JSON field of the request, such as points_possible. Renaming a
	 * setter stops that field from being bound.
	 */
	String course_uuid;
	float points_possible;
	String name;

	public void setCourse_uuid(String course_uuid) {
		this.course_uuid = course_uuid;
	}

	public void setPoints_possible(float points_possible) {
		this.points_possible = points_possible;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCourse_uuid() {
		return course_uuid;
	}

	public float getPoints_possible() {
		return points_possible;
	}

	public String getName() {
		return name;
	}

}
