/*
 * Finds a Blackboard datasource name that answers queries and records which SQL dialect it speaks.
 * discoverDatabaseName tries candidate names in a fixed order: the configured identifier, a name
 * cut from the plugin URI, then three fixed names. It stops at the first one that tryDatabaseName
 * accepts. tryDatabaseName works out the dialect by running probe queries whose syntax only one
 * dialect allows, and stores the result in databaseType. getDatabaseType therefore has to follow a
 * successful discovery on the same instance, or it throws.
 */
package com.fenreria.utils;

import blackboard.db.impl.BbDatabaseDataSource;
import blackboard.platform.config.ConfigurationServiceFactory;
import blackboard.platform.plugin.PlugInUtil;

import java.sql.SQLException;

import javax.servlet.ServletException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class DatabaseDiscovery {

    public static final String DATASOURCE_ORACLE = "oracle";
    public static final String DATASOURCE_MSSQL = "mssql";
    public static final String DATASOURCE_PGSQL = "pgsql";

    /**
     * Set only by a successful probe and left null until then; a later failed probe does not reset
     * it.
     */
    private String databaseType;

    /**
     * Probes in the order Postgres (LIMIT), Oracle (rownum), SQL Server (TOP with the dbo schema).
     * Each failing query is reported and logged before the next is tried, so any non-Postgres
     * database produces at least one notification. queryForObject also throws when no row comes
     * back, so the Postgres and SQL Server probes need at least one user with a non-null uuid.
     */
    private boolean tryDatabaseName(String dataSourceName) {
        // try database connection and fingerprint database type
        BbDatabaseDataSource source = new BbDatabaseDataSource(dataSourceName);
        JdbcTemplate template = new JdbcTemplate(source);
        boolean foundDataSourceName = false;
        try {
            template.queryForObject(
                    "SELECT LENGTH(u.uuid) FROM users u WHERE u.uuid IS NOT NULL LIMIT 1",
                    Integer.class);
            this.databaseType = DATASOURCE_PGSQL;
            foundDataSourceName = true;
        } catch (DataAccessException pgsqlException) {
            ErrorNotfier.send(pgsqlException);
            System.out.println("DataSourceDiscovery: not an Postgres db: "
                    + dataSourceName + "(" + pgsqlException.getMessage() + ")");
            try {
                template.queryForObject(
                        "SELECT LENGTH(u.uuid) FROM users u WHERE rownum = 1",
                        Integer.class);
                this.databaseType = DATASOURCE_ORACLE;
                foundDataSourceName = true;
            } catch (DataAccessException dataAccessException) {
                ErrorNotfier.send(dataAccessException);
                System.out.println("DataSourceDiscovery: not an Orcl db: "
                        + dataSourceName + "(" + dataAccessException.getMessage() + ")");
                try {
                    template.queryForObject(
                            "SELECT TOP 1 LEN(u.uuid) FROM dbo.users u WHERE u.uuid IS NOT NULL",
                            Integer.class);
                    this.databaseType = DATASOURCE_MSSQL;
                    foundDataSourceName = true;
                } catch (DataAccessException mssqlException) {
                    ErrorNotfier.send(mssqlException);
                    System.out.println("DataSourceDiscovery: not a MSSQL db: "
                            + dataSourceName + "(" + mssqlException.getMessage() + ")");
                    // Reached only after all three probes fail: a connection is opened from the
                    // source and closed at once, and a close failure is reported but not rethrown,
                    // so the method still returns false.
                    try {
                        source.getConnection().close();
                    } catch (SQLException sqlException) {
                        ErrorNotfier.send(sqlException);
                        System.out.println("DataSourceDiscovery: could not close db connection: "
                                + dataSourceName + "(" + sqlException.getMessage() + ")");
                    }
                }
            }
        }
        return foundDataSourceName;
    }

    // try several database names until one works.
    public String discoverDatabaseName() throws ServletException {
        // possible ways to get a datasource name
        String databaseName = (String) ConfigurationServiceFactory.getInstance().getBbProperties().get("bbconfig.database.identifier");
        // First candidate comes from Blackboard's bbconfig.database.identifier property.
        System.out
                .println("DataSourceDiscovery: trying database "
                        + databaseName);
        if (tryDatabaseName(databaseName)) {
            return databaseName;
        }

        // Second candidate is derived from the plugin URI: the "Digi-<vendor>-" prefix is removed,
        // then only the last path segment is kept.
        databaseName = PlugInUtil.getUri(
                "Digi",
                PluginConfig.getAppProperty("manifestVendorName"), "");
        databaseName = databaseName.replace("Digi-" + PluginConfig.getAppProperty("manifestVendorName") + "-", "");
        // Keeps the last non-empty segment whether or not there is a trailing slash, e.g.
        // "/webapps/x/y/" gives group 2 = "y".
        databaseName = databaseName.replaceAll("^(.*/)?([^/]+)/?$", "$2"); // the last part of the path
        System.out
                .println("DataSourceDiscovery: trying database "
                        + databaseName);
        if (tryDatabaseName(databaseName)) {
            return databaseName;
        }

        // try default datasource names
        databaseName = "BBLEARN";
        // Fixed fallbacks are tried in this order: BBLEARN, then BB_BB60 in upper case and then in
        // lower case as separate candidates.
        System.out
                .println("DataSourceDiscovery: trying database "
                        + databaseName);
        if (tryDatabaseName(databaseName)) {
            return databaseName;
        }
        databaseName = "BB_BB60";
        System.out
                .println("DataSourceDiscovery: trying database "
                        + databaseName);
        if (tryDatabaseName(databaseName)) {
            return databaseName;
        }
        databaseName = "bb_bb60";
        System.out
                .println("DataSourceDiscovery: trying database "
                        + databaseName);
        if (tryDatabaseName(databaseName)) {
            return databaseName;
        }

        // could not determine a working db name, send an error and throw
        ServletException se = new ServletException(
                "Could not determine the blackboard datasource name");
        // Reported before it is thrown, so the notifier sees the failure even if a caller catches
        // the exception.
        ErrorNotfier.send(se);
        throw se;
    }

    /**
     * Throws instead of returning null when no probe has succeeded on this instance, including
     * when discoverDatabaseName was never called.
     */
    public String getDatabaseType() throws ServletException {
        if (this.databaseType == null) {
            ServletException se = new ServletException(
                    "Could not determine the blackboard database type");
            ErrorNotfier.send(se);
            throw se;
        }
        return this.databaseType;
    }

}
