/*
 * Backs the article submission screen with two requests. The first is a POSTed, paged list of
 * articles filtered by an owner value. The second is a POST that publishes an article to a topic
 * from a body string the caller serializes. The list uses request code 1 and the publish uses 0,
 * and that code is the first argument the callback receives.
 */
package com.syrania.exbook.ui.circle.special.model;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanListRequest;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.circle.special.contract.SubmitArticleContract;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicArticleModel implements SubmitArticleContract.Presenter {
    @Override
    public void loadUserArticles(int tag, int pageNo, int pageSize, HttpCallback<BaseListBean> callback) {
        // Unlike most list requests in this package, paging travels in the JSON body rather than
        // as constructor arguments.
        BeanListRequest<CircleBean> request = new BeanListRequest<>("https://app.shelf.example/stp/article/list", RequestMethod.POST, CircleBean.class);

        JSONObject body = new JSONObject();
        try {
            body.put("pageNo", pageNo);
            body.put("pageSize", pageSize);
            // The tag argument is sent as the owner field.
            body.put("owner",tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBody(body);

        RequestManager.getInstance().request(null,1, request, callback, true, false);
    }



    @Override
    public void publishArticle(String body, HttpCallback<BaseBean> callback) {
        BeanRequest<BaseBean> request = new BeanRequest<>("https://app.shelf.example/stp/topic/article", RequestMethod.POST, null);
        request.setBody(body);
        RequestManager.getInstance().request(null,0, request, callback, true, false);
    }

}
