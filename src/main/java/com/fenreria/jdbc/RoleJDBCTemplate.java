/*
 * Lists every distinct role ID in institution_roles, sorted, through JdbcTemplate and maps each
 * row with RoleMapper. setDataSource and setDataSourceType must both be called before listRoles.
 */
package com.fenreria.jdbc;

import com.fenreria.domain.Role;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

// Everything's in a raw PreparedStatement
public class RoleJDBCTemplate {

	private JdbcTemplate jdbcTemplateObject;
	private String dataSourceType;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplateObject = new JdbcTemplate(dataSource);
	}

	public void setDataSourceType(String dataSourceType){
		this.dataSourceType = dataSourceType;
	}

	public List<Role> listRoles() {

		// no parameters to bind
		PreparedStatementSetter pss = new PreparedStatementSetter() {

			public void setValues(PreparedStatement preparedStatement)
					throws SQLException {

			}
		};
		RowMapper<Role> mapper = new RoleMapper();

		String SQL = "SELECT DISTINCT role_id FROM institution_roles ORDER BY role_id";
		// Only "mssql" changes the query, adding the dbo schema; "pgsql" and all other values use
		// the unqualified table name.
		if (dataSourceType.equals("mssql")) {
			SQL = "SELECT DISTINCT role_id FROM dbo.institution_roles ORDER BY role_id";
		}
		// DISTINCT collapses role IDs that repeat across rows, so each role ID appears once in the
		// list.
		List<Role> roles = jdbcTemplateObject.query(SQL, pss, mapper);
		return roles;
	}

}
