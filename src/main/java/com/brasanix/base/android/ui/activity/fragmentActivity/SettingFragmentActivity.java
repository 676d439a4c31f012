/*
 * Shows a checkbox bound to the picture-mode flag in SharedPreferencesDB. Toggling it writes the
 * new value at once. addContentViews reads the flag each time it renders an image, so content
 * screens built afterwards follow the new setting.
 */
package com.brasanix.base.android.ui.activity.fragmentActivity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brasanix.base.android.ui.activity.BaseActivity;
import com.brasanix.forum.android.db.SharedPreferencesDB;

import java.util.List;

/**
 * 设置：图片模式开关
 */
public class SettingFragmentActivity extends BaseActivity {

	private Button backBtn;
	private CheckBox picModeBox;

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		setContentView(resource.getLayoutId("mc_forum_setting_activity"));
		backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
		picModeBox = (CheckBox) findViewById(resource.getViewId("mc_forum_setting_pic_mode_box"));
		// Checked here, before initWidgetActions attaches the listener, so setting the initial
		// state does not trigger a write.
		picModeBox.setChecked(SharedPreferencesDB.getInstance(this).getPicModeFlag());
	}

	@Override
	protected void initWidgetActions() {
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		picModeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is stored straight away; there is no save step.
				SharedPreferencesDB.getInstance(SettingFragmentActivity.this).setPicModeFlag(isChecked);
			}
		});
	}

	@Override
	protected List<String> getRecycledImgUrls() {
		return null;
	}
}
