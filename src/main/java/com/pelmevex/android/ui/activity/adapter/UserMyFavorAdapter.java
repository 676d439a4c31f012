/*
 * Lists a user's favourite topics, one row per InfoTopicModel with a title and a delete button.
 * Tapping a row opens the detail screen through ABMSelectActivityHelper with source "favor".
 * Tapping delete shows a loading dialog and starts DelFavorsAsyncTask, which calls FavoriteService
 * off the UI thread. When the service returns null, the task clears the favourite flag on any
 * cached post for that board and topic in ABMGlobalHelper. It then removes the row from the
 * backing list and refreshes the adapter. One dialog field is shared by all rows.
 */
package com.pelmevex.android.ui.activity.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.pelmevex.android.model.InfoPostModel;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.ui.activity.helper.ABMSelectActivityHelper;
import com.pelmevex.android.ui.widget.ABMLoadDialog;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.FavoriteService;
import com.brasanix.forum.android.service.impl.FavoriteServiceImpl;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserMyFavorAdapter extends BaseAdapter implements MCConstant {

	private Activity											context;
	private LayoutInflater 										inflater;
	/**
	 * Backing list for the rows; it can be a list the caller also holds, so the caller sees
	 * removals made here.
	 */
	private List<InfoTopicModel> 								infoTopicList;
	private MCResource 											infoResource;
	private FavoriteService 									favoriteService;
	/**
	 * Replaced on every delete click and dismissed by the task's onPostExecute, so it always
	 * refers to the dialog of the latest click.
	 */
	private ABMLoadDialog 										abmLoadDialog;
	private int 												pageSize;
	private String												appKey;
	
	public List<InfoTopicModel> getInfoTopicList() {
		return infoTopicList;
	}

	public void setInfoTopicList(List<InfoTopicModel> infoTopicList) {
		this.infoTopicList = infoTopicList;
	}

	public UserMyFavorAdapter(Activity context, List<InfoTopicModel> infoTopicList,
			LayoutInflater inflater, int pageSize) {
		this.context = context;
		this.infoTopicList = infoTopicList;
		this.infoResource = MCResource.getInstance(context);
		this.favoriteService = new FavoriteServiceImpl(context);
		this.pageSize = pageSize;
		this.inflater = inflater;
		this.appKey = new ForumServiceImpl().getForumKey(context);
	}

	@Override
	public int getCount() {
		return infoTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoTopicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when a favourite is deleted.
		return position;
	}
	
	/**
	 * Caches a row's child views in that row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {

		private TextView userMyFavorItemTitle;
		private TextView userMyFavorItemTime;
		private ImageButton userMyFavorItemDelBtn;
		
		private RelativeLayout adViewBox;
		private RelativeLayout adViewHeaderBox;
		
		public RelativeLayout getAdViewHeaderBox() {
			return adViewHeaderBox;
		}

		public void setAdViewHeaderBox(RelativeLayout adViewHeaderBox) {
			this.adViewHeaderBox = adViewHeaderBox;
		}

		public RelativeLayout getAdViewBox() {
			return adViewBox;
		}

		public void setAdViewBox(RelativeLayout adViewBox) {
			this.adViewBox = adViewBox;
		}
		
		public TextView getUserMyFavorItemTitle() {
			return userMyFavorItemTitle;
		}
		
		public void setUserMyFavorItemTitle(TextView userMyFavorItemTitle) {
			this.userMyFavorItemTitle = userMyFavorItemTitle;
		}
		
		public TextView getUserMyFavorItemTime() {
			return userMyFavorItemTime;
		}
		
		public void setUserMyFavorItemTime(TextView userMyFavorItemTime) {
			this.userMyFavorItemTime = userMyFavorItemTime;
		}
		
		public ImageButton getUserMyFavorItemDelBtn() {
			return userMyFavorItemDelBtn;
		}
		
		public void setUserMyFavorItemDelBtn(ImageButton userMyFavorItemDelBtn) {
			this.userMyFavorItemDelBtn = userMyFavorItemDelBtn;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InfoTopicModel infoTopicModel = infoTopicList.get(position);
		ViewHolder viewHolder = null;
		// A row is inflated and its views looked up only when no recycled row is offered;
		// otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					infoResource.getLayoutId("user_my_favor_item"), null);
			viewHolder = new ViewHolder();
			viewHolder.setUserMyFavorItemTitle((TextView) convertView.findViewById(infoResource.getViewId("user_my_favor_item_title")));
			viewHolder.setUserMyFavorItemTime((TextView) convertView.findViewById(infoResource.getViewId("user_my_favor_item_time")));
			viewHolder.setUserMyFavorItemDelBtn((ImageButton) convertView.findViewById(infoResource.getViewId("user_my_favor_item_del_btn")));
			viewHolder.setAdViewBox((RelativeLayout) convertView.findViewById(infoResource.getViewId("mc_ad_box")));
			viewHolder.setAdViewHeaderBox((RelativeLayout) convertView.findViewById(infoResource.getViewId("mc_ad_header_box")));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.getUserMyFavorItemTitle().setText(infoTopicModel.getTitle());
		// Fresh listeners are attached on every bind, so a recycled row always acts on the model
		// now at its position.
		viewHolder.getUserMyFavorItemDelBtn().setOnClickListener(new DelFavorListener(infoTopicModel));
		
		convertView.setOnClickListener(new SkipFavorDetailListener(infoTopicModel));
		return convertView;
		}
	
	/**
	 * Collects the rows whose page equals the given model's page, in list order. For rows on pages
	 * 1, 1, 2 and a model on page 1, it returns the first two rows.
	 */
	private List<InfoTopicModel> getInfoTopicList(InfoTopicModel topicModel) {
		List<InfoTopicModel> topicLists = new ArrayList<InfoTopicModel>();
		// Holds the current row count, not the pageSize field it shadows.
		int pageSize = getInfoTopicList().size();
		for (int i = 0; i < pageSize; i++) {
			if (getInfoTopicList().get(i).getPage() == topicModel.getPage()) {
				topicLists.add(getInfoTopicList().get(i));
			}
		}
		return topicLists;
	}

	public class SkipFavorDetailListener implements View.OnClickListener {
		
		InfoTopicModel infoTopicModel;
		
		public SkipFavorDetailListener(InfoTopicModel infoTopicModel) {
			this.infoTopicModel = infoTopicModel;
		}

		@Override
		public void onClick(View v) {
			
			Bundle bundle = new Bundle();
			bundle.putString("source", "favor");
			// The whole model travels to the detail screen, so InfoTopicModel has to stay
			// Serializable.
			bundle.putSerializable("infoTopicModel", infoTopicModel);
			ABMSelectActivityHelper.getInstance(context).startDetailActivity(bundle);
			// Called right after starting the detail screen, so these enter and exit animations
			// replace that transition's default.
			context.overridePendingTransition(infoResource.getAnimId("push_up_in"), infoResource.getAnimId("press_on_out"));
		}
		
	}
	
	public class DelFavorListener implements View.OnClickListener {
		
		InfoTopicModel infoTopicModel;
		
		public DelFavorListener(InfoTopicModel infoTopicModel) {
			this.infoTopicModel = infoTopicModel;
		}

		@Override
		public void onClick(View v) {
			// Shown before the task starts, so progress is visible while the request runs.
			abmLoadDialog = new ABMLoadDialog(context, infoResource.getStyleId("loadDialog"));
			abmLoadDialog.show((String) context.getText(infoResource
					.getStringId("warn_del")));
			DelFavorsAsyncTask delFavorsAsyncTask = new DelFavorsAsyncTask(infoTopicModel);
			delFavorsAsyncTask.execute();
		}
		
	}
	
	private class DelFavorsAsyncTask extends AsyncTask<Void, Void, String> {

		InfoTopicModel infoTopicModel;
		
		public DelFavorsAsyncTask(InfoTopicModel infoTopicModel) {
			this.infoTopicModel = infoTopicModel;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the UI thread. A null result counts as success; any other value leaves the
			// list untouched.
			return favoriteService.delFavoriteTopic(
					infoTopicModel.getTopicId(), infoTopicModel.getBoardId());
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed on every outcome, before the result is checked.
			abmLoadDialog.dismiss();
			if (result == null) {
				// The cache is keyed by board id, then by topic id; either level may be absent,
				// hence the two null checks.
				Map<Long, InfoPostModel> postCacheMap = ABMGlobalHelper.getInstance(context).getAllPostCacheMap().get(infoTopicModel.getBoardId());
				if (postCacheMap != null) {
					InfoPostModel infoPostModel = postCacheMap.get(infoTopicModel.getTopicId());
					if (infoPostModel != null) {
						infoPostModel.setIsFavors(0);
						// Decrements without going below zero: 5 becomes 4, while 0 stays 0.
						infoPostModel.setFavorNum(infoPostModel.getFavorNum() == 0 ? 0 : infoPostModel.getFavorNum() - 1);
					}
				}
				// List.remove(Object) drops the first element equal to this model; the adapter
				// then redraws without it.
				infoTopicList.remove(infoTopicModel);
				UserMyFavorAdapter.this.notifyDataSetChanged();
			}
		}

	}
}
