package com.dorlarix.dorlarix;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
