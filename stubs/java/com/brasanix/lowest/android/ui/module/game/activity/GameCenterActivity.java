package com.brasanix.lowest.android.ui.module.game.activity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.lowest.base.config.LowestConfig;
import com.brasanix.lowest.base.manager.LowestManager;
import com.brasanix.lowest.base.utils.LowestHttpUtil;
import com.brasanix.lowest.module.game.model.WebGameModel;

/** Stand-in for the game SDK's game centre: lists web games with a share button each. */
public class GameCenterActivity extends Activity {

	private LowestConfig config;
	private LinearLayout list;
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = LowestManager.getInstance().getConfig();
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
		new GameListTask().execute();
	}

	private void addGame(final WebGameModel game) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		final ImageView icon = new ImageView(this);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		row.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(this);
		name.setText(game.getGameName());
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button share = new Button(this);
		share.setText("Share");
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (config.isLogin(v)) {
					config.shareWebGame(v, game);
				} else {
					config.getUserId(GameCenterActivity.this);
				}
			}
		});
		row.addView(share);
		list.addView(row);

		String iconUrl = game.getGameIcon();
		if (iconUrl != null && iconUrl.length() > 0) {
			AsyncTaskLoaderImage.getInstance(this, "game").loadAsync(iconUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
				public void onImageLoaded(final Bitmap image, String url) {
					handler.post(new Runnable() {
						public void run() {
							if (image != null) {
								icon.setImageBitmap(image);
							}
						}
					});
				}
			});
		}
	}

	private class GameListTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			return LowestHttpUtil.post(GameCenterActivity.this, "game/list", new HashMap<String, String>());
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			JSONArray games = json == null ? null : json.optJSONArray("list");
			for (int i = 0; games != null && i < games.length(); i++) {
				JSONObject o = games.optJSONObject(i);
				WebGameModel game = new WebGameModel();
				game.setGameId(o.optLong("game_id"));
				game.setGameName(o.optString("game_name"));
				game.setGameIcon(o.optString("game_icon"));
				addGame(game);
			}
		}
	}
}
