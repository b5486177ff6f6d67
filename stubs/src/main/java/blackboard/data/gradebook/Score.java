package blackboard.data.gradebook;

import blackboard.data.ValidationException;
import blackboard.persist.Id;

import java.util.Calendar;

/**
 * Stand-in for the host's Score (the host API cannot be had here): one member's grade on one line
 * item, kept in the stand-in's gradebook_grade table.
 */
public class Score {

	private Id courseMembershipId;
	private Id lineitemId;
	private String grade;
	private Calendar dateChanged;

	public Id getCourseMembershipId() { return courseMembershipId; }

	public void setCourseMembershipId(Id courseMembershipId) { this.courseMembershipId = courseMembershipId; }

	public Id getLineitemId() { return lineitemId; }

	public void setLineitemId(Id lineitemId) { this.lineitemId = lineitemId; }

	public String getGrade() { return grade; }

	public void setGrade(String grade) { this.grade = grade; }

	public Calendar getDateChanged() { return dateChanged; }

	public void setDateChanged() { this.dateChanged = Calendar.getInstance(); }

	/**
	 * A score needs its membership, its line item and a grade.
	 */
	public void validate() throws ValidationException {
		if (courseMembershipId == null || lineitemId == null) {
			throw new ValidationException("A score needs a course membership and a line item");
		}
		if (grade == null || grade.trim().length() == 0) {
			throw new ValidationException("A score needs a grade");
		}
	}
}
