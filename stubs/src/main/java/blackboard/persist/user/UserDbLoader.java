package blackboard.persist.user;

import blackboard.data.user.User;
import blackboard.db.impl.BbDatabaseDataSource;
import blackboard.persist.PersistenceException;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's user loader (the host API cannot be had here): reads users.
 */
public class UserDbLoader {

	public static class Default {
		public static UserDbLoader getInstance() {
			return new UserDbLoader();
		}
	}

	public User loadByUuid(String uuid) throws PersistenceException {
		return load("uuid", uuid);
	}

	public User loadByUserName(String userName) throws PersistenceException {
		return load("user_id", userName);
	}

	private User load(String column, String value) throws PersistenceException {
		List<User> users = new JdbcTemplate(BbDatabaseDataSource.getDefault()).query(
				"SELECT pk1, user_id, uuid, batch_uid, student_id, firstname, lastname, email FROM users WHERE "
						+ column + " = ?",
				(rs, rowNum) -> new User(rs.getLong("pk1"), rs.getString("user_id"), rs.getString("uuid"),
						rs.getString("batch_uid"), rs.getString("student_id"), rs.getString("firstname"),
						rs.getString("lastname"), rs.getString("email")),
				value);
		// A missing user gives a plain PersistenceException in this stub, where the host's loader
		// throws its KeyNotFoundException subclass.
		if (users.isEmpty()) {
			throw new PersistenceException("No user with " + column + " " + value);
		}
		return users.get(0);
	}
}
