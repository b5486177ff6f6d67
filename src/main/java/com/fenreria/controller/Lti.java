/*
 * Maps /ltiPost to a handler that writes true as the response body, whatever the request holds.
 */
package com.fenreria.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class Lti {

    @RequestMapping("/ltiPost")
    @ResponseBody
    public boolean ltiPost() {
    	return true;
    }

}
