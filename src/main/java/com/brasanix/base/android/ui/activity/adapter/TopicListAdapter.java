/*
 * Binds a mixed list of topics and announcements to list rows and routes taps on them. Rows come
 * from getTopicConvertView, which reuses a recycled view or inflates a new one whose
 * TopicAdapterHolder caches its child views. getView checks whether each item is an AnnoModel.
 * Announcement rows show the announce mark, the author and the start date, and a tap opens
 * AnnounceActivity. Ordinary topic rows show the trimmed nickname, the last reply time, reply/hit
 * counts, the pinned icon and the hot, essence, poll and closed marks. A tap on a topic goes to
 * the PostsClickListener if one was given, and otherwise opens PostsActivity. Thumbnails load
 * through the shared AsyncTaskLoaderImage and are posted to the Handler, then drawn only if the
 * ImageView tag still holds the same url.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.AnnounceActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.AnnoModel;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表展示界面-列表适配器
 */
public class TopicListAdapter extends BaseAdapter implements PostsApiConstant, MCConstant {

    /**
     * Lets the owner handle taps on ordinary topics. It receives the tapped view, the topic and
     * the adapter's board name. Taps on announcements never reach it.
     */
    public interface PostsClickListener {
        public void onPostsClick(View view, TopicModel topicModel, String boardName);
    }

    private Activity activity;
    private MCResource resource;
    private Fragment fragment;
    private List<TopicModel> topicList;
    private LayoutInflater inflater;

    private String boardName;
    /**
     * Receives the runnables that apply loaded thumbnails, so image views are changed only inside
     * code posted to this handler.
     */
    private Handler mHandler;

    private AsyncTaskLoaderImage asyncTaskLoaderImage;

    private PostsClickListener postsClickListener;

    private String appKey;
    private int pageSize;

    /**
     * postsClickListener may be null. In that case a tap on a topic opens PostsActivity directly.
     */
    public TopicListAdapter(Activity activity, List<TopicModel> topicList, String boardName, Handler mHandler, LayoutInflater inflater, int pageSize, AsyncTaskLoaderImage asyncTaskLoaderImage, PostsClickListener postsClickListener, Fragment fragment) {
        super();
        this.activity = activity;
        this.topicList = topicList;
        this.inflater = inflater;
        this.boardName = boardName;
        this.mHandler = mHandler;
        resource = MCResource.getInstance(activity);
        this.pageSize = pageSize;

        ForumServiceImpl service = new ForumServiceImpl();
        this.appKey = service.getForumKey(activity);
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
        this.postsClickListener = postsClickListener;
        this.fragment = fragment;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicModel> topicList) {
        // Swaps the backing list without notifying the list view, so rows show the new list only
        // after notifyDataSetChanged is called.
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        // The list must be non-null. Positions 0 to size-1 are then valid for getItem, getItemId
        // and getView.
        return getTopicList().size();
    }

