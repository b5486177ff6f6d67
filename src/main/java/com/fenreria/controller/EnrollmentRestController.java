/*
 * Answers POST /changedEnrollments by comparing a course's current enrollments, read through
 * EnrollmentJDBCTemplate, with the user UUIDs the caller already holds. The response has two
 * parts. "drops" lists the caller's UUIDs that are no longer enrolled. "adds" lists enrolled users
 * the caller did not send, with their details and roles.
 */
package com.fenreria.controller;

import blackboard.db.impl.BbDatabaseDataSource;

import com.fenreria.domain.ChangedEnrollmentsParameters;
import com.fenreria.domain.ChangedEnrollmentsResponse;
import com.fenreria.domain.Enrollment;
import com.fenreria.domain.EnrollmentRoles;
import com.fenreria.jdbc.EnrollmentJDBCTemplate;
import com.fenreria.utils.ErrorNotfier;
import com.fenreria.utils.PluginConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class EnrollmentRestController {

    @RequestMapping(value = "/changedEnrollments", method = RequestMethod.POST)
    public ChangedEnrollmentsResponse courseUsers(@RequestBody ChangedEnrollmentsParameters parameters) {
        EnrollmentJDBCTemplate enrollmentJDBCTemplate = new EnrollmentJDBCTemplate();
        // The database name and type come from the plugin properties that InstallBlock fills in at
        // install time.
        BbDatabaseDataSource source = new BbDatabaseDataSource(PluginConfig.getPluginProperty("database_name"));
        enrollmentJDBCTemplate.setDataSource(source);
        enrollmentJDBCTemplate.setDataSourceType(PluginConfig.getPluginProperty("database_type"));

        // an omitted user UUID list counts as empty
        if (parameters.getUser_uuids() == null) {
            parameters.setUser_uuids(new ArrayList<>());
        }
        // drops starts as a copy of the caller's list, so removing entries from drops leaves the
        // parameter list unchanged.
        ChangedEnrollmentsResponse response = new ChangedEnrollmentsResponse(new ArrayList<>(),
                new ArrayList<>(parameters.getUser_uuids()));

        List<Enrollment> eList = enrollmentJDBCTemplate.listEnrollments(parameters.getCourse_uuid());
        for (Enrollment enrollment : eList) {
            // Example: the caller sends [A, B] and the course has B and C, so drops ends as [A]
            // and adds gets C. List.remove removes one occurrence, so a UUID sent twice keeps one
            // copy in drops.
            response.getDrops().remove(enrollment.getUuid());

            if (!parameters.getUser_uuids().contains(enrollment.getUuid())) {
                ArrayList<String> roles = new ArrayList<>();
                // The primary role always comes first. A secondary value of "x, y" adds "x" and
                // "y" after trimming. An empty secondary string adds one empty entry, because
                // splitting "" gives [""].
                roles.add(enrollment.getPrimaryRole());
                if (enrollment.getSecondaryRole() != null) { // secondary roles come as a comma-separated list
                    String[] rolesArray = enrollment.getSecondaryRole().split(",");
                    for (int i=0; i<rolesArray.length; i++) {
                        roles.add(rolesArray[i].trim());
                    }
                }
                EnrollmentRoles enrollmentRoles = new EnrollmentRoles();
                enrollmentRoles.setBatch_uid(enrollment.getBatch_uid());
                enrollmentRoles.setEmail(enrollment.getEmail());
                enrollmentRoles.setFirstname(enrollment.getFirstname());
                enrollmentRoles.setLastname(enrollment.getLastname());
                enrollmentRoles.setUser_id(enrollment.getUser_id());
                enrollmentRoles.setUuid(enrollment.getUuid());
                enrollmentRoles.setStudent_id(enrollment.getStudent_id());
                enrollmentRoles.setCourse_role(enrollment.getCourseRole());
                enrollmentRoles.setRoles(roles);
                response.getAdds().add(enrollmentRoles);
            }
        }

        try {
            // Closes a connection taken from the data source. A failure to close is only reported,
            // and the response is still returned.
            source.getConnection().close();
        } catch (SQLException se) {
            // If unable to close connection, notify of error.
            ErrorNotfier.send(se);
        }

        return response;
    }

}
