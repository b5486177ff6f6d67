/*
 * Checks the LTI launch against the test host. A request with the bb_user cookie is launched, and
 * the HTML form in the response is read into a map of its action and hidden fields. The fields are
 * then checked and their OAuth signature is verified with the consumer pair from the install. Also
 * covers the frame src for [BLTI] and saving portal extra info.
 */
package com.fenreria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import blackboard.portal.servlet.PortalUtil;

import com.fenreria.HostRows;
import com.fenreria.controller.InstallBlockTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.signature.OAuthSignatureMethod;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.util.HtmlUtils;

public class LTILauncherTest {

	/**
	 * Matches hidden inputs only when the attributes come in this order and the tag is
	 * self-closing; the value is captured still HTML-escaped.
	 */
	private static final Pattern INPUT = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>");

	@BeforeClass
	public static void install() throws Exception {
		// Installs without init and with an empty csrf; this sets the endpoints and the consumer
		// pair that the launches use.
		Installer.install(InstallBlockTest.configPost("", "tool", "typed secret"), new MockHttpServletResponse());
	}

	/**
	 * Launches as the user of the cookie and answers the form's action and fields.
	 */
	private static Map<String, String> launch(String userName, String courseId) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/tool/blti.jsp");
		// The launcher takes the user from this cookie; the tests pass user plus the uuid, the
		// user_id that HostRows stores.
		request.setCookies(new Cookie("bb_user", userName));
		if (courseId != null) {
			request.addParameter("course_id", courseId);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		LTILauncher.launch(request, response);

		String form = response.getContentAsString();
		Map<String, String> fields = new HashMap<>();
		// Only the first action attribute is read; a form without one fails with the whole HTML as
		// the message.
		Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form);
		assertTrue(form, action.find());
		fields.put("action", action.group(1));
		for (Matcher m = INPUT.matcher(form); m.find();) {
			// Unescaping brings back the text that was signed, for example &amp; back to &.
			fields.put(m.group(1), HtmlUtils.htmlUnescape(m.group(2)));
		}
		return fields;
	}

	private static void assertSigned(Map<String, String> fields) throws Exception {
		// Removing action leaves only the posted fields for the signature base string; the action
		// becomes the URL.
		String url = fields.remove("action");
		OAuthMessage message = new OAuthMessage("POST", url, new ArrayList<>(fields.entrySet()));
		// Consumer key and secret as configPost installs them, with no token.
		OAuthAccessor accessor = new OAuthAccessor(new OAuthConsumer(null, "consumer", "consumer secret", null));
		// validate throws when the signature does not match, which fails the test.
		OAuthSignatureMethod.newSigner(message, accessor).validate(message);
		assertEquals("HMAC-SHA1", fields.get("oauth_signature_method"));
	}

	@Test
	public void launchInACoursePostsSignedToTheLtiEndpoint() throws Exception {
		String course = HostRows.course("BIO-101");
		String user = HostRows.user("STUDENT");
		HostRows.enroll(course, user, "S");
		// pk1 of the course, passed below in the form _pk_1, for example _7_1.
		String coursePk = HostRows.HOST.queryForObject("SELECT pk1 FROM course_main WHERE uuid = ?", String.class, course);

		Map<String, String> fields = launch("user" + user, "_" + coursePk + "_1");

		assertEquals("http://localhost/lti", fields.get("action"));
		// user_id is the uuid and custom_user_id the user name; context_id is the course uuid and
		// custom_course_id its batch uid, and course role S gives Learner.
		assertEquals(user, fields.get("user_id"));
		assertEquals("user" + user, fields.get("custom_user_id"));
		assertEquals("BIO-101", fields.get("custom_course_id"));
		assertEquals(course, fields.get("context_id"));
		assertEquals("Learner", fields.get("roles"));
		assertSigned(fields);
	}

	@Test
	public void launchWithoutACoursePostsToTheGlobalEndpoint() throws Exception {
		String user = HostRows.user("STAFF");
		Map<String, String> fields = launch("user" + user, null);

		assertEquals("http://localhost/global", fields.get("action"));
		assertEquals("user" + user, fields.get("custom_user_id"));
		// Without a course, the launch carries no course fields.
		assertFalse(fields.containsKey("custom_course_id"));
		assertFalse(fields.containsKey("context_id"));
		assertSigned(fields);
	}

	@Test
	public void frameSrcOfBltiIsThisPluginsLaunchPage() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("frame_src", "[BLTI]");
		request.addParameter("course_id", "_3_1");
		// [BLTI] becomes this plugin's launch page with course_id carried over; any other
		// frame_src is returned as it is.
		assertEquals("/webapps/Digi-fenreria-BBLEARN/tool/blti.jsp?course_id=_3_1", LTILauncher.getFrameSrc(request));

		request = new MockHttpServletRequest();
		request.addParameter("frame_src", "http://localhost/page");
		assertEquals("http://localhost/page", LTILauncher.getFrameSrc(request));
	}

	@Test
	public void portalExtraInfoKeepsSavedValues() throws Exception {
		String key = "key" + HostRows.uuid();
		PortalExtraInfo.set(key, "value");
		PortalExtraInfo.save();

		assertEquals("value", PortalExtraInfo.get(key));
		// Reading through PortalUtil shows the value reached the host store and not only this
		// class.
		assertEquals("value", PortalUtil.loadPortalExtraInfo(null, null, PluginConfig.getExtraInfoName())
				.getExtraInfo().getValue(key));
		// A key that was never set gives an empty string, not null.
		assertEquals("", PortalExtraInfo.get("missing" + key));
	}
}
