package blackboard.platform.context;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;

/**
 * Stand-in for the host's request context (the host API cannot be had here): the signed-in user,
 * the course of the page and the user's membership in it; each may be null.
 */
public class Context {

	private final User user;
	private final Course course;
	private final CourseMembership courseMembership;

	public Context(User user, Course course, CourseMembership courseMembership) {
		this.user = user;
		this.course = course;
		this.courseMembership = courseMembership;
	}

	public User getUser() { return user; }

	public Course getCourse() { return course; }

	public CourseMembership getCourseMembership() { return courseMembership; }
}
