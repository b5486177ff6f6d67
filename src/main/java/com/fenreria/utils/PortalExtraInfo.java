/*
 * Wraps one Blackboard portal extra-info record, named by PluginConfig.getExtraInfoName, as a
 * process-wide key/value store loaded once on first use. set changes only the cached record, so
 * save must follow for the change to persist.
 */
package com.fenreria.utils;

import blackboard.persist.PersistenceException;
import blackboard.portal.data.ExtraInfo;
import blackboard.portal.servlet.PortalUtil;

public class PortalExtraInfo {
	private static blackboard.portal.data.PortalExtraInfo pei;	
	private static ExtraInfo ei;		
	
	private static synchronized void init() throws PersistenceException {
		if (pei == null) {
			PortalExtraInfo.pei = PortalUtil.loadPortalExtraInfo(null, null, PluginConfig.getExtraInfoName());
			PortalExtraInfo.ei = PortalExtraInfo.pei.getExtraInfo();
		}
	}
	
	public static String get(String key) {
		String value;
		try {
			PortalExtraInfo.init();
		} catch (PersistenceException e) {		
			e.printStackTrace();
			// get turns a load failure into "" instead of throwing, unlike set and save, and the
			// load is retried on the next call.
			return "";
		}
		value = PortalExtraInfo.ei.getValue(key);
		return value == null ? "" : value;
	}
	
	public static void set(String key, String value) throws PersistenceException {
		PortalExtraInfo.init();
		PortalExtraInfo.ei.setValue(key, value);
	}

	public static void save() throws PersistenceException {
		PortalExtraInfo.init();
		PortalUtil.savePortalExtraInfo(pei);
	}
}
