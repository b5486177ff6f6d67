package com.fenreria.jdbc;

import com.fenreria.domain.Role;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

// one role per row of the role query
public class RoleMapper implements RowMapper<Role> {

	@Override
	public Role mapRow(ResultSet rs, int rowNum) throws SQLException {

		Role role = new Role();
		// Only role_id is read. If the query leaves that column out, getString throws
		// SQLException.
		role.setRole(rs.getString("role_id"));
		return role;
	}
}
