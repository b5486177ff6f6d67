package blackboard.persist.gradebook;

import blackboard.data.gradebook.Score;
import blackboard.db.impl.BbDatabaseDataSource;
import blackboard.persist.PersistenceException;

import java.sql.Timestamp;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the host's score persister (the host API cannot be had here): writes the
 * stand-in's gradebook_grade table, one score per member and line item.
 */
public class ScoreDbPersister {

	public static class Default {
		public static ScoreDbPersister getInstance() {
			return new ScoreDbPersister();
		}
	}

	public void persist(Score score) throws PersistenceException {
		new JdbcTemplate(BbDatabaseDataSource.getDefault()).update(
				"MERGE INTO gradebook_grade (gradebook_main_pk1, course_users_pk1, grade, date_changed)"
						+ " KEY (gradebook_main_pk1, course_users_pk1) VALUES (?, ?, ?, ?)",
				score.getLineitemId().getKey(), score.getCourseMembershipId().getKey(), score.getGrade(),
				new Timestamp(score.getDateChanged().getTimeInMillis()));
	}
}
