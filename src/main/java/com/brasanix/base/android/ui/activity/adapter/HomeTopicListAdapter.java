/*
 * Binds a list of TopicModel items to topic rows and opens PostsActivity when a row is tapped.
 * getView gets a row from getTopicConvertView, which either reuses a recycled view or inflates a
 * new one. Each row's TopicAdapterHolder is filled once by initTopicAdapterHolder, so child views
 * are not looked up again on every bind. getView then sets the author, the bracketed board name,
 * the reply/hit counts, the mark-prefixed title, the location and distance, and the voice icon.
 * Thumbnails load through the shared AsyncTaskLoaderImage, and the ImageView tag records which url
 * the row is waiting for. Results are posted to the supplied Handler and drawn only while that tag
 * still matches. All layout, view, string and drawable ids are looked up by name through
 * MCResource.
 */
package com.brasanix.base.android.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.adapter.holder.TopicAdapterHolder;
import com.brasanix.base.android.ui.activity.fragmentActivity.TopicListFragmentActivity;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.MCColorUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.PostsApiConstant;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.TopicModel;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.base.forum.android.util.MCStringBundleUtil;

import java.util.List;

/**
 * 话题列表展示界面-列表适配器
 */
public class HomeTopicListAdapter extends BaseAdapter implements PostsApiConstant, MCConstant {

    /**
     * Separator of three spaces that getView places between the location text and the distance
     * text.
     */
    private final String TEXT_BLANL = "   ";
    private Activity activity;
    private MCResource resource;

    private List<TopicModel> topicList;
    private LayoutInflater inflater;

    private String boardName;
    /**
     * Receives the runnables that apply loaded thumbnails, so image views are changed only inside
     * code posted to this handler.
     */
    private Handler mHandler;
    private int pageSize;

    /**
     * Loader supplied by the owner that fetches thumbnail bitmaps and reports each result through
     * a callback.
     */
    private AsyncTaskLoaderImage asyncTaskLoaderImage;

