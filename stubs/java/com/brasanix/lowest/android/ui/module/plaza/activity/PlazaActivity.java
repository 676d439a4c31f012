package com.brasanix.lowest.android.ui.module.plaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.lowest.android.ui.module.plaza.activity.model.IntentPlazaModel;
import com.brasanix.lowest.base.config.LowestConfig;
import com.brasanix.lowest.base.manager.LowestManager;
import com.brasanix.lowest.module.plaza.model.PlazaAppModel;

/** Stand-in for the plaza SDK's plaza screen: buttons calling the app's config hooks. */
public class PlazaActivity extends Activity {

	private IntentPlazaModel model;
	private LowestConfig config;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = LowestManager.getInstance().getConfig();
		model = (IntentPlazaModel) getIntent().getSerializableExtra("plazaIntentModel");
		if (model == null) {
			model = new IntentPlazaModel();
		}

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("Forum " + model.getForumId() + "  User " + model.getUserId());
		layout.addView(title);

		addButton("About", new View.OnClickListener() {
			public void onClick(View v) {
				config.onAboutClick(PlazaActivity.this);
			}
		});
		addButton("Personal", new View.OnClickListener() {
			public void onClick(View v) {
				config.onPersonalClick(PlazaActivity.this);
			}
		});
		addButton("Settings", new View.OnClickListener() {
			public void onClick(View v) {
				config.onSetClick(PlazaActivity.this);
			}
		});
		addButton("Search", new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PlazaActivity.this, PlazaSearchActivity.class);
				intent.putExtra("plazaIntentModel", model);
				startActivity(intent);
			}
		});

		PlazaAppModel game = new PlazaAppModel();
		game.setModelName("Game centre");
		game.setModelAction(5);
		game.setNativeCat(1);
		PlazaAppModel link = new PlazaAppModel();
		link.setModelName("Web link");
		link.setModelAction(1);
		link.setNativeCat(0);
		for (final PlazaAppModel item : new PlazaAppModel[] { game, link }) {
			addButton(item.getModelName(), new View.OnClickListener() {
				public void onClick(View v) {
					config.onAppItemClick(PlazaActivity.this, item);
				}
			});
		}
		setContentView(layout);
	}

	private void addButton(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	@Override
	public void onBackPressed() {
		if (!config.onPlazaBackPressed(this)) {
			super.onBackPressed();
		}
	}
}
