/*
 * Names the failures of hiding a line item. The messages for 5001 and 5002 end with a colon.
 * AssignmentsError uses the same two numbers for other failures, so a code alone does not tell the
 * enums apart.
 */
package com.fenreria.utils;

public enum LineitemHideError {
	DATABASE(1,"There was a LineitemPersister error saving the lineitem to the database."),
	ASSIGNMENTID_FORMAT(5001, "Unsupported assignmentId format:"), 
	LINEITEM_NOTFOUND(5002, "Not able to find a lineitem record for assignment id:");

	private final int code;
	private final String description;

	private LineitemHideError(int code, String description) {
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
