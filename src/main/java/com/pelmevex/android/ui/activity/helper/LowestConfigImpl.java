/*
 * Supplies this app's answers to the LowestConfig base. Credentials, forum and channel ids and the
 * user id come from the SharedPreferencesDB store, and the login state comes from UserServiceImpl.
 * Click callbacks open this app's about, settings, login, user home, game center or posts screens.
 * Most screens are started from the application context kept by the constructor, which is why
 * those intents add FLAG_ACTIVITY_NEW_TASK. Sharing a web game builds a play link by hand and
 * passes it, together with a local icon file name, to the share helper.
 */
package com.pelmevex.android.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.location.BDLocation;
import com.brasanix.base.android.ui.activity.AboutActivity;
import com.brasanix.base.android.ui.activity.PostsActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.SettingFragmentActivity;
import com.brasanix.base.android.ui.activity.fragmentActivity.UserLoginFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.MCForumLaunchShareHelper;
import com.brasanix.forum.android.db.LocationDBUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.LocationModel;
import com.brasanix.forum.android.service.UserService;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.lowest.android.ui.module.game.activity.GameCenterActivity;
import com.brasanix.lowest.base.config.LowestConfig;
import com.brasanix.lowest.base.constant.BaseRestfulApiConstant;
import com.brasanix.base.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.lowest.base.utils.MCLibIOUtil;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.StringUtil;
import com.brasanix.lowest.module.game.model.WebGameModel;
import com.brasanix.lowest.module.plaza.model.PlazaAppModel;
import com.brasanix.lowest.module.plaza.model.SearchModel;
import com.pelmevex.android.ui.activity.UserHomeFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LowestConfigImpl extends LowestConfig implements BaseRestfulApiConstant {

    SharedPreferencesDB db = null;
    private Context  context;

    /**
     * These are the keys and fixed values used when getGameUrl builds the play link. Both
     * ANDROID_SOURCE and ANDROID_TYPE are "1".
     */
    String           TOPIC_ID     = "topicId";
    String           SOURCE       = "source";
    String           ANDROID_TYPE = "1";
    String           ANDROID_SOURCE = "1";

    public LowestConfigImpl(Context context){
        // Keeping the application context means this object does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        db = SharedPreferencesDB.getInstance(context);
    }

    @Override
    public long getUserId(Context ctx) {
        UserService uService = new UserServiceImpl(context);
        boolean isLogin = uService.isLogin();
        long userId = 0;

        if (isLogin != true) {
            Intent intent = new Intent(context, UserLoginFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            userId = db.getUserId();
        }

        return userId;
    }

    @Override
    public void onAboutClick(Context context) {
        Intent intent = new Intent(this.context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    @Override
    public void onAppItemClick(Context context, PlazaAppModel paAppModel) {
        // opens the game center for native action 5 with category 1
        if (paAppModel.getModelAction() == 5) {
            // Any other action or category does nothing.
            if (paAppModel.getNativeCat() == 1) {
                Intent i = new Intent(this.context, GameCenterActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }
        }
    }

    @Override
    public void onPersonalClick(Context ctx) {

        UserService uService = new UserServiceImpl(this.context);
        boolean isLogin = uService.isLogin();

        uService.getLoginUserId();

        // A logged-in user goes to the user home and anyone else to the login screen. Both intents
        // start from the application context.
        if (isLogin == true) {
            Intent intent = new Intent(this.context, UserHomeFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);

        } else {
            Intent intent = new Intent(this.context, UserLoginFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

    @Override
    public boolean onPlazaBackPressed(Context ctx) {
        return false;
    }

    @Override
    public void onSearchItemClick(Context context, SearchModel searchModel) {
        System.out.println("getBaikeType:" + searchModel.getBaikeType());
        // Only baikeType 1 is handled. It opens PostsActivity with the board id, topic id and
        // topic user id, started from the passed context rather than the stored one.
        if (searchModel.getBaikeType() == 1) {
            Intent intent = new Intent(context, PostsActivity.class);
            intent.putExtra("boardId", searchModel.getBoardId());
            intent.putExtra("topicId", searchModel.getTopicId());
            intent.putExtra("topicUserId", searchModel.getUserId());
            context.startActivity(intent);
        }
    }

    @Override
    public void onSetClick(Context ctx) {
        Intent intent = new Intent(this.context, SettingFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);

    }

    @Override
    public void clickScreenShotImg(View view, String[] screenShotPaths) {
    }

    @Override
    public boolean isLogin(View v) {
        UserService uService = new UserServiceImpl(this.context);
        return uService.isLogin();
    }

    @Override
    public void shareWebGame(View view, WebGameModel webGameModel) {
        String shareContent = webGameModel.getGameName();
        String shareUrl = getGameUrl(webGameModel);
        String shareImageUrl = webGameModel.getGameIcon();

        // The file name joins the image cache directory with AsyncTaskLoaderImage's hash of the
        // icon URL. The share helper receives both this file name and the icon URL.
        String shareImageFileName = MCLibIOUtil.getImageCachePath(context) + AsyncTaskLoaderImage.getHash(shareImageUrl);

        MCForumLaunchShareHelper.shareContentWithImageFileAndUrl(shareContent, shareImageFileName, shareImageUrl, shareUrl, "", context);
    }

    public String getAccessSecret() {
        return db.getAccessSecret();
    }

    @Override
    public String getAccessToken() {
        return db.getAccessToken();
    }

    @Override
    public String getChannelNum() {
        // The stored id is turned into a string by concatenation, so 7 becomes "7".
        return db.getChannelId() + "";
    }

    @Override
    public String getForumId() {
        return db.getForumId() + "";
    }

    @Override
    public String getForumKey() {
        return db.getForumKey();
    }

    @Override
    public BDLocation getLocation() {
        // The stored location is read for the current preference user id, and its latitude,
        // longitude and address are copied into a new BDLocation.
        LocationModel locationModel = LocationDBUtil.getInstance(this.context).getLocationInfo(db.getUserId());

        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(locationModel.getLatitude());
        bdLocation.setLongitude(locationModel.getLongitude());
        bdLocation.setAddrStr(locationModel.getAddrStr());

        return bdLocation;
    }

    @Override
    public String getSDKVersion() {
        return "sdkVersion";
    }

    @Override
    public long getUserId() {
        return db.getUserId();
    }

    /**
     * Builds the GET URL that is shared by joining the query pairs by hand. Values are URL-encoded,
     * the order follows HashMap iteration, and the result always ends with "&". It carries no user,
     * device or forum key, since anyone who receives the share can read it.
     */
    private String getGameUrl(WebGameModel webGameModel) {
        String gameId = webGameModel.getGameId() + "";
        String queryPath = MCResource.getInstance(context).getString("mc_forum_base_request_domain_url") + "game/playGame";
        String tempURL = queryPath + "?";

        // The map ends up with eight distinct keys: forumId, packageName, appName, sdkType,
        // sdkVersion, platType, topicId and source.
        HashMap<String, String> params = new HashMap<String, String>();

        // 本地参数
        params.put("forumId", getForumId());

        String packageName = this.context.getPackageName();
        String appName = this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString();
        params.put("packageName", packageName);
        params.put("appName", appName);
        params.put("sdkType", "");
        params.put("sdkVersion", getSDKVersion());
        params.put("platType", "1");

        // The game id is sent under the TOPIC_ID key, "topicId".
        params.put(TOPIC_ID, gameId);

        params.put(SOURCE, ANDROID_SOURCE);
        // This second put for "platType" replaces the value set above, so the map keeps a single
        // platType entry.
        params.put("platType", ANDROID_TYPE);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
                // Each pair is appended as key=value followed by "&". For example, an app label of
                // "My App" becomes "appName=My%20App&".
                tempURL += key + "=" + Uri.encode(params.get(key)) + "&";
            }
        }
        return tempURL;
    }

}
