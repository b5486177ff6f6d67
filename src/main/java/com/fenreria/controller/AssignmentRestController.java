/*
 * Provides the /assignments REST endpoints that create, grade, hide and delete Blackboard
 * gradebook line items. Each request gets its loaders and persisters from their
 * Default.getInstance() singletons, and the class keeps no state between calls. saveGrade, hide
 * and delete run as a chain of steps. Each step runs only while the errs JSONObject is still
 * empty, so the first failure skips all later steps. The method then returns errs with status 500,
 * or resp with status 200. create differs: it catches nothing, so any failure leaves the method as
 * a thrown exception.
 */
package com.fenreria.controller;

import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.persist.gradebook.LineitemDbPersister;
import blackboard.persist.gradebook.ScoreDbPersister;
import blackboard.persist.user.UserDbLoader;

import com.fenreria.domain.AssignmentCreateParameters;
import com.fenreria.domain.AssignmentDeleteParameters;
import com.fenreria.domain.AssignmentSaveGradeParameters;
import com.fenreria.utils.GradeSaveError;
import com.fenreria.utils.LineitemHideError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/assignments")
public class AssignmentRestController {
    /**
     * Creates a line item of type "Fenreria" in the course found by UUID and returns its
     * external id string.
     */
    @RequestMapping(value="/create", method=RequestMethod.POST)
    public String create(@RequestBody AssignmentCreateParameters parameters) throws PersistenceException, ValidationException {
        // loadByUuid is not wrapped in a try, so a missing course or a database failure leaves the
        // method as a thrown exception instead of a JSON error.
        Course c = null;
        CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
        c = courseLoader.loadByUuid(parameters.getCourse_uuid());

        Lineitem li = new Lineitem();
        li.setCourseId(c.getId());
        li.setPointsPossible(parameters.getPoints_possible());
        li.setName(parameters.getName());
        li.setType("Fenreria");

        LineitemDbPersister lineitemPersister = LineitemDbPersister.Default.getInstance();
        // The id read on the return line comes from li after persist has stored it, so persist
        // must run before that read.
        lineitemPersister.persist(li);

        // The external id string returned here is the assignment reference a caller later passes
        // to saveGrade, hide or delete.
        return String.valueOf(li.getId().getExternalString());
    }