    public HomeTopicListAdapter(Activity activity, List<TopicModel> topicList, String boardName, Handler mHandler, LayoutInflater inflater, int pageSize, AsyncTaskLoaderImage asyncTaskLoaderImage) {
        super();
        this.activity = activity;

        this.topicList = topicList;
        this.inflater = inflater;
        this.boardName = boardName;
        this.mHandler = mHandler;
        // Resolves resource ids by name for the layouts, views, strings and drawables used when
        // rows are built and filled.
        resource = MCResource.getInstance(activity);
        this.pageSize = pageSize;
        this.asyncTaskLoaderImage = asyncTaskLoaderImage;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    /**
     * Swaps the backing list without notifying the list view, so rows show the new list only after
     * notifyDataSetChanged is called.
     */
    public void setTopicList(List<TopicModel> topicList) {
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
        // Row ids are topic ids, so a row's id follows its topic rather than its position.
        return getTopicList().get(position).getTopicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MCLogUtil.i("HomeTopicListAdapter", "position = " + position);

        final TopicModel topicModel = getTopicList().get(position);// 获取当前项数据
        // Always returns a row whose tag is a TopicAdapterHolder, so the cast below holds for both
        // recycled and new rows.
        View topicConvertView = getTopicConvertView(convertView);
        TopicAdapterHolder holder = (TopicAdapterHolder) topicConvertView.getTag();


        // Nicknames of up to 7 characters are shown whole. Longer ones keep 6 characters plus an
        // ellipsis, so "abcdefgh" becomes "abcdef...".
        if (topicModel.getUserNickName().length() <= 7) {
            holder.getTopicPublishUserText().setText(topicModel.getUserNickName());
        } else {
            holder.getTopicPublishUserText().setText(topicModel.getUserNickName().substring(0, 6) + "...");
        }
        // 设置版块名称，若长度大于4，则用省略号代替
        if (topicModel.getBoardName().length() <= 4) {
            // The board name is placed in brackets in the view held as the last-update-time text.
            // "News" shows as "[News]", and "Announcements" is cut to "[Anno...]".
            holder.getTopicLastUpdateTimeText().setText("[" + topicModel.getBoardName() + "]");

        } else {

            holder.getTopicLastUpdateTimeText().setText("[" + topicModel.getBoardName().substring(0, 4) + "...]");

        }

        // 设置话题回复数／话题浏览数
        if (topicModel.getHitCount() >= 0) {
            // The highlighted range covers only the reply-count digits: 12 replies and 340 hits
            // give "12/340" with the range 0 to 2. A negative hit count blanks the field.
            int replyEndPosition = ("" + topicModel.getReplieCount()).length();
            String replyHitStr = topicModel.getReplieCount() + "/" + topicModel.getHitCount();

            MCColorUtil.setTextViewPart(activity, holder.getTopicReplyHitText(), replyHitStr, 0, replyEndPosition,
                    "mc_forum_text_hight_color");
        } else {
            holder.getTopicReplyHitText().setText("");
        }

        // The pinned icon shows only inside TopicListFragmentActivity and only when top is 1.
        // Every other case sets it to GONE, which also resets a recycled row.
        if (activity instanceof TopicListFragmentActivity) {
            if (topicModel.getTop() == 1) {
                holder.getTopIconImage().setVisibility(View.VISIBLE);
            } else {
                holder.getTopIconImage().setVisibility(View.GONE);
            }
        } else {
            holder.getTopIconImage().setVisibility(View.GONE);
        }

        String signStr = "";
        // When a topic is both hot and essence, the essence mark comes first and the hot mark
        // second. A type of 1 then appends the bracketed poll string.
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

        // 设置话题标题，并为其中“热门”标示着色
        String titleStr = signStr + topicModel.getTitle();
        // Only the mark prefix, from 0 to signEndPosition, gets the highlight colour. With no
        // marks the range is 0 to 0 and the title stays uncoloured.
        int signEndPosition = signStr.length();

        holder.getTopicTitleText().setText(titleStr);

        MCColorUtil.setTextViewPart(activity, holder.getTopicTitleText(), titleStr, 0, signEndPosition,
                "mc_forum_text_hight_color");

        // 设置预览图缩略图
        if (topicModel.getPicPath() != null && !topicModel.getPicPath().trim().equals("")) {
            // A non-blank picture path shows the placeholder first, then requests the real
            // thumbnail from baseUrl followed by picPath.
            holder.getPreviewImage().setVisibility(View.VISIBLE);
            holder.getPreviewImage().setImageResource(resource.getDrawableId("mc_forum_x_img"));
            updateThumbnailImage(topicModel.getBaseUrl() + topicModel.getPicPath(), holder.getPreviewImage());
        } else {
            holder.getPreviewImage().setVisibility(View.GONE);
            // Clearing the tag makes a thumbnail still loading for this recycled view fail its tag
            // check, so the old image is not drawn into this row.
            holder.getPreviewImage().setTag(null);
        }

        // The location box hides only when the location is empty and the distance is negative. If
        // either one is present, the box shows both.
        if (StringUtil.isEmpty(topicModel.getLocation()) && topicModel.getDistance() < 0) {
            holder.getLocationBox().setVisibility(View.GONE);
        } else {
            holder.getLocationBox().setVisibility(View.VISIBLE);
            String location = topicModel.getLocation();

            // Distances below 1000 divide to 0, so the raw value is used with the str1 string; 850
            // shows as 850. Larger distances use the quotient with the str2 string; 2500 shows as
            // 2.
            int distance = topicModel.getDistance() / 1000;
            String distanceStr;
            if (distance == 0) {
                distance = topicModel.getDistance();

                distanceStr = location + TEXT_BLANL + MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_surround_distance_str1"), distance + "", activity);
            } else {
                distanceStr = location + TEXT_BLANL + MCStringBundleUtil.resolveString(resource.getStringId("mc_forum_surround_distance_str2"), distance + "", activity);

            }

            holder.getLocationText().setText(distanceStr);
            // Colouring starts right after the location text, so only the separator and the
            // distance part get the unapparent colour.
            MCColorUtil.setTextViewPart(activity, holder.getLocationText(), distanceStr, location.length(), distanceStr.length(),
                    "mc_forum_text_unapparent_color");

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

                // 若为标准的话题点击Item
                Intent intent = new Intent(activity, PostsActivity.class);
                // The board id comes from the topic, but the board name is the adapter's own field
                // and is the same for every row.
                intent.putExtra("boardId", topicModel.getBoardId());
                intent.putExtra("boardName", boardName);
                intent.putExtra("topicId", topicModel.getTopicId());
                intent.putExtra("topicUserId", topicModel.getUserId());
                intent.putExtra("baseUrl", topicModel.getBaseUrl());
                intent.putExtra("thumbnailImageUrl", topicModel.getPicPath());
                intent.putExtra("type", topicModel.getType());
                intent.putExtra("topic_stick", topicModel.getTop());
                intent.putExtra("topic_essence", topicModel.getEssence());
                // The topic status travels under the key "close", and the top flag under
                // "topic_stick".
                intent.putExtra("close", topicModel.getStatus());

                activity.startActivity(intent);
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

    private void updateThumbnailImage(final String imgUrl, final ImageView imageView) {
        // The tag records which url this view now awaits. The posted runnable compares against it
        // before drawing, and a later getView overwrites or clears it.
        imageView.setTag(imgUrl);
        // With the picture-mode flag off, nothing is requested and the placeholder set by getView
        // stays.
        if (SharedPreferencesDB.getInstance(activity).getPicModeFlag()) {
            // The url is passed through formatUrl with the size string 100x100 before loading.
            asyncTaskLoaderImage.loadAsync(AsyncTaskLoaderImage.formatUrl(imgUrl, "100x100"), new AsyncTaskLoaderImage.BitmapImageCallback() {

                @Override
                public void onImageLoaded(final Bitmap image, String url) {
                    if (image != null) {
                        // The callback may run off the UI thread, so the bitmap is applied through
                        // mHandler, and only while the row still waits for this thumbnail. A null
                        // bitmap posts nothing, and the placeholder remains.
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
        holder.setLocationBox((LinearLayout) convertView.findViewById(resource
                .getViewId("mc_forum_location_box")));// 位置信息
        holder.setLocationText((TextView) convertView.findViewById(resource
                .getViewId("mc_forum_location_text")));//距离信息

        holder.setTopicVoiceImg((ImageView) convertView.findViewById(resource
                .getViewId("mc_forum_topic_voice_img")));//语音标记
    }
}
