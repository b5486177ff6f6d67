/*
 * Spring Security user lookup that hands each username straight to the injected UserDao and
 * returns its User as the UserDetails result, adding no checks or caching of its own.
 */
package com.fenreria.service;

import com.fenreria.dao.UserDao;
import com.fenreria.model.User;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class UserService implements UserDetailsService {

	@Autowired
	private UserDao userDao;

	@Override
	public User loadUserByUsername(String username)
			throws UsernameNotFoundException {
        return userDao.loadUserByUsername(username);
	}
}
