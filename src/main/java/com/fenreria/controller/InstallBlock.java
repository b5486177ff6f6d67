/*
 * Runs once when the servlet initializes. If the installer reports that the current version is not
 * installed, it builds a fresh set of plugin properties. These hold the version, blank settings, a
 * random csrf token, and the database name and type found by DatabaseDiscovery. The properties are
 * saved, and then their full listing is sent through ErrorNotfier.
 */
package com.fenreria.controller;

import com.fenreria.utils.DatabaseDiscovery;
import com.fenreria.utils.ErrorNotfier;
import com.fenreria.utils.Installer;
import com.fenreria.utils.PluginConfig;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class InstallBlock extends HttpServlet {
    private SecureRandom random = new SecureRandom();

    public void init() throws ServletException {
        System.out.println("----------");
        System.out.println("---------- InstallBlock Servlet Initialized successfully ----------");
        System.out.println("----------");

        // When the current version is reported as installed, init only prints its banner and
        // changes no properties.
        if (!Installer.isCurrentVersionInstalled()) {
            Properties pluginProperties = PluginConfig.getPluginProperties();

            pluginProperties.setProperty("version", PluginConfig.getVersion());
            pluginProperties.setProperty("setup_url", "");
            pluginProperties.setProperty("parent_script_src", "");
            pluginProperties.setProperty("lti_endpoint", "");
            pluginProperties.setProperty("oauth_consumer_key", "");
            pluginProperties.setProperty("oauth_consumer_secret", "");
            pluginProperties.setProperty("api_key", "");
            pluginProperties.setProperty("api_secret", "");
            // Both values are set blank here and then overwritten further down with the values
            // DatabaseDiscovery finds.
            pluginProperties.setProperty("database_name", "");
            pluginProperties.setProperty("database_type", "");

            // 130 random bits rendered in base 32 give at most 26 characters, since 130 / 5 = 26.
            // Leading zero digits are dropped, so the token can be shorter.
            pluginProperties.setProperty("csrf", new BigInteger(130, random).toString(32));

            DatabaseDiscovery dbDiscovery = new DatabaseDiscovery();
            String databaseName = dbDiscovery.discoverDatabaseName();
            String databaseType = dbDiscovery.getDatabaseType();

            pluginProperties.setProperty("database_name", databaseName);
            pluginProperties.setProperty("database_type", databaseType);

            // Saved before the message is built, so the message reflects the stored properties.
            PluginConfig.updatePluginProperties(pluginProperties);
            String message = "new plugin properties created: "+PluginConfig.getPluginPropertiesAsString();
            ErrorNotfier.send(message);
        }
    }
}
