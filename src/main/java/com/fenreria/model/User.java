/*
 * Holds the API caller's names, credentials and granted roles for Spring Security, filled through
 * the setters and read back through the UserDetails methods. The four status checks return true
 * without reading any field, so only the username, password and authorities decide whether a
 * request gets in.
 */
package com.fenreria.model;

import java.util.List;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * The API caller as Spring Security sees it; the account never expires or locks.
 */
public class User implements UserDetails {

	String firstName;
	String lastName;
	String username;
	String password;
	/**
	 * Returned as it is by getAuthorities, with no copy or null check.
	 */
	List<Role> authorities;

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAuthorities(List<Role> authorities) {
		this.authorities = authorities;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public List<Role> getAuthorities() {
		return authorities;
	}

	@Override
	public boolean isAccountNonExpired() {
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		return true;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		// Fixed, so a caller can never be turned away as disabled.
		return true;
	}
}
