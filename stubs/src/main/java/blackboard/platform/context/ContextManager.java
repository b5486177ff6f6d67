package blackboard.platform.context;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.user.UserDbLoader;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host's context manager (the host API cannot be had here). The host's login
 * session is not rebuilt: the signed-in user is the one whose user name (users.user_id) is in the
 * cookie "bb_user". The course is the one whose external id ("_N_1") is in the course_id parameter.
 */
public class ContextManager {

	public static final String USER_COOKIE = "bb_user";

	private final ThreadLocal<Context> current = new ThreadLocal<>();

	public Context setContext(HttpServletRequest request) {
		User user = null;
		Course course = null;
		CourseMembership membership = null;
		try {
			for (Cookie cookie : request.getCookies() == null ? new Cookie[0] : request.getCookies()) {
				if (USER_COOKIE.equals(cookie.getName())) {
					user = UserDbLoader.Default.getInstance().loadByUserName(cookie.getValue());
				}
			}
		} catch (PersistenceException e) {
			// no such user: nobody is signed in
		}
		try {
			course = CourseDbLoader.Default.getInstance()
					.loadById(Id.generateId(Course.DATA_TYPE, request.getParameter("course_id")));
			if (user != null) {
				membership = CourseMembershipDbLoader.Default.getInstance().loadByCourseAndUserId(course.getId(), user.getId());
			}
		} catch (PersistenceException e) {
			// no course, or the user is not enrolled in it
		}
		current.set(new Context(user, course, membership));
		return current.get();
	}

	public Context getContext() {
		return current.get();
	}
}
