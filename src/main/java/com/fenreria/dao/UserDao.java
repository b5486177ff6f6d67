/*
 * Builds the one user that Spring Security can authenticate against, taking its name and password
 * from PluginConfig. A username matches only when it equals the configured api_key property and
 * that property is non-empty; other names raise UsernameNotFoundException.
 */
package com.fenreria.dao;

import com.fenreria.model.Role;
import com.fenreria.model.User;
import com.fenreria.utils.PluginConfig;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Repository;

@Repository
public class UserDao {

	/**
	 * The username must be non-null, since equals is called on it directly.
	 */
	public User loadUserByUsername(String username) throws UsernameNotFoundException {
		User user = new User();
		
		System.out.println("username: "+ username);
		System.out.println("api_key: <redacted>");
		
		// An empty configured key never matches, even when the username is also empty.
		if ( username.equals( PluginConfig.getPluginProperty("api_key") ) && !PluginConfig.getPluginProperty("api_key").equals("")) {
			// create empty user object for setting information from PluginConfig to
			// to be used to compare an incoming request by spring security
			
			System.out.println("UserDao.username found: creating a user object for authing");

			user.setFirstName("basic");
			user.setLastName("auth");
			user.setUsername( PluginConfig.getPluginProperty("api_key") );
			// The api_secret property value becomes the stored password.
			user.setPassword( PluginConfig.getPluginProperty("api_secret") );
			
			// Each matched user gets exactly one authority, ROLE_USER.
			Role r = new Role();
			r.setName("ROLE_USER");
			List<Role> roles = new ArrayList<Role>();
			roles.add(r);
			user.setAuthorities(roles);
			
		} else {
			
			throw new UsernameNotFoundException("Username not found");
		}
		return user;
		
	}
}
