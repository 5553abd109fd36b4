package com.TordeVan.SimplyFracLite;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