    /**
     * Turns an assignment reference and a user UUID into a Score. The steps run in order: extract
     * the numeric part, build the line item Id, load the item to get its course, load the user,
     * find the user's membership in that course, then persist the grade.
     */
    @RequestMapping(value="/saveGrade", method=RequestMethod.POST)
    public ResponseEntity<String> saveGrade(@RequestBody AssignmentSaveGradeParameters parameters) throws PersistenceException, ValidationException, JSONException {
        JSONObject errs = new JSONObject();
        JSONObject resp = new JSONObject();
        String aid = "";
        Id lineitemid = null;
        Id courseid = null;
        Id userid = null;
        Id membershipid = null;
        // take the part between the first two underscores of the external id
        Pattern p = Pattern.compile("_([^_]*)_");
        boolean aid_fmt_err = false;
        try {
            // Pattern.matcher throws NullPointerException on a null assignment, and the catch
            // turns that into a format error. find() takes the first match, so "_123_1" yields
            // "123".
            Matcher m = p.matcher(parameters.getAssignment());
            if (m.find()) {
                aid = m.group(1);
            }
        } catch (Exception e) {
            aid_fmt_err = true;
        }
        // When there is no match, aid stays empty and is reported here, with the raw assignment
        // text appended to the description.
        if (aid_fmt_err || aid == null || aid.length() == 0) {
            errs.append(GradeSaveError.ASSIGNMENTID_FORMAT.name(), GradeSaveError.ASSIGNMENTID_FORMAT.getDescription()+parameters.getAssignment());
        }
        if (errs.length()==0) {
            try {
                // Only builds an Id of the line-item data type from aid. Whether such an item
                // exists is checked by the load in the next step.
                lineitemid = Id.generateId(Lineitem.LINEITEM_DATA_TYPE, aid);
            } catch (Exception e) {
                errs.append(GradeSaveError.LINEITEM_NOTFOUND.name(), GradeSaveError.LINEITEM_NOTFOUND.getDescription()+aid);
            }
        }
        if (errs.length()==0) {
            try {
                LineitemDbLoader loader = LineitemDbLoader.Default.getInstance();
                // Any exception while loading is reported as LINEITEM_NOTFOUND. The item's course
                // id is kept for the membership lookup below.
                Lineitem lineitem = loader.loadById(lineitemid);
                courseid = lineitem.getCourseId();
            } catch (Exception e) {
                errs.append(GradeSaveError.LINEITEM_NOTFOUND.name(), GradeSaveError.LINEITEM_NOTFOUND.getDescription()+aid);
            }
        }
        if (errs.length()==0) {
            try {
                UserDbLoader loader = UserDbLoader.Default.getInstance();
                User user = loader.loadByUuid(parameters.getUser_uuid());
                userid = user.getId();
            } catch (Exception e) {
                errs.append(GradeSaveError.USER_NOTFOUND.name(), GradeSaveError.USER_NOTFOUND.getDescription()+parameters.getUser_uuid());
            }
        }
        if (errs.length()==0) {
            try {
                CourseMembershipDbLoader loader = CourseMembershipDbLoader.Default.getInstance();
                // Needs both courseid and userid from the earlier steps. A user who has no
                // membership in the line item's course ends the chain with MEMBERSHIP_NOTFOUND.
                CourseMembership courseMembership = loader.loadByCourseAndUserId(courseid, userid);
                membershipid = courseMembership.getId();
            } catch (Exception e) {
                errs.append(GradeSaveError.MEMBERSHIP_NOTFOUND.name(), GradeSaveError.MEMBERSHIP_NOTFOUND.getDescription());
            }
        }
        if (errs.length()==0) {
            Score s = new Score();
            s.setCourseMembershipId(membershipid);
            s.setLineitemId(lineitemid);
            s.setGrade(parameters.getGrade());
            s.setDateChanged();
            // validate() sits outside any try, so a ValidationException is thrown out of the
            // method instead of being added to errs.
            s.validate();
            ScoreDbPersister scorePersister = ScoreDbPersister.Default.getInstance();
            try {
                scorePersister.persist(s);
            } catch (Exception e){
                // A persist failure still lets resp be filled on the next lines, but resp is then
                // discarded because the non-empty errs produces the 500 response.
                errs.append(GradeSaveError.DATABASE.name(), GradeSaveError.DATABASE.getDescription());
            }
            // JSONObject.append stores each value inside a JSONArray, so a success body looks like
            // {"grade":["A"],"assignment_id":["123"]}. Error keys in errs have the same array
            // form.
            resp.append("grade", parameters.getGrade());
            resp.append("assignment_id", aid);
        }

        if (errs.length()>0){
            return new ResponseEntity<>(errs.toString(), HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            return new ResponseEntity<>(resp.toString(), HttpStatus.OK);
        }
    }

    /**
     * Hides a line item by setting it unavailable instead of removing it. Unlike saveGrade, the
     * assignment text goes to Id.generateId unchanged, with no underscore extraction.
     */
    @RequestMapping(value="/hide", method=RequestMethod.POST)
    public ResponseEntity<String> hide(@RequestBody AssignmentDeleteParameters parameters) throws PersistenceException, ValidationException, JSONException {
        JSONObject errs = new JSONObject();
        JSONObject resp = new JSONObject();
        Id lineitemid = null;
        String aid = parameters.getAssignment();
        if (aid == null || aid.length() == 0) {
            errs.append(LineitemHideError.ASSIGNMENTID_FORMAT.name(), LineitemHideError.ASSIGNMENTID_FORMAT.getDescription()+parameters.getAssignment());
        }
        if (errs.length()==0) {
            try {
                lineitemid = Id.generateId(Lineitem.LINEITEM_DATA_TYPE, aid);
            } catch (Exception e) {
                errs.append(LineitemHideError.LINEITEM_NOTFOUND.name(), LineitemHideError.LINEITEM_NOTFOUND.getDescription()+aid);
            }
        }
        if (errs.length()==0) {
            LineitemDbLoader loader = LineitemDbLoader.Default.getInstance();
            // loadById is not in a try, so a persistence exception is thrown from the method. Only
            // a null return is reported as LINEITEM_NOTFOUND.
            Lineitem l = loader.loadById(lineitemid);
            if (l == null) errs.append(LineitemHideError.LINEITEM_NOTFOUND.name(), LineitemHideError.LINEITEM_NOTFOUND.getDescription()+aid);
            if (errs.length()==0) {
                // The flag is changed only on the loaded object and takes effect in the database
                // only through the persist call below.
                l.setIsAvailable(false);
                try {
                    LineitemDbPersister lineitemPersister = LineitemDbPersister.Default.getInstance();
                    lineitemPersister.persist(l);
                    resp.append("assignment_id", aid);
                } catch (Exception e){
                    errs.append(LineitemHideError.DATABASE.name(), LineitemHideError.DATABASE.getDescription());
                }
            }
        }
        if (errs.length()>0){
            return new ResponseEntity<>(errs.toString(), HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            return new ResponseEntity<>(resp.toString(), HttpStatus.OK);
        }
    }

    /**
     * Follows the same steps as hide up to the load, then removes the line item. A null load is
     * reported here as ASSIGNMENTID_FORMAT, where hide reports LINEITEM_NOTFOUND.
     */
    @RequestMapping(value="/delete", method=RequestMethod.POST)
    public ResponseEntity<String> delete(@RequestBody AssignmentDeleteParameters parameters) throws PersistenceException, ValidationException, JSONException {
        JSONObject errs = new JSONObject();
        JSONObject resp = new JSONObject();
        Id lineitemid = null;
        String aid = parameters.getAssignment();
        if (aid == null || aid.length() == 0) {
            errs.append(LineitemHideError.ASSIGNMENTID_FORMAT.name(), LineitemHideError.ASSIGNMENTID_FORMAT.getDescription()+parameters.getAssignment());
        }
        if (errs.length()==0) {
            try {
                lineitemid = Id.generateId(Lineitem.LINEITEM_DATA_TYPE, aid);
            } catch (Exception e) {
                errs.append(LineitemHideError.LINEITEM_NOTFOUND.name(), LineitemHideError.LINEITEM_NOTFOUND.getDescription()+aid);
            }
        }
        if (errs.length()==0) {
            LineitemDbLoader loader = LineitemDbLoader.Default.getInstance();
            Lineitem l = loader.loadById(lineitemid);
            LineitemDbPersister lineitemPersister = LineitemDbPersister.Default.getInstance();
            if (l == null) {
                errs.append(LineitemHideError.ASSIGNMENTID_FORMAT.name(), LineitemHideError.ASSIGNMENTID_FORMAT.getDescription()+parameters.getAssignment());
            }
            if (errs.length()==0) {
                try {
                    Id id = l.getId();
                    // Deletes by the id taken from the loaded item. A failure here becomes a
                    // DATABASE error and the success key is not added.
                    lineitemPersister.deleteById(id);
                    resp.append("assignment_id", aid);
                } catch (Exception e){
                    errs.append(LineitemHideError.DATABASE.name(), LineitemHideError.DATABASE.getDescription());
                }
            }
        }
        if (errs.length()>0){
            return new ResponseEntity<>(errs.toString(), HttpStatus.INTERNAL_SERVER_ERROR);
        } else {
            return new ResponseEntity<>(resp.toString(), HttpStatus.OK);
        }
    }
}
