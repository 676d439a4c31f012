/*
 * Picks the channel, list or detail screen to open from numeric ids that the info service returns
 * as strings. Each start method parses its id, builds an intent with NEW_TASK and CLEAR_TOP flags
 * and the caller's bundle, and maps the id to an activity class. List id 0 opens no list screen.
 * It opens the detail screen on the board's first topic and registers a callback on
 * ABMGlobalHelper that stores the reader's position for each board and fetches the next page of
 * topics when that position reaches the end of the loaded list. A single shared instance is
 * created lazily under the class lock.
 */
package com.pelmevex.android.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;
import com.pelmevex.android.service.impl.InfoServiceImpl;
import com.pelmevex.android.ui.activity.channel.Channel1FragmentActivity;
import com.pelmevex.android.ui.activity.channel.Channel3FragmentActivity;
import com.pelmevex.android.ui.activity.detail.Detail1FragmentActivity;
import com.pelmevex.android.ui.activity.detail.Detail2FragmentActivity;
import com.pelmevex.android.ui.activity.list.List3FragmentActivity;
import com.pelmevex.android.ui.activity.list.List4Activity;
import com.brasanix.forum.android.model.BoardModel;

import java.util.List;
import java.util.Map;

public class ABMSelectActivityHelper {
    
    private Context context;
    
    private InfoService infoService;
    
    /**
     * Built from the context of the first getInstance call. The contexts passed to later calls are
     * not used.
     */
    private static ABMSelectActivityHelper instance;
    
    public ABMSelectActivityHelper(Context context) {
        this.context = context;
        infoService = new InfoServiceImpl(this.context);
    }
    
    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static ABMSelectActivityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ABMSelectActivityHelper(context);
        }
        return instance;
    }
    
    public void startChannelActivity(Bundle bundle) {
        // parseInt throws NumberFormatException if the stored id is not a decimal integer. Id 1
        // maps to Channel1FragmentActivity and id 3 to Channel3FragmentActivity.
        int channelId = Integer.parseInt(infoService.getInfoChannelId());
        Intent intent = new Intent();
        // NEW_TASK lets the intent start from a non-activity context. CLEAR_TOP brings an existing
        // instance forward and finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) { 
            intent.putExtras(bundle);
        }
        switch (channelId) {
            case 1: {
                intent.setClass(context, Channel1FragmentActivity.class);
                break;
            }
            case 3: {
                intent.setClass(context, Channel3FragmentActivity.class);
                break;
            }
            default: {
                
                break;
            }
        }
        context.startActivity(intent);
    }
    
    public void startListActivity(Bundle bundle) {
        int listId = Integer.parseInt(infoService.getInfoListId());
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Ids 3 and 4 open their list screens with the caller's bundle. Id 0 opens a detail screen
        // instead, and any other id starts nothing.
        switch (listId) {
            case 0: {
                Bundle detailBundle = new Bundle();
                // The board model is read back from the extras just copied in, so the caller's
                // bundle must contain a serializable "boardModel".
                final BoardModel boardModel = (BoardModel)intent.getSerializableExtra("boardModel");
                // Only the first entry of this list is used below, so the board must already have
                // at least one topic loaded.
                final List<InfoTopicModel> infoTopicList = ABMGlobalHelper.getInstance(context).getAllInfoTopicMap().get(boardModel.getBoardId());
                final Map<Long, Integer> detailPositionNoListMap = ABMGlobalHelper.getInstance(context).getDetailPositionNoListMap();
                if (detailPositionNoListMap != null && detailPositionNoListMap.containsKey(boardModel.getBoardId())) {
                    int topPosition = detailPositionNoListMap.get(boardModel.getBoardId());
                } else {
                    // The first visit to a board records position 0 for it.
                    ABMGlobalHelper.getInstance(context).getDetailPositionNoListMap().put(boardModel.getBoardId(), 0);
                }
                detailBundle.putSerializable("infoTopicModel", infoTopicList.get(0));
                // This replaces any callback registered earlier, so only the most recently opened
                // board is tracked.
                ABMGlobalHelper.getInstance(context).setActivityCallback(new ABMGlobalHelper.ActivityCallback() {
                    @Override
                    public void getMoreInfo(int position) {
                        // Position 0 is never written, so an earlier saved position for the board
                        // stays in place.
                        if(position != 0){
                            ABMGlobalHelper.getInstance(context).getDetailPositionNoListMap().put(boardModel.getBoardId(), position);
                        }
                        
                        if (detailPositionNoListMap != null && detailPositionNoListMap.containsKey(boardModel.getBoardId())) {
                           int currentTopPosition = detailPositionNoListMap.get(boardModel.getBoardId());
                           Map<Integer,List<InfoTopicModel>> topicCacheMap = ABMGlobalHelper.getInstance(context).getAllTopicCacheMap().get(boardModel.getBoardId());
                           final List<InfoTopicModel> infoTopicList = ABMGlobalHelper.getInstance(context).getAllInfoTopicMap().get(boardModel.getBoardId());
                           // The next page is requested when the position is the last index of a
                           // full multiple of the list size. With 10 topics, position 9 gives (9 +
                           // 1) % 10 == 0, so a fetch starts. A list of one topic never triggers a
                           // fetch.
                           if(infoTopicList!=null && infoTopicList.size()>1 && (currentTopPosition + 1) % infoTopicList.size() == 0){
                               // The float division lets ceil count a partly filled page. For
                               // example, 25 cached entries at a page size of 10 give ceil(2.5) =
                               // 3, so page 4 is requested next.
                               int currentTopPage = (int) Math.ceil(topicCacheMap.size()/(float) ABMGlobalHelper.TOPIC_PAGE_SIZE);
                               ABMGlobalHelper.GetInfoTopicAsyncTask getInfoTopicAsyncTask = ABMGlobalHelper.getInstance(context).asyncGetInfoTopic(boardModel.getBoardId(), currentTopPage+1, null);
                               getInfoTopicAsyncTask.execute();
                           }
                       }
                        
                   } 
                });
                // On this path only detailBundle is passed on. The intent built above, with the
                // caller's extras, is not started.
                startDetailActivity(detailBundle);
                break;
            }
            case 3: {
                intent.setClass(context, List3FragmentActivity.class);
                context.startActivity(intent);
                break;
            }                   
            case 4: {
                intent.setClass(context, List4Activity.class);
                context.startActivity(intent);
                break;
            }
            default: {
                
                break;
            }
        }
        
    }
    
    public void startDetailActivity(Bundle bundle) {
        int detailId = Integer.parseInt(infoService.getInfoDetailId());
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Id 1 opens Detail1FragmentActivity and id 2 opens Detail2FragmentActivity.
        switch (detailId) {
            case 1: {
                intent.setClass(context, Detail1FragmentActivity.class);
                break;
            }
            case 2: {
                intent.setClass(context, Detail2FragmentActivity.class);
                break;
            }
            default: {
                
                break;
            }
        }
        context.startActivity(intent);
    }

}
