/*
 * Answers GET /roles by reading every role through RoleJDBCTemplate against the database named in
 * the plugin properties, copying them into a RolesResponse and closing a connection from the data
 * source.
 */
package com.fenreria.controller;

import blackboard.db.impl.BbDatabaseDataSource;

import com.fenreria.domain.Role;
import com.fenreria.domain.RolesResponse;
import com.fenreria.jdbc.RoleJDBCTemplate;
import com.fenreria.utils.ErrorNotfier;
import com.fenreria.utils.PluginConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RoleRestController {

    @RequestMapping(value = "/roles", method = RequestMethod.GET)
    public RolesResponse roles() {
        RoleJDBCTemplate roleJDBCTemplate = new RoleJDBCTemplate();
        BbDatabaseDataSource source = new BbDatabaseDataSource(PluginConfig.getPluginProperty("database_name"));
        roleJDBCTemplate.setDataSource(source);
        roleJDBCTemplate.setDataSourceType(PluginConfig.getPluginProperty("database_type"));

        RolesResponse response = new RolesResponse(new ArrayList<>());
        List<Role> roleList = roleJDBCTemplate.listRoles();
        // Copies each role into the response's list in the order listRoles returns them.
        for (Role role : roleList) {
            response.getRoles().add(role);
        }

        try {
            // A failure to close is reported through ErrorNotfier, and the roles are still
            // returned.
            source.getConnection().close();
        } catch (SQLException se) {
            // If unable to close connection, notify of error.
            ErrorNotfier.send(se);
        }

        return response;
    }

}
