package com.fenreria.utils;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.platform.blti.BasicLTILauncher;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LTILauncher {

	public static String getFrameName(HttpServletRequest request) {
		return request.getParameter("frame_name");
	}

	/**
	 * frame_src must be present. The literal "[BLTI]" is replaced by this plugin's launch page,
	 * for example base URL + "tool/blti.jsp?course_id=42".
	 */
	public static String getFrameSrc(HttpServletRequest request) {
		// get the frame source
		String frame_src = request.getParameter("frame_src");

		// relative URL indicator
		if (frame_src.equals("[BLTI]")) {
			// get the id and compose a url
			String course_id = request.getParameter("course_id");

			// compose the relative frame url
			frame_src = PluginConfig.getBaseURL() + "tool/blti.jsp?course_id="
					+ course_id;
		}

		return frame_src;
	}

	/**
	 * The context must carry a user. The course is optional, and course_id is left out without
	 * one.
	 */
	public static HashMap<String, String> getCustomParameters(Context context) {
		// data objects
		HashMap<String, String> customParamMap = new HashMap<String, String>();

		// extract the user and course info
		User user = context.getUser();
		Course course = context.getCourse();

		customParamMap.put("user_id", user.getUserName());
		customParamMap.put("student_id", user.getStudentId());
		customParamMap.put("user_batch_uid", user.getBatchUid());

		if (course != null)
			customParamMap.put("course_id", course.getBatchUid());

		return customParamMap;
	}

	/**
	 * Outside a course the global endpoint is used, inside one lti_endpoint. A missing property
	 * gives "".
	 */
	public static BasicLTILauncher launcher(Context context) {
		String launch_url;
		if (context.getCourse() == null) {
			launch_url = PluginConfig.getPluginProperty("global_lti_endpoint");
		} else {
			launch_url = PluginConfig.getPluginProperty("lti_endpoint");
		}

		// key|secret
		String key = PluginConfig.getPluginProperty("oauth_consumer_key");
		String secret = PluginConfig.getPluginProperty("oauth_consumer_secret");

		/***
		 * The BasicLTILauncher takes the URL of the tool launch point, the
		 * OAuth consumer key and the shared secret, plus a String naming the
		 * metadata provider.
		 **/
		BasicLTILauncher launcher = new BasicLTILauncher(launch_url, key,
				secret, "BbTool");

		// Refer to IMS LTI spec for the data you can send
		launcher.addResourceLinkInformation("Fenreria", "Fenreria");

		/***
		 * Add user and course information to the launch; the boolean
		 * parameters control which parts of that information are sent.
		 */

		launcher.addCurrentUserInformation(true, true, true,
				BasicLTILauncher.IdTypeToSend.UUID);

		launcher.addCurrentCourseInformation(BasicLTILauncher.IdTypeToSend.UUID);

		User user = context.getUser();
		CourseMembership courseMembership = context.getCourseMembership();
		// Adds the user together with the context's course membership.
		launcher.addUserInformation(user, courseMembership, true, true, true,
				BasicLTILauncher.IdTypeToSend.UUID);

		// add the custom tool parameters
		launcher.addCustomToolParameters(getCustomParameters(context));
		
		return launcher;
	}

	public static void launch(HttpServletRequest request,
			HttpServletResponse response) {
		// Binds the Learn context to this request; the launcher reads user and course from it.
		Context context = ContextManagerFactory.getInstance().setContext(
				request);
		launcher(context).launch(request, response, false, null);

	}
}
