/*
 * Runs the REST endpoints end to end through MockMvc, with Spring Security in front, against the
 * test host database. The class setup installs once with api key tool and secret typed secret, and
 * call() sends that pair as HTTP Basic on every request. Before each test a new course with one
 * enrolled student is made, so each test sees only its own line items. create returns the new line
 * item's external id, which saveGrade, hide and delete take as assignment.
 */
package com.fenreria.controller;

import static com.fenreria.HostRows.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import blackboard.persist.PersistenceException;

import com.fenreria.HostRows;
import com.fenreria.utils.Installer;
import com.fenreria.utils.PluginConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.NestedServletException;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/rest-servlet.xml")
public class RestApiTest {

	/**
	 * Web context loaded from rest-servlet.xml; the Spring runner caches it for all tests of the
	 * class.
	 */
	@Autowired
	private WebApplicationContext context;

	private MockMvc mvc;
	/**
	 * Uuid of this test's course; one test overwrites it, and setUp makes a new one before the
	 * next test.
	 */
	private String course;
	private String student;

	@BeforeClass
	public static void install() throws Exception {
		// init makes the config file and its csrf, and install is given that csrf, as the config
		// page would send it.
		new InstallBlock().init();
		Installer.install(InstallBlockTest.configPost(PluginConfig.getPluginProperty("csrf"), "tool", "typed secret"),
				new MockHttpServletResponse());
	}

	@Before
	public void setUp() {
		// springSecurity() puts the security filter chain in front of the controllers, so a
		// request without the right Basic credentials gets 401.
		mvc = MockMvcBuilders.webAppContextSetup(context).apply(springSecurity()).build();
		course = HostRows.course("B-" + HostRows.uuid());
		student = HostRows.user("STUDENT");
		// Course role S. saveGrade needs this membership; the outsider case fails with
		// MEMBERSHIP_NOTFOUND because it has none.
		HostRows.enroll(course, student, "S");
	}

