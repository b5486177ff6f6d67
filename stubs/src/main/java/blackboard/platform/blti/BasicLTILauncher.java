package blackboard.platform.blti;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;

import org.springframework.web.util.HtmlUtils;

/**
 * Stand-in for the host's Basic LTI launcher (the host API cannot be had here): collects LTI 1.0
 * launch parameters and writes a form that posts them, signed with OAuth 1.0 HMAC-SHA1, to the
 * tool's URL as soon as the page loads.
 */
public class BasicLTILauncher {

	public enum IdTypeToSend { UUID }

	private final String url;
	private final String key;
	private final String secret;
	private final Map<String, String> parameters = new LinkedHashMap<>();

	public BasicLTILauncher(String url, String key, String secret, String productFamilyCode) {
		this.url = url;
		this.key = key;
		this.secret = secret;
		parameters.put("lti_message_type", "basic-lti-launch-request");
		parameters.put("lti_version", "LTI-1p0");
		parameters.put("tool_consumer_info_product_family_code", productFamilyCode);
	}

	public void addResourceLinkInformation(String title, String id) {
		parameters.put("resource_link_title", title);
		parameters.put("resource_link_id", id);
	}

	public void addCurrentUserInformation(boolean sendName, boolean sendEmail, boolean sendRoles, IdTypeToSend idType) {
		Context context = ContextManagerFactory.getInstance().getContext();
		if (context != null && context.getUser() != null) {
			addUserInformation(context.getUser(), context.getCourseMembership(), sendName, sendEmail, sendRoles, idType);
		}
	}

	public void addCurrentCourseInformation(IdTypeToSend idType) {
		Context context = ContextManagerFactory.getInstance().getContext();
		Course course = context == null ? null : context.getCourse();
		if (course != null) {
			parameters.put("context_id", course.getUuid());
			parameters.put("context_label", course.getCourseId());
			parameters.put("context_title", course.getTitle());
		}
	}

	/**
	 * The membership's course role gives the LTI role: "P" is an instructor, anyone else a learner.
	 */
	public void addUserInformation(User user, CourseMembership membership, boolean sendName, boolean sendEmail,
			boolean sendRoles, IdTypeToSend idType) {
		if (user == null) {
			return;
		}
		parameters.put("user_id", user.getUuid());
		if (sendName) {
			parameters.put("lis_person_name_given", user.getGivenName());
			parameters.put("lis_person_name_family", user.getFamilyName());
			parameters.put("lis_person_name_full", user.getGivenName() + " " + user.getFamilyName());
		}
		if (sendEmail) {
			parameters.put("lis_person_contact_email_primary", user.getEmailAddress());
		}
		if (sendRoles && membership != null) {
			parameters.put("roles", "P".equals(membership.getRole()) ? "Instructor" : "Learner");
		}
	}

	public void addCustomToolParameters(Map<String, String> customParameters) {
		for (Map.Entry<String, String> parameter : customParameters.entrySet()) {
			parameters.put("custom_" + parameter.getKey(), parameter.getValue());
		}
	}

	/**
	 * useSplashScreen and splashScreenMessage are ignored in this stub, so the form always posts
	 * as soon as the page loads, where the host's launcher can show a splash page with the message
	 * first.
	 */
	public void launch(HttpServletRequest request, HttpServletResponse response, boolean useSplashScreen,
			String splashScreenMessage) {
		try {
			parameters.values().removeIf(value -> value == null);
			OAuthMessage message = new OAuthMessage(OAuthMessage.POST, url, parameters.entrySet());
			message.addParameter(OAuth.OAUTH_SIGNATURE_METHOD, OAuth.HMAC_SHA1);
			message.addParameter("oauth_callback", "about:blank");
			message.addRequiredParameters(new OAuthAccessor(new OAuthConsumer(null, key, secret, null)));

			response.setContentType("text/html;charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.println("<html><body onload=\"document.forms[0].submit()\">");
			out.println("<form method=\"post\" action=\"" + HtmlUtils.htmlEscape(url) + "\">");
			for (Map.Entry<String, String> parameter : message.getParameters()) {
				out.println("<input type=\"hidden\" name=\"" + HtmlUtils.htmlEscape(parameter.getKey())
						+ "\" value=\"" + HtmlUtils.htmlEscape(parameter.getValue()) + "\"/>");
			}
			out.println("<noscript><input type=\"submit\" value=\"Launch\"/></noscript></form></body></html>");
			out.flush();
		} catch (Exception e) {
			throw new IllegalStateException("Could not launch " + url, e);
		}
	}
}
