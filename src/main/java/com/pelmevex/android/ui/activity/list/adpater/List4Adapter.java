/*
 * Turns the activity's topic list into list rows, with an ad row placed before every block of 20
 * topics. getCount and getItem map between row positions and list indexes, so rows 0, 21, 42 and
 * so on are ads and every other row is a topic. Topic rows reuse views through a List4Holder
 * stored as the view tag, load a 100x100 thumbnail asynchronously and open the detail screen on
 * click through SkipDetailListener. The list is read live, so the activity's changes show after
 * notifyDataSetChanged.
 */
package com.pelmevex.android.ui.activity.list.adpater;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.ui.activity.helper.ABMSelectActivityHelper;
import com.pelmevex.android.ui.activity.list.adpater.holder.List4Holder;
import com.pelmevex.android.util.ABMInfoUtil;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.lowest.android.ui.module.ad.widget.AdView;

import java.util.ArrayList;
import java.util.List;

public class List4Adapter extends BaseAdapter implements MCConstant {

    private Activity                        context;

    /**
     * Held by reference, not copied; it is the list the activity fills.
     */
    private List<InfoTopicModel>            infoTopicList;

    /**
     * Holder for the row being bound in the current getView call; it is overwritten on every call,
     * so it is only valid within that call.
     */
    private List4Holder                     list4Holder;

    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the adapter.
     */
    private Handler                         mHandler;

    private MCResource                      infoResource;

    private int                             pageSize;

    private LayoutInflater                  inflater;

    /**
     * Number of topics between two ad rows; each group of rows is this plus one.
     */
    private final int                       ADD_ADVIEW_INTERVAL        = 20;

    private int                             adPosition;

    private String                          appKey;

    public List4Adapter(Activity context, List<InfoTopicModel> infoTopicList, LayoutInflater inflater, int pageSize) {
        this.context = context;
        this.infoTopicList = infoTopicList;
        this.infoResource = MCResource.getInstance(context);
        this.mHandler = new Handler();
        this.pageSize = pageSize;
        this.inflater = inflater;
        appKey = new ForumServiceImpl().getForumKey(context);
        // Fixed value passed to showAd on every ad row.
        adPosition = 3041;
    }

    @Override
    public int getCount() {

        int size = infoTopicList.size();
        // An empty list shows no rows at all, not even an ad.
        if (size == 0) {
            return 0;
        } else {
            // With 45 topics there are 2 full groups and a remainder of 5, so 45 + 2 + 1 = 48
            // rows, three of them ads; with exactly 40 topics the count is 40 + 2 = 42, with no
            // trailing ad.
            int fullGroups = size / ADD_ADVIEW_INTERVAL;
            int remainder = size % ADD_ADVIEW_INTERVAL;
            if (remainder==0) {
                return size+fullGroups;
            }
            return size + fullGroups + 1;
        }

    }

