/*
 * Holds fixed configuration strings: an app key, a redirect address and a scope.
 */
package net.nordazo.tourism.utils;

public interface Constants {		
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE = "";

}
