/*
 * Binds a list of forum replies to recycled row views. Each row shows the poster, a floor number
 * counted down from the reply total, the post time, an optional quoted reply, an avatar loaded in
 * the background, and a reply body built from text and image views. Rows are reused through a view
 * holder kept in the row's tag, so every getView call resets each part it uses instead of trusting
 * what the row showed before. Image results return through a Handler created on the constructing
 * thread. The reply button reads board and topic ids from the model given to setInfoTopicModel, so
 * that setter must run before any reply button is tapped.
 */
package com.pelmevex.android.ui.activity.detail.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.UserHomeFragmentActivity;
import com.pelmevex.android.ui.activity.comments.adapter.holder.Comments1Holder;
import com.pelmevex.android.ui.activity.detail.Detail1ReplyActivity;
import com.pelmevex.android.util.ABMInfoUtil;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;
import com.brasanix.forum.android.model.ReplyModel;
import com.brasanix.forum.android.model.TopicContentModel;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.share.android.activity.helper.MCShareLaunchShareHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the caller's list by reference, so the count and the rows follow whatever that list holds
 * when the ListView asks for them.
 */
public class Detail1FragmentItemAdapter extends BaseAdapter{
    
    private MCResource infoResource;
    
    /**
     * One holder field is shared by every getView call and reassigned on each one, so it only
     * refers to the row being bound right now. The click listeners use the final local replyModel,
     * not this field.
     */
    private Comments1Holder comments1Holder;
    
    private Context context;
    
    private List<ReplyModel> replyModelList;
    
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter,
     * normally the UI thread.
     */
    private Handler mHandler;
    
    /**
     * Null until setInfoTopicModel is called. Only the reply button's click handler reads it.
     */
    private InfoTopicModel infoTopicModel;
    
    public Detail1FragmentItemAdapter(Context context, List<ReplyModel> replyModelList) {
        this.context = context;
        this.replyModelList = replyModelList;
        this.infoResource = MCResource.getInstance(context);
        mHandler = new Handler();
    }

    public void setInfoTopicModel(InfoTopicModel topicModel) {
        this.infoTopicModel = topicModel;
    }

    public int getCount() {
        return replyModelList.size();
    }


    public Object getItem(int position) {
        return replyModelList.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it changes when replies are inserted or removed.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyModel replyModel = replyModelList.get(position);
        int totalFloor = replyModel.getTotalNum();
        // The first row gets the reply total and each later row gets one less. With getTotalNum()
        // of 30, position 0 shows floor 30 and position 4 shows floor 26.
        final int floor = totalFloor-position;
        
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(infoResource.getLayoutId("detail1_fragment_pager_item_comments_item"), null);
            
            comments1Holder = new Comments1Holder();
            comments1Holder.setCommentsHead((ImageView)convertView.findViewById(infoResource.getViewId("comments_head")));
            comments1Holder.setCommentsUsername((TextView)convertView.findViewById(infoResource.getViewId("comments_username")));
            comments1Holder.setCommentsTime((TextView)convertView.findViewById(infoResource.getViewId("comments_time")));
            comments1Holder.setCommentsFloor((TextView)convertView.findViewById(infoResource.getViewId("comments_floor")));
            comments1Holder.setCommentsContent((LinearLayout)convertView.findViewById(infoResource.getViewId("comments_content")));
            comments1Holder.setCommentsQuoteUsername((TextView)convertView.findViewById(infoResource.getViewId("comments_quote_username")));
            comments1Holder.setCommentsQuoteTime((TextView)convertView.findViewById(infoResource.getViewId("comments_quote_time")));
            comments1Holder.setCommentsQuoteFloor((TextView)convertView.findViewById(infoResource.getViewId("comments_quote_floor")));
            comments1Holder.setCommentsQuoteContent((TextView)convertView.findViewById(infoResource.getViewId("comments_quote_content")));
            comments1Holder.setCommentsQuoteLayout((LinearLayout)convertView.findViewById(infoResource.getViewId("comments_quote_layout")));
            comments1Holder.setCommentsReplyItemBtn((ImageButton)convertView.findViewById(infoResource.getViewId("comments_reply_item_btn")));

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(comments1Holder);
        } else {
            comments1Holder = (Comments1Holder) convertView.getTag();
        }
        comments1Holder.getCommentsUsername().setText(replyModel.getUserNickName());
        // The floor number is passed as a string argument into the posts_reply_lab resource
        // string.
        comments1Holder.getCommentsFloor().setText(MCStringBundleUtil.resolveString(infoResource.getStringId("posts_reply_lab"), ""+floor, context));
        comments1Holder.getCommentsTime().setText(ABMInfoUtil.convertTime(replyModel.getPostsDate()));
        comments1Holder.getCommentsQuoteUsername().setText(replyModel.getQuoteUserName());
        // The body is rebuilt on every bind. The status is passed along so a deleted topic shows
        // its placeholder instead of the reply parts.
        loadCommentsContent(replyModel.getReplyContentList(), comments1Holder.getCommentsContent(), replyModel.getStatus());
        if (!replyModel.isQuote()) {
            comments1Holder.getCommentsQuoteLayout().setVisibility(View.GONE);
        } else { //引用回复内容
        	comments1Holder.getCommentsQuoteLayout().setVisibility(View.VISIBLE);
            // When status is 0, the quote text is cleared, so a recycled row keeps no quote text
            // of an earlier reply.
            if (replyModel.getStatus() != 0) { //未删主题
            	comments1Holder.getCommentsQuoteContent().setText(replyModel.getQuoteContent());
            } else {
            	comments1Holder.getCommentsQuoteContent().setText("");
            }
        }
        
