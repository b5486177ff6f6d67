package blackboard.persist.gradebook;

import blackboard.data.course.Course;
import blackboard.data.gradebook.Lineitem;
import blackboard.db.impl.BbDatabaseDataSource;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's line item loader (the host API cannot be had here): reads the
 * stand-in's gradebook_main table.
 */
public class LineitemDbLoader {

	public static class Default {
		public static LineitemDbLoader getInstance() {
			return new LineitemDbLoader();
		}
	}

	private static final String SELECT = "SELECT pk1, crsmain_pk1, title, type, possible, weight, available_ind FROM gradebook_main WHERE ";

	/**
	 * Answers null when no line item has that id.
	 */
	public Lineitem loadById(Id id) throws PersistenceException {
		List<Lineitem> lineitems = new JdbcTemplate(BbDatabaseDataSource.getDefault())
				.query(SELECT + "pk1 = ?", LineitemDbLoader::map, id.getKey());
		// The host's line item loader throws KeyNotFoundException for an unknown id rather than
		// giving null, so null checks that pass here may not hold there.
		return lineitems.isEmpty() ? null : lineitems.get(0);
	}

	public List<Lineitem> loadByCourseId(Id courseId) throws PersistenceException {
		return new JdbcTemplate(BbDatabaseDataSource.getDefault())
				.query(SELECT + "crsmain_pk1 = ? ORDER BY pk1", LineitemDbLoader::map, courseId.getKey());
	}

	private static Lineitem map(ResultSet rs, int rowNum) throws SQLException {
		Lineitem lineitem = new Lineitem();
		lineitem.setId(new Id(Lineitem.LINEITEM_DATA_TYPE, rs.getLong("pk1")));
		lineitem.setCourseId(new Id(Course.DATA_TYPE, rs.getLong("crsmain_pk1")));
		lineitem.setName(rs.getString("title"));
		lineitem.setType(rs.getString("type"));
		lineitem.setPointsPossible(rs.getFloat("possible"));
		lineitem.setWeight(rs.getFloat("weight"));
		lineitem.setIsAvailable("Y".equals(rs.getString("available_ind")));
		return lineitem;
	}
}
