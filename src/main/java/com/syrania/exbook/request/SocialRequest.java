package com.syrania.exbook.request;

import android.app.Activity;
import android.content.DialogInterface;

import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.view.CustomAlertDialog;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交行为请求
 */

public class SocialRequest implements HttpCallback {
    /**
     * Used for like, comment and zone requests. It is replaced on each getInstance call.
     */
    Activity activity;
    /**
     * Shared across calls. Each follow or unfollow overwrites it just before its request is built.
     */
    private RequestMethod requestMethod;
    /**
     * The request code for follow (1) and unfollow (2). It is reset to 0 at the start of each
     * toggleAttention call.
     */
    private int actionType;
    /**
     * The shared instance keeps the Activity passed on the most recent getInstance call.
     */
    private static SocialRequest instance;
    /**
     * Hands out one shared object. Like and comment requests report back to that object: a
     * successful like is logged, and a successful comment shows a toast and posts an ArticleEvent
     * of type 202. Follow and zone requests report to the callback the caller supplies.
     * Unfollowing first asks for confirmation in a dialog.
     */
    public static SocialRequest getInstance(Activity activity) {
        if (instance == null) {
            instance = new SocialRequest(activity);
        }
        instance.activity = activity;
        return instance;
    }

    public SocialRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * 喜欢或取消喜欢文章
     *
     * @param id   文章的id
     * @param like 是否喜欢
     */
    public void likeArticle(int id, boolean like) {
        // Likes and unlikes use the same path with the article id, POST to like and DELETE to
        // unlike. Request code 0 matches onSucceed's case 0.
        RequestMethod method = like ? RequestMethod.POST : RequestMethod.DELETE;
        BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/article/like/" + id, method, null);
        RequestManager.getInstance().request(activity, 0, request, this, false, false);
    }

    public void postComment(String commentText, int articleId, int recommentId){
        BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/article/comment",RequestMethod.POST,null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("articleId",articleId);
            // A recommentId of 0 means the comment replies to no one, so the field is left out.
            // For example, postComment("hi", 12, 0) sends only articleId and content.
            if(recommentId != 0){
                jsonObject.put("recommentId",recommentId);
            }
            jsonObject.put("content",commentText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject);
        // Request code 1 makes onSucceed show the toast and post the refresh event.
        RequestManager.getInstance().request(activity,1,request,this,false,false);
    }

    /**
     * 关注或取消关注某个空间
     *
     * @param userId   空间所属的用户的id
     * @param isFollow 是否是关注
     * @param callback 响应回调
     */
    public void toggleAttention(final int userId, boolean isFollow, final HttpCallback callback, Activity activity) {
        actionType = 0;
        if (isFollow) {
            requestMethod = RequestMethod.POST;
            actionType = 1;
            BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/zone/attention/"+userId, requestMethod, null);
            // The request goes through this.activity, the one stored by getInstance, and not
            // through the activity parameter.
            RequestManager.getInstance().request(this.activity, actionType, request, callback, true, true);
        } else {
            // Unfollowing only sends a request when the positive button is pressed. The negative
            // button just closes the dialog, and nothing is sent.
            new CustomAlertDialog.Builder(activity).setMessage("是否取消关注该用户")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // These fields are set when the user confirms, not when the dialog
                            // opens, so a follow call made meanwhile does not leave code 1 in
                            // place for this request.
                            requestMethod = RequestMethod.DELETE;
                            actionType = 2;
                            BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/zone/attention/" + userId, requestMethod, null);
                            // The activity is read when the user clicks, so it is whichever one
                            // the latest getInstance call stored.
                            RequestManager.getInstance().request(SocialRequest.this.activity, actionType, request, callback, true, true);
                        }
                    }).setNegativeButton("取消", null).create().show();

        }
    }

    /**
     * 设置空间
     *
     * @param jsonObject 空间的属性
     */
    public void updateZone(JSONObject jsonObject, HttpCallback<BaseBean> callback) {
        BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/zone", RequestMethod.PUT, null);
        request.setJsonBody(jsonObject);
        // Sends the zone settings as a PUT body with request code 5. The reply goes to the
        // caller's callback, not to this object.
        RequestManager.getInstance().request(activity, 5, request, callback, true, true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Only codes 0 and 1 reach this object, since follow and zone replies go to the callers'
        // callbacks.
        switch (what) {
            case 0:
                TestLogger.debug("点赞成功");
                break;
            case 1:
                ToastUtils2.show("评论成功");
                EventBus.getDefault().post(new ArticleEvent(202));
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
