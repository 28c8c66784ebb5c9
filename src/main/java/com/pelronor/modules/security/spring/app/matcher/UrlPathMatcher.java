package com.pelronor.modules.security.spring.app.matcher;

import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

public class UrlPathMatcher {
	static PathMatcher pathMatcher = new AntPathMatcher();

	private UrlPathMatcher() {

	}
	
	public static boolean pathMatchesUrl(Object path, String url) {
		// The first argument is the pattern.
		return pathMatcher.match((String) path, url);
	}

}
