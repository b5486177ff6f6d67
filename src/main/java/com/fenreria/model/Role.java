package com.fenreria.model;

import org.springframework.security.core.GrantedAuthority;

/**
 * Authority granted to an authenticated API caller, named like "ROLE_USER".
 */
public class Role implements GrantedAuthority {

	String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getAuthority() {
		// The name is used as the authority string as is. Spring's hasRole("USER") only matches an
		// authority named "ROLE_USER".
		return name;
	}
}