        // The icon base URL and the icon name are joined first and then sized through
        // ImageCache.formatUrl with "100x100".
        String imgUrl = ImageCache.formatUrl(replyModel.getIconUrl() + replyModel.getIcon(), "100x100"); 
        final ImageView imageView = comments1Holder.getCommentsHead();
        // Clears the avatar first so a recycled row does not show the previous user's icon while
        // the new one loads. The tag marks the icon this row now waits for.
        imageView.setImageBitmap(null);
        imageView.setTag(imgUrl);
        // The loader instance is looked up under the name "Detail1FragmentItemAdapter", and the
        // callback receives the loaded bitmap.
        AsyncTaskLoaderImage.getInstance(context, "Detail1FragmentItemAdapter").loadAsync(imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

         
            @Override
            public void onImageLoaded(final Bitmap image, String url) {
                // The loader may call back off the UI thread, so the bitmap is set through the
                // Handler, and only while the row still waits for this icon.
                mHandler.post(new Runnable() {

                    
                    @Override
                    public void run() {
                        // For example, a row bound to icon A and then recycled for icon B now has
                        // tag B, so a late bitmap for A is dropped here.
                        if (imgUrl.equals(imageView.getTag())) {
                            imageView.setImageBitmap(image);
                        }
                        
                    }
                });
                
            }
        });
        comments1Holder.getCommentsReplyItemBtn().setOnClickListener(new View.OnClickListener() {

            
            @Override
            public void onClick(View v) {
                // The board and topic ids go in a Bundle, and the reply id is added as a separate
                // extra on the same intent.
                Intent intent = new Intent();
                intent.setClass(context, Detail1ReplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("boardId", infoTopicModel.getBoardId());
                bundle.putSerializable("topicId", infoTopicModel.getTopicId());
                intent.putExtras(bundle);
                // replyPostsId names the reply being answered, taken from this row's model
                // captured when the row was bound.
                intent.putExtra("replyPostsId", replyModel.getReplyPostsId());
                context.startActivity(intent);
                
            }
        });
        
        comments1Holder.getCommentsHead().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                HashMap<String, Serializable> params = new HashMap<String, Serializable>();
                long uId = replyModel.getReplyUserId();
                params.put("userId", uId);
 
                // The user home opens only when the interceptor returns true. The same userId is
                // given to the interceptor in params and to the intent.
                if (LoginInterceptor.doInterceptorByDialog(context, infoResource, UserHomeFragmentActivity.class, params)) {
                    Intent intent = new Intent(context, UserHomeFragmentActivity.class);
                    intent.putExtra("userId", uId);
                    context.startActivity(intent);
                }
            }
        });
       
        return convertView;
    }
    
    /**
     * Each click shares the text given at construction, together with the download URL read from
     * the mc_share_download_url string resource.
     */
    class ShareListener implements View.OnClickListener {
        String shareStr = "";
        public ShareListener(String shareStr) {
        this.shareStr = shareStr; 
        }

        @Override
        public void onClick(View v) {
           String downloadUrl = context.getResources().getString(infoResource.getStringId("mc_share_download_url"));
           MCShareLaunchShareHelper.shareContent(shareStr, downloadUrl, "", context);
        }  
        
    }
    
    /**
     * Fills the row's body layout from the reply's parts. A topicStatus of 0 gives one
     * deleted-topic notice. Otherwise it adds a text view for each part of type 0 and an image
     * view for each part of type 1, and skips any other type.
     */
    private void loadCommentsContent(List<TopicContentModel> topicContentList, LinearLayout commentsContentLayout, int topicStatus) {
        String completeReplyContentStr = "";
        // The layout is cleared first, so with a null or empty list a reused row keeps none of
        // its old content views.
        commentsContentLayout.removeAllViews();
        if (topicContentList != null && topicContentList.size() > 0) {
           
        	// With status 0 the parts are ignored entirely and only a single notice is added.
        	if (topicStatus == 0) { //判断topic状态是否被删除
        		TextView textView = new TextView(context);
                LayoutParams textParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                textView.setLayoutParams(textParams);
                textView.setTextColor(Color.BLACK);
                // The int overload of setText is used, so the topic_deleted id is resolved as a
                // string resource.
                textView.setText(infoResource.getStringId("topic_deleted"));
                commentsContentLayout.addView(textView);
        	} else {
	            for(int i=0; i < topicContentList.size(); i++) {
	                final TopicContentModel topicContentModel = topicContentList.get(i);
	                // Only types 0 and 1 add a view, so parts of any other type leave no trace in
	                // the layout or in the tag string.
	                int type = topicContentModel.getType();
	                if (type == 0) {
	                    TextView textView = new TextView(context);
	                    LayoutParams textParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	                    textView.setLayoutParams(textParams);
	                    textView.setTextColor(Color.BLACK);
	                    // The text parts are joined with no separator. For example, "Hi " followed
	                    // by "there" gives "Hi there".
	                    completeReplyContentStr += topicContentModel.getInfor();
	                    textView.setText(topicContentModel.getInfor());
	                    commentsContentLayout.addView(textView);
	                } else if (type == 1) {
	                    final ImageView iv = new ImageView(context);
	                    LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	                    iv.setLayoutParams(ivParams);
	                    // The view is added before its image loads, so the layout keeps the list
	                    // order even when images arrive in a different order.
	                    commentsContentLayout.addView(iv);
	                    String imageUrl = topicContentModel.getBaseUrl() + topicContentModel.getInfor();
	                    // When infor is empty, no load starts, because the URL would be the base
	                    // URL alone. The view is left with no drawable.
	                    if (!StringUtil.isEmpty(topicContentModel.getInfor())) {
	                    ImageCache.getInstance(context).loadAsync(imageUrl, new ImageCache.ImageCallback() {
                                
	                        @Override
	                        public void onImageLoaded(final Drawable image, String url) {
	                            mHandler.post(new Runnable() {
	                                
	                                @Override
	                                public void run() {
	                                    // A null result leaves the view empty rather than clearing
	                                    // a drawable.
	                                    if (image != null) {
	                                        iv.setImageDrawable(image);
	                                    }
	                                }
	                            });
	                        }
	                    });
	                    } else {
	                        iv.setImageDrawable(null);
	                    }
	                    
	                }
	            }
	            // Only the text parts end up in this tag. Image parts add nothing, and a body with
	            // no text parts gets an empty string.
	            commentsContentLayout.setTag(completeReplyContentStr);
        	}
        }
        
    }
}
