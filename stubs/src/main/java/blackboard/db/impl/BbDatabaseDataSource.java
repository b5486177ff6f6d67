package blackboard.db.impl;

import blackboard.platform.config.ConfigurationServiceFactory;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import org.h2.tools.RunScript;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Stand-in for the host's database (the host and its database cannot be had here): an H2 file
 * database in Oracle mode, named by the data source name, under bbconfig.data.dir. A new one is
 * made from bb-schema.sql (stubs/). AUTO_SERVER lets another process, such as H2's Shell, open it
 * while the app runs.
 */
public class BbDatabaseDataSource extends DriverManagerDataSource {

	public BbDatabaseDataSource(String dataSourceName) {
		File file = new File(ConfigurationServiceFactory.getInstance().getDataDirectory(), dataSourceName);
		setDriverClassName("org.h2.Driver");
		setUrl("jdbc:h2:file:" + file.getAbsolutePath() + ";MODE=Oracle;AUTO_SERVER=TRUE;DB_CLOSE_DELAY=-1");
		createWhenNew(new File(file.getAbsolutePath() + ".mv.db"));
	}

	/**
	 * The host database named by bbconfig.database.identifier, which the host API reads and writes.
	 */
	public static BbDatabaseDataSource getDefault() {
		return new BbDatabaseDataSource(ConfigurationServiceFactory.getInstance().getBbProperties()
				.getProperty("bbconfig.database.identifier"));
	}

	private void createWhenNew(File databaseFile) {
		synchronized (BbDatabaseDataSource.class) {
			if (databaseFile.exists()) {
				return;
			}
			try (Connection connection = getConnection();
					Reader schema = new InputStreamReader(
							BbDatabaseDataSource.class.getResourceAsStream("/bb-schema.sql"), StandardCharsets.UTF_8)) {
				RunScript.execute(connection, schema);
			} catch (Exception e) {
				throw new IllegalStateException("Could not create the host database " + databaseFile, e);
			}
		}
	}
}
