/*
 * Answers GET /users/sync_fields with a fixed JSON array of four entries, each pairing a launch
 * field key with a display name.
 */
package com.fenreria.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/users")
public class UserRestController {

    @RequestMapping(value="/sync_fields", method= RequestMethod.GET)
    public String fields() {
        String result = "[";
        // Each entry but the last ends with a comma so that the concatenated string forms a valid
        // JSON array.
        result += "{\"field\":\"lis_person_contact_email_primary\",\"name\":\"Email\"},";
        result += "{\"field\":\"custom_user_id\",\"name\":\"Blackboard Username\"},";
        result += "{\"field\":\"custom_user_batch_uid\",\"name\":\"Blackboard Batch UID\"},";
        result += "{\"field\":\"custom_student_id\",\"name\":\"Blackboard Learner ID\"}";
        result +="]";

        return result;
    }
}
