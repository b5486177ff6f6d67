package com.fenreria.domain;

/**
 * Request body for saving one user's grade on an assignment given by its external id.
 */
public class AssignmentSaveGradeParameters {

	/**
	 * assignment holds the line item's external id, such as "_42_1". grade stays a string exactly
	 * as posted, such as "20".
	 */
	String assignment;
	String user_uuid;
	String grade;

	public void setAssignment(String assignment) {
		this.assignment = assignment;
	}

	public void setUser_uuid(String user_uuid) {
		this.user_uuid = user_uuid;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getAssignment() {
		return assignment;
	}

	public String getUser_uuid() {
		return user_uuid;
	}

	public String getGrade() {
		return grade;
	}

}
