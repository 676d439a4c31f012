package com.brasanix.lowest.base.manager;

import android.content.Context;

import com.brasanix.lowest.base.config.LowestConfig;

/** Stand-in for the base SDK's manager: a singleton holding the context and the app's config. */
public class LowestManager {

	private static LowestManager instance;

	private Context context;
	private LowestConfig config;

	private LowestManager() {
	}

	public static synchronized LowestManager getInstance() {
		if (instance == null) {
			instance = new LowestManager();
		}
		return instance;
	}

	public void init(Context ctx, LowestConfig config) {
		this.context = ctx;
		this.config = config;
	}

	public LowestConfig getConfig() {
		return config;
	}
}