    @Override
    public Object getItem(int position) {

        // Each group is 21 rows long, with the ad at offset 0. For position 22, group is 1 and
        // offset is 1.
        int group = position / (ADD_ADVIEW_INTERVAL + 1);
        int offset = position % (ADD_ADVIEW_INTERVAL + 1);
        if (offset == 0) {
            // Ad rows have no model behind them.
            return null;
        }
        // The expression comes down to position - group - 1, which skips the ads at and before
        // this row; for position 22 that is 22 - 1 - 1 = 20.
        int index = group * (ADD_ADVIEW_INTERVAL) + (position + 1 - (group * (ADD_ADVIEW_INTERVAL + 1)) - 1) - 1;
        return infoTopicList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Ad rows are inflated fresh on each call and never use convertView.
        if (position % (ADD_ADVIEW_INTERVAL + 1) == 0) {
            AdView adView = (AdView) inflater.inflate(infoResource.getLayoutId("adview_layout"), null);
            adView.showAd(adPosition);
            return adView;
        } else {

            final InfoTopicModel infoTopicModel = (InfoTopicModel) getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(infoResource.getLayoutId("list4_layout_item"), null);
                instanceHolder(convertView);
                convertView.setTag(list4Holder);
            } else {
                list4Holder = (List4Holder) convertView.getTag();
                // A recycled view without a holder tag, such as an ad view from an earlier call,
                // is not reused; a new item view is inflated instead.
                if (list4Holder == null) {
                    convertView = LayoutInflater.from(context)
                                                .inflate(infoResource.getLayoutId("list4_layout_item"),
                                                         null);
                    instanceHolder(convertView);
                    convertView.setTag(list4Holder);
                }
            }

            list4Holder.getList4TopicTitle()
                       .setText(infoTopicModel.getTitle());

            list4Holder.getList4TopicUsernickname()
                       .setText(infoTopicModel.getSourceName());
            
            list4Holder.getList4TopicTime()
                       .setText(ABMInfoUtil.convertTime(infoTopicModel.getCreateTime()));
            
            // Cleared first so a recycled row does not keep showing the previous topic's picture
            // while the new one loads.
            list4Holder.getList4TopicThumbnail()
                       .setImageBitmap(null);

            // Only a non-empty image path starts a load; the base URL is put in front and a
            // 100x100 size is requested through ImageCache.
            if ((infoTopicModel.getImageUrl() != null) && !("").equals(infoTopicModel.getImageUrl())) {
                String imageUrl = ImageCache.formatUrl(infoTopicModel.getBaseUrl() + infoTopicModel.getImageUrl(),
                                                       "100x100");

                final ImageView imageView = list4Holder.getList4TopicThumbnail();
                // The tag records which URL this view now waits for; a later bind to another topic
                // changes or clears it, so a late callback for the old URL fails the check below
                // and is dropped.
                imageView.setTag(imageUrl);
                AsyncTaskLoaderImage.getInstance(context, "list")
                                    .loadAsync(imageUrl,
                                               new AsyncTaskLoaderImage.BitmapImageCallback() {

                                                   @Override
                                                   public void onImageLoaded(final Bitmap image, String url) {
                                                       // The image callback may arrive off the main thread,
                                                       // so the bitmap is set through the handler, and only
                                                       // while the row still waits for this image.
                                                       mHandler.post(new Runnable() {
                                                           
                                                           @Override
                                                           public void run() {
                                                               if (imageUrl.equals(imageView.getTag())) {
                                                                   imageView.setImageBitmap(image);
                                                               }

                                                           }
                                                       });
                                                       
                                                   }
                                               });
            } else {
                list4Holder.getList4TopicThumbnail()
                           .setImageBitmap(null);
                // Clearing the tag makes any pending load for this recycled view fail the tag
                // check in its callback.
                list4Holder.getList4TopicThumbnail().setTag(null);
            }

            // A new listener is set on each bind so a click opens the topic now shown in this row.
            convertView.setOnClickListener(new SkipDetailListener(infoTopicModel));

            return convertView;
        }
    }

    private void instanceHolder(View convertView) {
        // Replaces the shared list4Holder field, which the rest of getView then reads.
        list4Holder = new List4Holder();
        list4Holder.setList4TopicThumbnail((ImageView) convertView.findViewById(infoResource.getViewId("list4_topic_thumbnail")));
        list4Holder.setList4TopicTime((TextView) convertView.findViewById(infoResource.getViewId("list4_topic_time")));
        list4Holder.setList4TopicTitle((TextView) convertView.findViewById(infoResource.getViewId("list4_topic_title")));
        list4Holder.setList4TopicUsernickname((TextView) convertView.findViewById(infoResource.getViewId("list4_topic_usernickname")));
    }

    private List<InfoTopicModel> getInfoTopicList(InfoTopicModel infoTopicModel) {
        List<InfoTopicModel> topicList = new ArrayList<InfoTopicModel>();
        int size = infoTopicList.size();
        for (int i = 0; i < size; i++) {
            if (infoTopicList.get(i)
                             .getPage() == infoTopicModel.getPage()) {
                topicList.add(infoTopicList.get(i));
            }
        }
        return topicList;
    }

    /**
     * Opens the detail screen for one topic, passing it in a Bundle under "infoTopicModel", then
     * sets the enter and exit animations on the adapter's activity.
     */
    public class SkipDetailListener implements View.OnClickListener {
        InfoTopicModel infoTopicModel;

        public SkipDetailListener(InfoTopicModel infoTopicModel) {
            this.infoTopicModel = infoTopicModel;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("infoTopicModel", infoTopicModel);
            ABMSelectActivityHelper.getInstance(context).startDetailActivity(bundle);
            // overridePendingTransition is called right after the start request so that the
            // animations apply to that transition.
            context.overridePendingTransition(infoResource.getAnimId("push_up_in"),
                                              infoResource.getAnimId("press_on_out"));
        }

    }


}
