/*
 * Shows one board's info topics in a pull-to-refresh list, loading them page by page from
 * InfoService in background tasks. initData reads the board from the "boardModel" intent extra.
 * initViews builds the list and registers the topic list and post cache with ABMGlobalHelper under
 * the board id. initWidgetActions wires the listeners and starts the first load. A pull from the
 * top runs InfoTopicListTopAsyncTask, which reloads page 1 and replaces the rows, while reaching
 * the bottom runs InfoTopicListBottomAsyncTask, which appends the page held in page; both share
 * page, totalNum and infoTopicList with the activity.
 */
package com.pelmevex.android.ui.activity.list;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.base.android.constant.MCConstant;
import com.pelmevex.android.model.InfoPostModel;
import com.pelmevex.android.model.InfoTopicModel;
import com.pelmevex.android.service.InfoService;
import com.pelmevex.android.service.impl.InfoServiceImpl;
import com.pelmevex.android.ui.activity.BaseActivity;
import com.pelmevex.android.ui.activity.helper.ABMGlobalHelper;
import com.pelmevex.android.ui.activity.list.adpater.List4Adapter;
import com.pelmevex.android.ui.widget.pulltorefresh.PullToRefreshListView;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.service.ForumService;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.lowest.android.ui.module.plaza.activity.PlazaSearchActivity;
import com.brasanix.lowest.android.ui.module.plaza.activity.model.IntentPlazaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class List4Activity extends BaseActivity implements MCConstant {

    /**
     * Next page the bottom task will request; set to 2 after a successful top reload and
     * incremented after each successful append.
     */
    private int                            page         = 1;

    private int                            pageSize     = 20;

    /**
     * Total topic count taken from the first model of the latest successful response; further
     * loading is offered only while infoTopicList holds fewer rows than this.
     */
    private int                            totalNum     = 0;

    private ImageButton                    listReturnBtn;

    private ImageButton                    listSearchBtn;

    private PullToRefreshListView          pullToRefreshListView;

    private List4Adapter                   list4Adapter;

    private BoardModel                     boardModel;

    /**
     * Backing list of the adapter; it is only cleared and refilled in place, so the adapter and
     * the ABMGlobalHelper map keep pointing at this same object.
     */
    private List<InfoTopicModel>           infoTopicList;

    /**
     * Post cache for this board, handed to ABMGlobalHelper under the board id in initViews.
     */
    private Map<Long, InfoPostModel>       postCacheMap;

    /**
     * Every task started from the two refresh listeners, kept so onDestroy can cancel them;
     * finished tasks stay in the list too.
     */
    private List<AsyncTask>                asyncTaskList;

    private InfoService                    infoService;

    private LayoutInflater                 inflater;

    /*************************** AsyncTask ******************************/
    private class InfoTopicListTopAsyncTask extends AsyncTask<Void, Void, List<InfoTopicModel>> {

        @Override
        protected List<InfoTopicModel> doInBackground(Void... params) {
            long boardId = boardModel.getBoardId();
            // Paging is reset before the request, so a top refresh always asks for the first page
            // even after earlier appends.
            page = 1;
            return infoService.getInfoTopicList(boardId, page, pageSize);
        }

        @Override
        protected void onPostExecute(List<InfoTopicModel> newInfoTopicList) {
            // The top refresh indicator is closed first, on every outcome including errors and a
            // null result.
            pullToRefreshListView.onRefreshComplete();
            if (newInfoTopicList != null) {
                if (newInfoTopicList.isEmpty()) {
                    pullToRefreshListView.onBottomRefreshComplete(3);
                } else if (!StringUtil.isEmpty(newInfoTopicList.get(0).getErrorCode())) {
                    // A failure arrives as a list whose first model carries an error code; the
                    // converted message is shown and the rows already on screen are kept.
                    Toast.makeText(getApplicationContext(),
                                   MCForumErrorUtil.convertErrorCode(getApplicationContext(),
                                                                     newInfoTopicList.get(0).getErrorCode()),
                                   Toast.LENGTH_SHORT).show();
                } else {
                    // Page 1 is now loaded, so the next bottom load asks for page 2.
                    page = 2;
                    totalNum = newInfoTopicList.get(0).getTotalNum();
                    // Cleared in place rather than replaced, so the adapter and the helper map
                    // still see the new rows.
                    infoTopicList.clear();
                    infoTopicList.addAll(newInfoTopicList);
                    list4Adapter.notifyDataSetChanged();
                    // With totalNum 45, the first page gives 20 rows and the footer gets 0; after
                    // the third page brings the list to 45 rows, it gets 3.
                    if (infoTopicList.size() >= totalNum) {
                        pullToRefreshListView.onBottomRefreshComplete(3);
                    } else {
                        pullToRefreshListView.onBottomRefreshComplete(0);
                    }
                }
            } else {
                // A null result is handled the same way as an empty page.
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    private class InfoTopicListBottomAsyncTask extends AsyncTask<Void, Void, List<InfoTopicModel>> {

        @Override
        protected List<InfoTopicModel> doInBackground(Void... params) {
            long boardId = boardModel.getBoardId();
            // Uses page as it stands; page only advances in onPostExecute once rows arrive, so a
            // failed or empty load leaves the same page to be asked for next time.
            return infoService.getInfoTopicList(boardId, page, pageSize);
        }

        @Override
        protected void onPostExecute(List<InfoTopicModel> newInfoTopicList) {
            if (newInfoTopicList != null) {
                if (newInfoTopicList.isEmpty()) {
                    pullToRefreshListView.onBottomRefreshComplete(3);
                } else if (!StringUtil.isEmpty(newInfoTopicList.get(0).getErrorCode())) {
                    // Unlike the empty and null cases, an error reply releases the footer with 0,
                    // the same value used when more rows remain.
                    pullToRefreshListView.onBottomRefreshComplete(0);
                    Toast.makeText(getApplicationContext(),
                                   MCForumErrorUtil.convertErrorCode(getApplicationContext(),
                                                                     newInfoTopicList.get(0).getErrorCode()),
                                   Toast.LENGTH_SHORT).show();
                } else {
                    page++;
                    totalNum = newInfoTopicList.get(0).getTotalNum();
                    // Rows are appended as received, with no check against rows already in the
                    // list.
                    infoTopicList.addAll(newInfoTopicList);
                    list4Adapter.notifyDataSetChanged();
                    if (infoTopicList.size() >= totalNum) {
                        pullToRefreshListView.onBottomRefreshComplete(3);
                    } else {
                        pullToRefreshListView.onBottomRefreshComplete(0);
                    }
                }
            } else {
                pullToRefreshListView.onBottomRefreshComplete(3);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        inflater = LayoutInflater.from(this);
        asyncTaskList = new ArrayList<AsyncTask>();
        infoService = new InfoServiceImpl(getApplicationContext());
        // initViews reads this model's id and name, so the extra must be present and initData must
        // run before initViews.
        boardModel = (BoardModel) getIntent().getSerializableExtra("boardModel");
    }

    @Override
    protected void initViews() {
        // Layout and view ids are looked up by name through infoResource rather than through
        // generated constants.
        setContentView(infoResource.getLayoutId("list4_layout"));
        pullToRefreshListView = (PullToRefreshListView) findViewById(infoResource.getViewId("list4_listview"));

        ImageView mTopImageView = (ImageView) findViewById(infoResource.getViewId("list4_backtotop"));
        pullToRefreshListView.setBackToTopView(mTopImageView);

        TextView list4ChannelName = (TextView) findViewById(infoResource.getViewId("list4_channel_name"));
        list4ChannelName.setText(boardModel.getBoardName());

        listSearchBtn = (ImageButton) findViewById(infoResource.getViewId("list4_search_btn"));
        listReturnBtn = (ImageButton) findViewById(infoResource.getViewId("list4_return_btn"));

        /** init data **/
        infoTopicList = new ArrayList<InfoTopicModel>();
        postCacheMap = new HashMap<Long, InfoPostModel>();

        // The same list and map objects are stored, so rows loaded later here are visible through
        // the helper's maps; an earlier entry for the same board id is replaced.
        ABMGlobalHelper.getInstance(getApplicationContext()).getAllInfoTopicMap()
                                                            .put(boardModel.getBoardId(), infoTopicList);
        ABMGlobalHelper.getInstance(getApplicationContext()).getAllPostCacheMap()
                                                            .put(boardModel.getBoardId(), postCacheMap);

        // The adapter reads infoTopicList directly, so each task only needs notifyDataSetChanged
        // after changing it.
        list4Adapter = new List4Adapter(this, infoTopicList, inflater, pageSize);
        pullToRefreshListView.setAdapter(list4Adapter);
    }

    @Override
    protected void initWidgetActions() {
        // getMoreInfo asks for the next page only when the reported position is the last index of
        // infoTopicList, for example position 39 when 40 topics are loaded.
        ABMGlobalHelper.getInstance(getApplicationContext())
                       .setActivityCallback(new ABMGlobalHelper.ActivityCallback() {
                           @Override
                           public void getMoreInfo(int position) {
                               if (infoTopicList.size() == (position + 1)) {
                                   // Starts the list's bottom refresh, which is handled by the
                                   // bottom listener set below.
                                   pullToRefreshListView.onBottomRefreshExt();
                               }
                           }
                       });
        listSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserService userService = new UserServiceImpl(List4Activity.this);
                // Search needs a logged-in user; otherwise the login screen opens and no search
                // starts.
                if (!userService.isLogin()) {
                    Intent intent = new Intent(List4Activity.this, UserLoginFragmentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(List4Activity.this, PlazaSearchActivity.class);

                    ForumService forumService = new ForumServiceImpl();
                    SharedPreferencesDB shareDB = SharedPreferencesDB.getInstance(getApplicationContext());
                    IntentPlazaModel intentModel = new IntentPlazaModel();
                    // The search request carries the forum id, the forum key and the current
                    // user's id.
                    intentModel.setForumId(shareDB.getForumId());
                    intentModel.setForumKey(forumService.getForumKey(getApplicationContext()));
                    intentModel.setUserId(userService.getLoginUserId());

                    // Limits the search to the single type given by this value.
                    int[] infoType = {3};
                    intentModel.setSearchTypes(infoType);

                    intent.putExtra("plazaIntentModel", intentModel);
                    startActivity(intent);
                }
            }
        });

        listReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List4Activity.this.finish();

            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A new task object is made for each refresh because an AsyncTask can be executed
                // only once.
                InfoTopicListTopAsyncTask infoTopicListTopAsyncTask = new InfoTopicListTopAsyncTask();
                asyncTaskList.add(infoTopicListTopAsyncTask);
                infoTopicListTopAsyncTask.execute();
            }
        });

        pullToRefreshListView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

            @Override
            public void onRefresh() {
                InfoTopicListBottomAsyncTask infoTopicListBottomAsyncTask = new InfoTopicListBottomAsyncTask();
                asyncTaskList.add(infoTopicListBottomAsyncTask);
                infoTopicListBottomAsyncTask.execute();
            }
        });

        // Starts the first load once both refresh listeners are set.
        pullToRefreshListView.onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every task ever started; cancelling a finished task has no effect, and a
        // cancelled task runs onCancelled instead of onPostExecute, so no view is touched after
        // destruction.
        if (asyncTaskList != null && !asyncTaskList.isEmpty()) {
            for (AsyncTask task : asyncTaskList) {
                task.cancel(true);
            }
        }
    }
}
