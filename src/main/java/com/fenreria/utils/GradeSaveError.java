/*
 * Catalogue of grade-save failures, each pairing a numeric code with a message; codes are unique,
 * with DATABASE at 1 and the rest numbered 5001 to 5006.
 */
package com.fenreria.utils;

public enum GradeSaveError {
	DATABASE(1,"There was a ScorePersister error saving the grade to the database."),
	ASSIGNMENTID_FORMAT(5001, "Unsupported assignmentId format:"), 
	LINEITEM_NOTFOUND(5002, "Not able to find a lineitem record for assignment id:"), 
	USER_NOTFOUND(5003, "Not able to find a user record for user id:"), 
	MEMBERSHIP_NOTFOUND(5004, "Not able to find course membership for the supplied user id and assignment id:"), 
	GRADE_FORMAT(5005, "Not able to set the grade for the grade value supplied"), 
	UNKNOWN(5006, "Unknown issue saving the grade.");

	private final int code;
	private final String description;

	private GradeSaveError(int code, String description) {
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
		// Produces "code: description", e.g. USER_NOTFOUND prints as "5003: Not able to find a
		// user record for user id:".
		return code + ": " + description;
	}
}
