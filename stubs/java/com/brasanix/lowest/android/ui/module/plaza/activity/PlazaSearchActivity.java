package com.brasanix.lowest.android.ui.module.plaza.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brasanix.lowest.android.ui.module.plaza.activity.model.IntentPlazaModel;
import com.brasanix.lowest.base.config.LowestConfig;
import com.brasanix.lowest.base.manager.LowestManager;
import com.brasanix.lowest.base.utils.LowestHttpUtil;
import com.brasanix.lowest.module.plaza.model.SearchModel;

/** Stand-in for the plaza SDK's search screen: keyword search listing result titles. */
public class PlazaSearchActivity extends Activity {

	private IntentPlazaModel model;
	private LowestConfig config;
	private EditText keywordEdit;
	private ArrayAdapter<String> adapter;
	private List<SearchModel> results = new ArrayList<SearchModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		config = LowestManager.getInstance().getConfig();
		model = (IntentPlazaModel) getIntent().getSerializableExtra("plazaIntentModel");
		if (model == null) {
			model = new IntentPlazaModel();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		keywordEdit = new EditText(this);
		keywordEdit.setHint("Keyword");
		layout.addView(keywordEdit);
		Button searchBtn = new Button(this);
		searchBtn.setText("Search");
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		layout.addView(searchBtn);

		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				config.onSearchItemClick(PlazaSearchActivity.this, results.get(position));
			}
		});
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}

	private void search() {
		long userId = config.getUserId(this);
		if (userId == 0) {
			// the hook has opened the login screen
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keywordEdit.getText().toString());
		StringBuilder types = new StringBuilder();
		if (model.getSearchTypes() != null) {
			for (int t : model.getSearchTypes()) {
				if (types.length() > 0) {
					types.append(',');
				}
				types.append(t);
			}
		}
		params.put("searchTypes", types.toString());
		params.put("userId", userId + "");
		params.put("page", "1");
		params.put("pageSize", "20");
		new SearchTask().execute(params);
	}

	private class SearchTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			return LowestHttpUtil.post(PlazaSearchActivity.this, "search", params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (json == null) {
				return;
			}
			if (json.optInt("rs", 0) == 0) {
				Toast.makeText(PlazaSearchActivity.this, json.optString("errcode"), Toast.LENGTH_SHORT).show();
				return;
			}
			results.clear();
			adapter.clear();
			JSONArray list = json.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				SearchModel m = new SearchModel();
				m.setTopicId(o.optLong("topic_id"));
				m.setBoardId(o.optLong("board_id"));
				m.setUserId(o.optLong("user_id"));
				m.setTitle(o.optString("title"));
				m.setBaikeType(o.optInt("baike_type"));
				results.add(m);
				adapter.add(m.getTitle());
			}
			adapter.notifyDataSetChanged();
		}
	}
}
