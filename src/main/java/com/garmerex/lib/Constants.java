/*
 * Holds shared string keys: preference names, an API path fragment, a cache folder prefix and an
 * extra key.
 */
package com.garmerex.lib;

public class Constants {
	public static final String PREFS_TOKEN = "access_token";
	public static final String PREFS_TOKEN_TIMEOUT = "token_timeout";
	public static final String PREFS_LOCALE = "locale";
	public static final String PREFS_LOCALE_STRING = "locale_string";

	public static final String PREFERENCE_DONT_RATE = "dont_rate_this_app";
	public static final String PREFERENCE_RATE_THIS_APP_COUNTER = "rate_this_app";

	/**
	 * CrossBorderHelper reads these: the home country key when the SIM reports no country, the
	 * last country key when the network reports none, and the enabled flag.
	 */
	public static final String PREFS_CROSS_BORDER_HOME_COUNTRY = "home_country";
	public static final String PREFS_LAST_DETECTED_COUNTRY = "last_country";
	public static final String PREFS_CROSS_BORDER_ENABLED = "cross_border_enabled";

	public static final String API_PUSH = "push/token/";

	public static final String CACHE_FILES = "files/";
	public static final String PREFS_IN_DEVELOPER_MODE = "in_developer_mode";

	public static final String EXTRA_EDIT_LANGUAGE = "edit_language";

}