    @Override
    public Object getItem(int position) {
        return getTopicList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are topic ids, so for announcements this is whatever topic id the AnnoModel
        // carries.
        return getTopicList().get(position).getTopicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取当前项数据
        final TopicModel topicModel = getTopicList().get(position);
        // Always returns a row whose tag is a TopicAdapterHolder, so the cast below holds for both
        // recycled and new rows.
        View topicConvertView = getTopicConvertView(convertView);
        TopicAdapterHolder holder = (TopicAdapterHolder) topicConvertView.getTag();

        String signStr = "";

        // The announcement mark becomes the whole title prefix. The author replaces the nickname,
        // the start date replaces the last reply time, and the reply/hit field is left blank.
        if (topicModel instanceof AnnoModel) { //is announce
            AnnoModel annoModel = (AnnoModel) topicModel;
            signStr = activity.getResources().getString(
                    resource.getStringId("mc_forum_announce_mark"));
            holder.getTopicPublishUserText().setText(annoModel.getAuthor());
            // A negative start date blanks the date field. Otherwise DateUtil formats the value.
            if (annoModel.getAnnoStartDate() >= 0) {
                holder.getTopicLastUpdateTimeText().setText(
                        DateUtil.getFormatTime(annoModel.getAnnoStartDate()));
            } else {
                holder.getTopicLastUpdateTimeText().setText("");
            }    // 回复数／话题浏览数
            holder.getTopicReplyHitText().setText("");


        } else {
            // Nicknames of up to 7 characters are shown whole. Longer ones keep 6 characters plus
            // an ellipsis, so "abcdefgh" becomes "abcdef...".
            if (topicModel.getUserNickName().length() <= 7) {
                holder.getTopicPublishUserText().setText(topicModel.getUserNickName());
            } else {
                holder.getTopicPublishUserText().setText(topicModel.getUserNickName().substring(0, 6) + "...");
            }

            // 设置话题最后回复时间
            if (topicModel.getLastReplyDate() >= 0) {
                holder.getTopicLastUpdateTimeText().setText(
                        DateUtil.getFormatTime(topicModel.getLastReplyDate()));
            } else {
                holder.getTopicLastUpdateTimeText().setText("");
            }

            // 设置话题回复数／话题浏览数

            if (topicModel.getHitCount() > 0) {
                int replyEndPosition = ("" + topicModel.getReplieCount()).length();
                String replyHitStr = topicModel.getReplieCount() + "/" + topicModel.getHitCount();
                MCColorUtil.setTextViewPart(activity, holder.getTopicReplyHitText(), replyHitStr, 0, replyEndPosition,
                        "mc_forum_text_hight_color");
            } else {
                holder.getTopicReplyHitText().setText("");
            }

            // The pinned icon shows only inside TopicListFragmentActivity and only when top is 1.
            // Every other topic case sets it to GONE.
            if (activity instanceof TopicListFragmentActivity) {
                if (topicModel.getTop() == 1) {
                    holder.getTopIconImage().setVisibility(View.VISIBLE);
                } else {
                    holder.getTopIconImage().setVisibility(View.GONE);
                }
            } else {
                holder.getTopIconImage().setVisibility(View.GONE);
            }

            // When a topic is both hot and essence, the essence mark comes first and the hot mark
            // second. After that come the poll and closed marks.
            if (topicModel.getHot() == 1 && topicModel.getEssence() == 1) {
                signStr += activity.getResources().getString(
                        resource.getStringId("mc_forum_essence_posts_mark"));
                signStr += activity.getResources().getString(
                        resource.getStringId("mc_forum_hot_posts_mark"));
            } else if (topicModel.getHot() == 1) {
                signStr += activity.getResources().getString(
                        resource.getStringId("mc_forum_hot_posts_mark"));
            } else if (topicModel.getEssence() == 1) {
                signStr += activity.getResources().getString(
                        resource.getStringId("mc_forum_essence_posts_mark"));
            }

            if (topicModel.getType() == 1) {
                signStr += "[" + activity.getResources().getString(resource.getStringId("mc_forum_poll")) + "]";
            }

            // A status of 2 appends the bracketed closed string last, after any poll mark.
            if (topicModel.getStatus() == 2) {
                signStr += "[" + activity.getResources().getString(resource.getStringId("mc_forum_topic_status_close")) + "]";
            }
        }


        // 设置话题标题，并为其中“热门”标示着色
        String titleStr = signStr + topicModel.getTitle();
        // The highlight covers the whole mark prefix, including any announce, poll or closed text,
        // and never the title itself.
        int signEndPosition = signStr.length();

        holder.getTopicTitleText().setText(titleStr);

        MCColorUtil.setTextViewPart(activity, holder.getTopicTitleText(), titleStr, 0, signEndPosition,
                "mc_forum_text_hight_color");

        // 设置预览图缩略图
        holder.getPreviewImage().setImageResource(resource.getDrawableId("mc_forum_x_img"));
        // The placeholder is set before this check, so every row starts with it, even rows whose
        // image view is then hidden.
        if (topicModel.getPicPath() != null && !topicModel.getPicPath().trim().equals("")) {
            holder.getPreviewImage().setVisibility(View.VISIBLE);
            updateThumbnailImage(topicModel.getBaseUrl() + topicModel.getPicPath(), holder.getPreviewImage());
        } else {
            holder.getPreviewImage().setVisibility(View.GONE);
            // Clearing the tag makes a thumbnail still loading for this recycled view fail its tag
            // check, so it is not drawn here.
            holder.getPreviewImage().setTag(null);
        }

        // An upload type of 2 shows the voice icon. Any other value hides it, which also resets a
        // recycled row.
        if (topicModel.getUploadType() == 2) {
            holder.getTopicVoiceImg().setVisibility(View.VISIBLE);
        } else {
            holder.getTopicVoiceImg().setVisibility(View.GONE);
        }

        // 设置话题按钮监听器，点击后调转至帖子详细界面
        topicConvertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Announcements always open AnnounceActivity with their announcement id, board id,
                // base url and the adapter's board name. They bypass the listener.
                if (topicModel instanceof AnnoModel) { //is announce
                    Intent intent = new Intent(activity, AnnounceActivity.class);
                    intent.putExtra("boardId", topicModel.getBoardId());
                    intent.putExtra("boardName", boardName);
                    intent.putExtra("announceId", ((AnnoModel) topicModel).getAnnoId());
                    intent.putExtra("baseUrl", topicModel.getBaseUrl());
                    activity.startActivity(intent);
                } else { // is common topic
                    // 若为标准的话题点击Item

                    if (postsClickListener != null) {
                        postsClickListener.onPostsClick(v, topicModel, boardName);
                    } else {
                        Intent intent = new Intent(activity, PostsActivity.class);
                        intent.putExtra("boardId", topicModel.getBoardId());
                        intent.putExtra("boardName", boardName);
                        intent.putExtra("topicId", topicModel.getTopicId());
                        intent.putExtra("topicUserId", topicModel.getUserId());
                        intent.putExtra("baseUrl", topicModel.getBaseUrl());
                        intent.putExtra("thumbnailImageUrl", topicModel.getPicPath());
                        intent.putExtra("type", topicModel.getType());
                        intent.putExtra("topic_stick", topicModel.getTop());
                        intent.putExtra("topic_essence", topicModel.getEssence());
                        intent.putExtra("close", topicModel.getStatus());
                        activity.startActivity(intent);
                    }
                }

            }
        });
        return topicConvertView;
    }

    /**
     * 填充话题Item，提高性能
     */
    private View getTopicConvertView(View convertView) {

        TopicAdapterHolder holder = null;

        // With nothing to recycle, a row is inflated from the topic item layout, and its holder is
        // filled and stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_topic_item"), null);

            holder = new TopicAdapterHolder();

            initTopicAdapterHolder(convertView, holder);

            convertView.setTag(holder);

        } else {
            holder = (TopicAdapterHolder) convertView.getTag();
        }

        // A recycled view with no holder tag is discarded and a fresh row is inflated the same
        // way, so callers always receive a tagged row.
        if (holder == null) {
            convertView = inflater.inflate(resource.getLayoutId("mc_forum_topic_item"), null);
            holder = new TopicAdapterHolder();

            initTopicAdapterHolder(convertView, holder);

            convertView.setTag(holder);
        }

        return convertView;
    }

    /**
     * Called once per inflated row, so later binds reuse these references instead of calling
     * findViewById.
     */
    private void initTopicAdapterHolder(View convertView, TopicAdapterHolder holder) {
        holder.setPreviewImage((ImageView) convertView.findViewById(resource
                .getViewId("mc_forum_thumbnail_img")));// 预览图
        holder.setTopicLastUpdateTimeText((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_last_update_time_text")));// 话题最后更新时间
        holder.setTopicPublishUserText((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_nickname_text")));// 话题作者
        holder.setTopicReplyHitText((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_reply_hit_text")));// 话题回复数／浏览数
        holder.setTopicTitleText((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_topic_title_text")));// 话题标题
        holder.setTopIconImage((ImageView) convertView.findViewById(resource
                .getViewId("mc_forum_top_icon_img")));// 置顶标记
        holder.setAdViewBox((RelativeLayout) convertView.findViewById(resource.getViewId("mc_ad_box")));
        holder.setAdViewHeaderBox((RelativeLayout) convertView.findViewById(resource.getViewId("mc_ad_header_box")));
        holder.setTopicVoiceImg((ImageView) convertView.findViewById(resource
                .getViewId("mc_forum_topic_voice_img")));// 声音标记
    }

    // 更新缩略图
    private void updateThumbnailImage(final String imgUrl, final ImageView imageView) {
        // The tag records which url this view now awaits. The posted runnable compares against it
        // before drawing, and a later getView overwrites or clears it.
        imageView.setTag(imgUrl);
        // With the picture-mode flag off, nothing is requested and the placeholder set in getView
        // stays.
        if (SharedPreferencesDB.getInstance(activity).getPicModeFlag()) {
            // The url is passed through formatUrl with the size string 100x100 before loading.
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"), new AsyncTaskLoaderImage.BitmapImageCallback() {

                @Override
                public void onImageLoaded(final Bitmap image, String url) {
                    if (image != null) {
                        // The bitmap is applied through mHandler so the view is touched on the
                        // handler's thread, and only while the row still waits for this thumbnail.
                        // A null result leaves the placeholder in place.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (image != null && imgUrl.equals(imageView.getTag())) {
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageBitmap(image);
                                }
                            }
                        });
                    }
                }

            });
        }
    }

    private List<TopicModel> getTopList(TopicModel topicModel) {
        List<TopicModel> topicList = new ArrayList<TopicModel>();
        for (int i = 0, len = getTopicList().size(); i < len; i++) {
            if (getTopicList().get(i).getPage() == topicModel.getPage()) {
                topicList.add(getTopicList().get(i));
            }
        }
        return topicList;
    }

}
