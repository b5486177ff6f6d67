package com.fenreria.utils;

import airbrake.AirbrakeNotice;
import airbrake.AirbrakeNoticeBuilder;
import airbrake.AirbrakeNotifier;

public class ErrorNotfier {

	private static AirbrakeNotifier notifier;

	// reusable parameters
	private static String apiKey;
	private static String env;

	/**
	 * One-time lazy setup. Synchronized so concurrent first calls create a single notifier. Key
	 * and environment are read once, so later config changes are not picked up.
	 */
	public static synchronized void init() {
		if (notifier == null) {

			// create the internal HTTP sender
			notifier = new AirbrakeNotifier();

			// airbrake API key
			apiKey = PluginConfig.getAppProperty("airbrakeApiKey");

			// environment name
			env = PluginConfig.getAppProperty("airbrakeEnv");
		}
	}

	/**
	 * Prints the stack trace, then sends an Airbrake notice. Callers use this for both errors and
	 * informational messages.
	 */
	public static void send(Throwable t) {
		
		// echo the exception to the log
		t.printStackTrace();

		// initialize the notifier
		ErrorNotfier.init();
		
		// build the Airbrake notice
		AirbrakeNotice notice = new AirbrakeNoticeBuilder(apiKey, t, env)
				.newNotice();

		// send the notice to Airbrake.io
		ErrorNotfier.notifier.notify(notice);
	}
	
	/**
	 * Wraps the text in a new Exception so it goes through the same notice builder. No stack trace
	 * is printed here.
	 */
	public static void send(String message)
	{
		ErrorNotfier.init();
		Exception t = new Exception(message);
		AirbrakeNotice notice = new AirbrakeNoticeBuilder(apiKey, t, env)
				.newNotice();
		ErrorNotfier.notifier.notify(notice);
	}

}
