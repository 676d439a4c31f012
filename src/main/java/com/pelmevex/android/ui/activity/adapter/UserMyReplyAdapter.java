/*
 * Read-only list adapter for the topics a user replied to; each row shows only the topic title.
 * Rows keep a view holder in their tag. A click listener bound to each row opens the detail screen
 * through ABMSelectActivityHelper, passing source "reply" and the row's model. The backing list
 * belongs to the owner and is read on every call, so changes to it show after
 * notifyDataSetChanged.
 */
package com.pelmevex.android.ui.activity.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.helper.ABMSelectActivityHelper;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class UserMyReplyAdapter extends BaseAdapter implements MCConstant{
	private Activity 																context;
	private LayoutInflater 															inflater;
	/**
	 * Read on every getCount and getView call; the owner mutates it and then calls
	 * notifyDataSetChanged.
	 */
	private List<InfoTopicModel>													infoTopicList;
	private MCResource 																infoResource;
	private int 																	pageSize;
	private String																	appKey;
	
	public UserMyReplyAdapter(Activity context, List<InfoTopicModel> infoTopicList,
			LayoutInflater inflater, int pageSize) {
		this.context = context;
		this.infoTopicList = infoTopicList;
		this.infoResource = MCResource.getInstance(context);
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
		// Positions double as ids, so an id stays tied to one topic only while the list is
		// unchanged.
		return position;
	}
	
	public List<InfoTopicModel> getInfoTopicList() {
		return infoTopicList;
	}

	public void setInfoTopicList(List<InfoTopicModel> infoTopicList) {
		// Only swaps the reference. A caller passing the list the adapter already shares changes
		// nothing.
		this.infoTopicList = infoTopicList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final InfoTopicModel infoTopicModel = infoTopicList.get(position);
		ViewHolder viewHolder = null;
		// Views are inflated and looked up only when no recycled row is offered; otherwise the
		// holder comes from the tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					infoResource.getLayoutId("user_my_reply_item"), null);
			viewHolder = new ViewHolder();
			viewHolder.setUserMyReplyItemTitle((TextView) convertView.findViewById(infoResource.getViewId("user_my_reply_item_title")));
			viewHolder.setAdViewBox((RelativeLayout) convertView.findViewById(infoResource.getViewId("mc_ad_box")));
			viewHolder.setAdViewHeaderBox((RelativeLayout) convertView.findViewById(infoResource.getViewId("mc_ad_header_box")));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.getUserMyReplyItemTitle().setText(infoTopicModel.getTitle());
		// A fresh listener on each bind keeps a recycled row pointing at the model now at its
		// position.
		convertView.setOnClickListener(new SkipReplyDetailListener(infoTopicModel));
		return convertView;
	}
	
	/**
	 * Returns the rows on the same page as the given model, in list order. For rows on pages 2, 1,
	 * 2 and a model on page 2, it returns the first and third rows.
	 */
	private List<InfoTopicModel> getInfoTopicList(InfoTopicModel topicModel) {
		List<InfoTopicModel> topicLists = new ArrayList<InfoTopicModel>();
		// Holds the row count, shadowing the pageSize field.
		int pageSize = getInfoTopicList().size();
		for (int i = 0; i < pageSize; i++) {
			if (getInfoTopicList().get(i).getPage() == topicModel.getPage()) {
				topicLists.add(getInfoTopicList().get(i));
			}
		}
		return topicLists;
	}
	
	public static class ViewHolder {
		
		private RelativeLayout adViewBox;
		private RelativeLayout adViewHeaderBox;
		private TextView userMyReplyItemTitle;
		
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
		
		public TextView getUserMyReplyItemTitle() {
			return userMyReplyItemTitle;
		}
		
		public void setUserMyReplyItemTitle(TextView userMyReplyItemTitle) {
			this.userMyReplyItemTitle = userMyReplyItemTitle;
		}
	}
	
	public class SkipReplyDetailListener implements View.OnClickListener {
		InfoTopicModel infoTopicModel;
		
		public SkipReplyDetailListener(InfoTopicModel infoTopicModel) {
			this.infoTopicModel = infoTopicModel;
		}

		@Override
		public void onClick(View v) {
			
			Bundle bundle = new Bundle();
			bundle.putString("source", "reply");
			// The model is passed whole, so InfoTopicModel has to stay Serializable.
			bundle.putSerializable("infoTopicModel", infoTopicModel);
			ABMSelectActivityHelper.getInstance(context).startDetailActivity(bundle);
			// Called right after starting the detail screen, so these enter and exit animations
			// apply to that transition.
			context.overridePendingTransition(infoResource.getAnimId("push_up_in"), infoResource.getAnimId("press_on_out"));
		}
		
	}
	
}
