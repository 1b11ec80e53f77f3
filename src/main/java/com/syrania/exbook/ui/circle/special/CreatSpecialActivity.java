/*
 * Lets the user create a topic from a name, a summary and an optional cover image. Picking an
 * image from ImagePickFragment starts an upload. Only a successful upload stores its URL in picUrl
 * and shows the preview. The title-bar action then checks the name, posts the three fields as JSON
 * and, when the request succeeds, broadcasts ArticleEvent(205) and closes. picUrl is the only
 * state shared between the pick callback and the submit step, so the cover sent is the last one
 * whose upload finished.
 */
package com.syrania.exbook.ui.circle.special;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http.UploadCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.circle.ImagePickFragment;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.OssUploader;
import com.syrania.exbook.utils.ToastUtils2;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 创建专题: 名称、简介、封面图片。创建成功后发ArticleEvent(205), "我的专题"随之刷新
 */
public class CreatSpecialActivity extends BaseActivity implements ImagePickFragment.OnPickListener, HttpCallback<BaseBean> {

    private ImageView ivPic;
    private EditText etTitle;
    private EditText etSummary;

    /**
     * 上传后的封面地址, 没选封面时为null
     */
    private String picUrl;

    @Override
    public int getContentId() {
        return R.layout.activity_special_creat;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        // Turning isSearchIcon on enables the title bar's right-hand text view. initView relabels
        // it 创建, and its clicks arrive in searchOnClick.
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        mTitleNameTv.setText("创建专题");
        mBarSearchTv.setText("创建");
        ivPic = findViewId(R.id.iv_pic);
        etTitle = findViewId(R.id.et_title);
        etSummary = findViewId(R.id.et_summary);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickFragment.open(CreatSpecialActivity.this, true);
            }
        });
    }

    /**
     * 选好封面后先上传, 拿到地址才显示
     */
    @Override
    public void onPicked(List<String> paths) {
        // Only the first picked path is used. A null or empty result leaves the current preview
        // and picUrl unchanged.
        if (paths == null || paths.isEmpty()) return;
        final String path = paths.get(0);
        showProgressDialog("封面上传中...");
        // The uploaded object is named from the current time in milliseconds plus .jpg, so each
        // pick gets a new name.
        OssUploader.getInstance(this).upload(path, System.currentTimeMillis() + ".jpg", new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                dismissProgressDialog();
                picUrl = url;
                // The preview is loaded from the local file rather than from the uploaded URL, so
                // it appears without downloading the image again.
                ImageLoader2.loadImage(mContext, path, ivPic);
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
                // On failure picUrl keeps its previous value, so a cover that uploaded earlier is
                // still the one submitted.
                ToastUtils2.showToast("封面上传失败,请重试");
            }
        });
    }

    /**
     * 标题栏右侧"创建"
     */
    @Override
    protected void searchOnClick(View view) {
        // The name is trimmed, so a name made only of spaces is rejected just like an empty one.
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.showToast("请输入专题名称");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("summary", etSummary.getText().toString().trim());
            // When no cover was uploaded, picUrl is null, and JSONObject.put with a null value
            // removes the key, so the body then carries no pic field.
            json.put("pic", picUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BeanRequest<BaseBean> request = new BeanRequest<>("https://app.shelf.example/stp/topic", RequestMethod.POST, null);
        request.setJsonBody(json);
        // The answer comes back to this activity's onSucceed or onFailed, with what set to 0.
        RequestManager.getInstance().request(this, 0, request, this, true, true);
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        ToastUtils2.showToast("专题创建成功");
        // Type 205 is the event that refreshes 我的专题. finish follows so the user returns to the
        // previous screen.
        EventBus.getDefault().post(new ArticleEvent(205));
        finish();
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {

    }
}
