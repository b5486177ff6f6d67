package blackboard.persist.gradebook;

import blackboard.data.gradebook.Lineitem;
import blackboard.db.impl.BbDatabaseDataSource;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.sql.PreparedStatement;
import java.sql.Statement;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/**
 * Stand-in for the host's line item persister (the host API cannot be had here): writes the
 * stand-in's gradebook_main table; deleting a line item deletes its scores.
 */
public class LineitemDbPersister {

	public static class Default {
		public static LineitemDbPersister getInstance() {
			return new LineitemDbPersister();
		}
	}

	/**
	 * Inserts a new line item and gives it its id, or updates the one that has an id.
	 */
	public void persist(Lineitem lineitem) throws PersistenceException {
		JdbcTemplate template = new JdbcTemplate(BbDatabaseDataSource.getDefault());
		Object[] values = { lineitem.getCourseId().getKey(), lineitem.getName(), lineitem.getType(),
				lineitem.getPointsPossible(), lineitem.getWeight(), lineitem.getIsAvailable() ? "Y" : "N" };
		String columns = "crsmain_pk1, title, type, possible, weight, available_ind";
		if (lineitem.getId() != null) {
			template.update("UPDATE gradebook_main SET (" + columns + ") = (?, ?, ?, ?, ?, ?) WHERE pk1 = ?",
					values[0], values[1], values[2], values[3], values[4], values[5], lineitem.getId().getKey());
			return;
		}
		GeneratedKeyHolder key = new GeneratedKeyHolder();
		template.update(connection -> {
			PreparedStatement statement = connection.prepareStatement(
					"INSERT INTO gradebook_main (" + columns + ") VALUES (?, ?, ?, ?, ?, ?)",
					Statement.RETURN_GENERATED_KEYS);
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			return statement;
		}, key);
		lineitem.setId(new Id(Lineitem.LINEITEM_DATA_TYPE, key.getKey().longValue()));
	}

	public void deleteById(Id id) throws PersistenceException {
		new JdbcTemplate(BbDatabaseDataSource.getDefault()).update("DELETE FROM gradebook_main WHERE pk1 = ?", id.getKey());
	}
}
