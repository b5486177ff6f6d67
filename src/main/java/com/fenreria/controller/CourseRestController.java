/*
 * Provides the /courses REST endpoints. One returns a fixed JSON list of course fields. The other
 * lists every gradebook line item of a course found by UUID as a JSON array of Assignment objects.
 * The listing uses the same error chain as the assignment endpoints: each step runs only while
 * errs is empty, and the method answers with errs and status 500 or with the array and status 200.
 */
package com.fenreria.controller;

import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.gradebook.Lineitem;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.gradebook.LineitemDbLoader;

import com.fenreria.domain.Assignment;
import com.fenreria.utils.AssignmentsError;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/courses")
public class CourseRestController {
    @RequestMapping(value="/sync_fields", method= RequestMethod.GET)
    public String fields() {
        // Builds a literal JSON array that holds a single field/name pair.
        String result = "[";
        result += "{\"field\":\"custom_course_id\",\"name\":\"Blackboard Course ID\"}";
        result +="]";

        return result;

    }

    /**
     * The path value is looked up with loadByUuid, so callers must send the course UUID here.
     */
    @RequestMapping(value="/{courseId}/assignments", method= RequestMethod.GET)
    public ResponseEntity<String> assignments(@PathVariable("courseId") String courseId) throws PersistenceException, ValidationException, JSONException {
        JSONObject errs = new JSONObject();
        ArrayList res = new ArrayList();
        System.out.println("preparing to load by course ID: " + courseId);

        Course course = null;
        try {
            CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
            // On failure course stays null, and the non-empty errs keeps the later steps from
            // dereferencing it.
            course = courseLoader.loadByUuid(courseId);
        }
        catch (Exception e){
            errs.append(AssignmentsError.COURSE_NOTFOUND.name(), AssignmentsError.COURSE_NOTFOUND.getDescription());
        }
        ListIterator assignList = null;

        if (errs.length()==0) {
            try {
                LineitemDbLoader loader = LineitemDbLoader.Default.getInstance();
                // Every line item of the course is loaded and walked through a raw ListIterator,
                // so each element needs the Lineitem cast below.
                assignList = loader.loadByCourseId(course.getId()).listIterator();
            } catch (Exception e){
                errs.append(AssignmentsError.LINEITEM_NOTFOUND.name(), AssignmentsError.LINEITEM_NOTFOUND.getDescription());
            }
        }
        if (errs.length()==0) {
            try {
                while (assignList.hasNext()) {
                    Lineitem li = (Lineitem) assignList.next();
                    Assignment assignment = new Assignment();
                    // Ids are sent in their external string form, which is the same form create
                    // returns for a new item.
                    assignment.setAssignment_id(li.getId().toExternalString());
                    assignment.setCourse_id(li.getCourseId().toExternalString());
                    assignment.setName(li.getName());
                    assignment.setWeight(li.getWeight());
                    assignment.setPointsPossible(li.getPointsPossible());
                    assignment.setIsAvailable(li.getIsAvailable());
                    res.add(assignment);
                }
            } catch (Exception e){
                // An exception part way through the loop reports UNKNOWN, and the entries already
                // collected in res are not returned.
                errs.append(AssignmentsError.UNKNOWN.name(), AssignmentsError.UNKNOWN.getDescription());
            }
        }
        if (errs.length()>0){
            return new ResponseEntity<>(errs.toString(), HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            // org.json wraps each Assignment in a JSONObject built from its getter properties to
            // form the array body.
            JSONArray jsonArray = new JSONArray(res);
            return new ResponseEntity<>(jsonArray.toString(), HttpStatus.OK);
        }
    }

}
