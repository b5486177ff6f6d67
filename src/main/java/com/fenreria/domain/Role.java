/*
 * Wraps one role ID string; RoleJDBCTemplate.listRoles returns a list of these.
 */
package com.fenreria.domain;

public class Role {

	String role;

	public void setRole(String role) { this.role = role; }

	public String getRole() { return role;	}

}