	private MockHttpServletResponse call(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.with(httpBasic("tool", "typed secret"))).andReturn().getResponse();
	}

	private MockHttpServletResponse postJson(String path, String json) throws Exception {
		return call(post(path)
				.contentType(MediaType.APPLICATION_JSON).content(json));
	}

	private String create(String name) throws Exception {
		// Returns the raw body, which on success is the new id, such as _12_1.
		return postJson("/assignments/create", "{\"course_uuid\":\"" + course + "\",\"points_possible\":25,\"name\":\"" + name + "\"}")
				.getContentAsString();
	}

	private JSONArray list() throws Exception {
		MockHttpServletResponse response = call(get("/courses/" + course + "/assignments"));
		// Checks the status before parsing, so a failed listing stops the test here.
		assertEquals(200, response.getStatus());
		return new JSONArray(response.getContentAsString());
	}

	private JSONObject errors(MockHttpServletResponse response) throws Exception {
		// A refused request answers 500 with a JSON object whose keys are error names, such as
		// COURSE_NOTFOUND.
		assertEquals(500, response.getStatus());
		return new JSONObject(response.getContentAsString());
	}

	@Test
	public void createdLineItemIsListedWithItsNameAndPoints() throws Exception {
		String id = create("Quiz 1");
		assertTrue(id, id.matches("_\\d+_1"));

		JSONArray assignments = list();
		assertEquals(1, assignments.length());
		JSONObject assignment = assignments.getJSONObject(0);
		assertEquals(id, assignment.getString("assignment_id"));
		assertEquals("Quiz 1", assignment.getString("name"));
		// create sent 25, so the float comes back as 25.
		assertEquals(25, assignment.getInt("pointsPossible"));
		// A new line item is available until it is hidden.
		assertTrue(assignment.getBoolean("isAvailable"));
	}

	@Test
	public void unknownCourseIsRefusedOnListAndCreate() throws Exception {
		assertTrue(errors(call(get("/courses/nosuchcourse/assignments"))).has("COURSE_NOTFOUND"));
		// With a course uuid that matches nothing, create fails another way: the
		// PersistenceException is not turned into a JSON error but escapes MockMvc wrapped in
		// NestedServletException.
		course = "nosuchcourse";
		try {
			create("Quiz");
			throw new AssertionError("created a line item in no course");
		} catch (NestedServletException e) {
			assertTrue(e.getCause() instanceof PersistenceException);
		}
	}

	@Test
	public void saveGradeStoresTheGrade() throws Exception {
		String id = create("Quiz");
		MockHttpServletResponse response = postJson("/assignments/saveGrade",
				"{\"assignment\":\"" + id + "\",\"user_uuid\":\"" + student + "\",\"grade\":\"20\"}");

		assertEquals(200, response.getStatus());
		JSONObject saved = new JSONObject(response.getContentAsString());
		assertEquals("20", saved.getJSONArray("grade").getString(0));
		// assignment_id is answered as the pk alone: _42_1 split on underscores gives an empty
		// string, 42 and 1, so element 1 is 42.
		assertEquals(id.split("_")[1], saved.getJSONArray("assignment_id").getString(0));
		// Reads the grade back through the student's membership, proving it reached the database
		// and not only the response.
		assertEquals("20", HOST.queryForObject("SELECT grade FROM gradebook_grade g JOIN course_users cu ON cu.pk1 = g.course_users_pk1"
				+ " JOIN users u ON u.pk1 = cu.users_pk1 WHERE u.uuid = ?", String.class, student));
	}

	@Test
	public void saveGradeAnswersTheErrorOfTheFailingStep() throws Exception {
		String id = create("Quiz");
		String outsider = HostRows.user("STUDENT");
		// Each row gives the assignment, the user uuid and the one error expected, in the order
		// the steps fail: id format, line item lookup, user lookup, then membership, since the
		// outsider exists but is not enrolled here.
		String[][] cases = {
				{ "1", student, "ASSIGNMENTID_FORMAT" },
				{ "_999999999_1", student, "LINEITEM_NOTFOUND" },
				{ id, "nosuchuser", "USER_NOTFOUND" },
				{ id, outsider, "MEMBERSHIP_NOTFOUND" } };
		for (String[] c : cases) {
			JSONObject errs = errors(postJson("/assignments/saveGrade",
					"{\"assignment\":\"" + c[0] + "\",\"user_uuid\":\"" + c[1] + "\",\"grade\":\"20\"}"));
			// Exactly one key, so the steps after the failing one add no further errors.
			assertEquals(c[2], 1, errs.length());
			assertTrue(c[2], errs.has(c[2]));
		}
	}

	@Test
	public void hideKeepsTheLineItemUnavailable() throws Exception {
		String id = create("Quiz");
		MockHttpServletResponse response = postJson("/assignments/hide", "{\"assignment\":\"" + id + "\"}");

		assertEquals(200, response.getStatus());
		// Unlike delete, hiding keeps the line item in the listing and only turns isAvailable
		// false.
		assertEquals(1, list().length());
		assertFalse(list().getJSONObject(0).getBoolean("isAvailable"));
	}

	@Test
	public void deleteRemovesTheLineItem() throws Exception {
		String id = create("Quiz");
		assertEquals(200, postJson("/assignments/delete", "{\"assignment\":\"" + id + "\"}").getStatus());
		// The course had only this line item, so none is left.
		assertEquals(0, list().length());
		// a line item that is gone is reported under the format error
		assertTrue(errors(postJson("/assignments/delete", "{\"assignment\":\"" + id + "\"}")).has("ASSIGNMENTID_FORMAT"));
	}

	@Test
	public void hideAndDeleteRefuseMissingOrUnknownAssignments() throws Exception {
		// An empty assignment and a missing one both count as format errors.
		assertTrue(errors(postJson("/assignments/hide", "{\"assignment\":\"\"}")).has("ASSIGNMENTID_FORMAT"));
		assertTrue(errors(postJson("/assignments/delete", "{}")).has("ASSIGNMENTID_FORMAT"));
		// _999999999_1 has the right form but matches no line item; quiz is also reported as not
		// found, not as a format error.
		assertTrue(errors(postJson("/assignments/hide", "{\"assignment\":\"_999999999_1\"}")).has("LINEITEM_NOTFOUND"));
		assertTrue(errors(postJson("/assignments/delete", "{\"assignment\":\"quiz\"}")).has("LINEITEM_NOTFOUND"));
	}

	@Test
	public void changedEnrollmentsAnswersAddsWithRolesAndDrops() throws Exception {
		// FACULTY is the primary role and STAFF and STUDENT are secondary; the teacher enrolls
		// with course role P.
		String teacher = HostRows.user("FACULTY", "STAFF", "STUDENT");
		HostRows.enroll(course, teacher, "P");
		// The list sent names the student and gone. The teacher, enrolled but not listed, must
		// come back as an add with course role and roles. gone, listed but not enrolled, must come
		// back as a drop. The student, in both, appears in neither.
		JSONObject changes = new JSONObject(postJson("/changedEnrollments",
				"{\"course_uuid\":\"" + course + "\",\"user_uuids\":[\"" + student + "\",\"gone\"]}").getContentAsString());

		JSONArray adds = changes.getJSONArray("adds");
		assertEquals(1, adds.length());
		assertEquals(teacher, adds.getJSONObject(0).getString("uuid"));
		assertEquals("P", adds.getJSONObject(0).getString("course_role"));
		assertEquals("[\"FACULTY\",\"STAFF\",\"STUDENT\"]", adds.getJSONObject(0).getJSONArray("roles").toString());
		assertEquals("[\"gone\"]", changes.getJSONArray("drops").toString());
	}

	@Test
	public void rolesListsTheInstitutionRoles() throws Exception {
		String body = call(get("/roles")).getContentAsString();
		// The exact body is compared, so this string fixes both the set of roles in the host
		// schema and their order.
		assertEquals("{\"roles\":[{\"role\":\"ALUMNI\"},{\"role\":\"FACULTY\"},{\"role\":\"GUEST\"},{\"role\":\"STAFF\"},{\"role\":\"STUDENT\"}]}", body);
	}

	@Test
	public void syncFieldsAnswerTheirFixedLists() throws Exception {
		assertEquals("custom_course_id", new JSONArray(call(get("/courses/sync_fields")).getContentAsString())
				.getJSONObject(0).getString("field"));
		// users/sync_fields answers four entries.
		assertEquals(4, new JSONArray(call(get("/users/sync_fields")).getContentAsString()).length());
	}

	@Test
	public void ltiPostAnswersTrue() throws Exception {
		MockHttpServletResponse response = call(post("/ltiPost"));
		assertEquals(200, response.getStatus());
		assertEquals("true", response.getContentAsString());
	}

	@Test
	public void otherCredentialsAreRefused() throws Exception {
		// Calls mvc directly, since call() would add the right pair. A wrong secret, an unknown
		// key and no credentials must each get 401.
		assertEquals(401, mvc.perform(get("/roles").with(httpBasic("tool", "wrong"))).andReturn().getResponse().getStatus());
		assertEquals(401, mvc.perform(get("/roles").with(httpBasic("someone", "typed secret"))).andReturn().getResponse().getStatus());
		assertEquals(401, mvc.perform(get("/roles")).andReturn().getResponse().getStatus());
	}
}
