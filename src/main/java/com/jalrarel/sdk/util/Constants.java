/*
 * Holds the class-path prefix that CommonUtils uses to load bundled images.
 */
package com.jalrarel.sdk.util;

public class Constants {
	
	public static final String CONTENT_BASE_IMGURL = "/assets/";
}
