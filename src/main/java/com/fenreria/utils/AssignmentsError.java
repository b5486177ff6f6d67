/*
 * Names the failures of listing a course's assignments, each pairing a numeric code with a
 * message; toString joins them, so COURSE_NOTFOUND prints as 5001, a colon and its description.
 */
package com.fenreria.utils;

public enum AssignmentsError {
	COURSE_NOTFOUND(5001, "Not able to find a course record for the supplied course id."), 
	LINEITEM_NOTFOUND(5002, "Not able to load the lineitem records of the course."), 
	UNKNOWN(5006, "Unknown issue listing the assignments.");

	private final int code;
	private final String description;

	private AssignmentsError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return code + ": " + description;
	}
}
