/*
 * Stores one location row per user in a private SQLite database and reads it back as a
 * LocationModel. Callers share a single helper that is tied to the application context. The table
 * is created on first open.
 */
package com.brasanix.forum.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.model.LocationModel;

/**
 * 用户位置表，每个用户一行
 */
public class LocationDBUtil extends SQLiteOpenHelper {

	/**
	 * The file name of the database in the app's private database folder.
	 */
	private static final String DATABASE_NAME = "mc_forum_location.db";

	public static final String TABLE_LOCATION = "location";

	private static LocationDBUtil locationDBUtil;

	private Context context;

	private LocationDBUtil(Context context) {
		// Version 1 is passed to SQLiteOpenHelper; onUpgrade runs only when this number is raised.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	public static synchronized LocationDBUtil getInstance(Context context) {
		// The stored context is always the application context, so the comparison replaces the
		// helper only when the application context changes.
		if (locationDBUtil == null || locationDBUtil.context != context.getApplicationContext()) {
			locationDBUtil = new LocationDBUtil(context.getApplicationContext());
		}
		return locationDBUtil;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// user_id is the primary key, so the table holds at most one row per user.
		db.execSQL("CREATE TABLE " + TABLE_LOCATION + " (user_id INTEGER PRIMARY KEY, latitude REAL, longitude REAL, addr_str TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 没有该用户的位置时返回 null
	 */
	public LocationModel getLocationInfo(long userId) {
		// Columns are requested in the order latitude, longitude, addr_str, which the indexes
		// below depend on.
		Cursor cursor = getReadableDatabase().query(TABLE_LOCATION, new String[] { "latitude", "longitude", "addr_str" },
				"user_id = ?", new String[] { String.valueOf(userId) }, null, null, null);
		try {
			// An empty result, meaning no row for this user, gives null rather than a model with
			// zero coordinates.
			if (!cursor.moveToFirst()) {
				return null;
			}
			LocationModel locationModel = new LocationModel();
			locationModel.setLatitude(cursor.getDouble(0));
			locationModel.setLongitude(cursor.getDouble(1));
			locationModel.setAddrStr(cursor.getString(2));
			return locationModel;
		} finally {
			// The finally block closes the cursor on every path, including the early null return.
			cursor.close();
		}
	}
}
