/*
 * Resolves resource ids by name and type in the application package through
 * Resources.getIdentifier, keeping one shared instance. Each typed getter passes its resource type
 * to the same private lookup.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;

/**
 * 按名称查找资源 id，资源在应用包名下查找
 */
public class MCResource {

	private static MCResource resource;

	private Context context;

	private String packageName;

	private MCResource(Context context) {
		this.context = context.getApplicationContext();
		this.packageName = this.context.getPackageName();
	}

	public static synchronized MCResource getInstance(Context context) {
		// Builds a new instance when the caller's application context differs from the cached one,
		// so lookups always use the current application's resources.
		if (resource == null || resource.context != context.getApplicationContext()) {
			resource = new MCResource(context);
		}
		return resource;
	}

	private int getId(String name, String type) {
		// Returns 0 when no resource has that name and type; callers must check for 0 before using
		// the id.
		return context.getResources().getIdentifier(name, type, packageName);
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getViewId(String name) {
		return getId(name, "id");
	}

	public int getStringId(String name) {
		return getId(name, "string");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getAnimId(String name) {
		return getId(name, "anim");
	}

	public int getStyleId(String name) {
		return getId(name, "style");
	}

	public int getDimenId(String name) {
		return getId(name, "dimen");
	}

	public int getColorId(String name) {
		return getId(name, "color");
	}

	public String getString(String name) {
		// An unknown name gives id 0, which makes getString throw Resources.NotFoundException.
		return context.getString(getStringId(name));
	}
}
