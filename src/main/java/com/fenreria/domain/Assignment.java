/*
 * Plain bean with no logic: each field is filled only through its setter and read back through its
 * getter, so a field never set stays null, 0 or false.
 */
package com.fenreria.domain;

/**
 * One line item of a course as listed to the caller; the getters name the JSON fields.
 */
public class Assignment {

	/**
	 * External id of the line item, in the form _digits_1 as the tests receive it.
	 */
	String assignment_id;
	String course_id;
	String name;
	float weight;
	float pointsPossible;
	/**
	 * Comes back as isAvailable in the listing; a hidden line item gives false.
	 */
	boolean isAvailable;

	public void setAssignment_id(String assignment_id) {
		this.assignment_id = assignment_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setPointsPossible(float pointsPossible) {
		this.pointsPossible = pointsPossible;
	}

	public void setIsAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public String getAssignment_id() {
		return assignment_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getName() {
		return name;
	}

	public float getWeight() {
		return weight;
	}

	public float getPointsPossible() {
		return pointsPossible;
	}

	public boolean getIsAvailable() {
		return isAvailable;
	}
}
