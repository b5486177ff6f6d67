package com.fenreria.domain;

import java.util.List;

/**
 * Institution roles answered to the caller; the list is stored as given, not copied.
 */
public class RolesResponse {

	List<Role> roles;

	public RolesResponse(List<Role> roles) {
		this.roles = roles;
	}

	/**
	 * This getter gives the single JSON key roles of the answer.
	 */
	public List<Role> getRoles() {
		return roles;
	}

}
