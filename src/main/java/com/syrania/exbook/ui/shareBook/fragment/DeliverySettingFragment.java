/*
 * Lets the user drop a personal book at the position last saved in shared preferences.
 * onCreateView fills in the book header and calls readLocation, which loads lat/lng and prefills
 * the description. Tapping the image opens a single-photo picker, and the chosen photo is
 * compressed into the cache directory. submit checks the location and the description; with a
 * photo it uploads through OssUploader first and calls sendDelivery with the returned URL, and
 * without one it sends an empty picture URL at once. The fragment is its own HttpCallback, so the
 * PUT reports back through onSucceed or onFailed.
 */
package com.syrania.exbook.ui.shareBook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.PsersonalBorrowlog;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http.UploadCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.utils.GlideLoader;
import com.syrania.exbook.utils.ImageCompressor;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.OssUploader;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.LoadingDialog;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投放设置: 把一本书投放在当前位置(地图页保存的 user_location), 附地点描述和现场照片。
 * 成功后发 MyEvent.DELIVERY_SUCCESS, 地图页据此重新加载附近的书。
 */
public class DeliverySettingFragment extends SupportFragment implements HttpCallback<BaseBean>, View.OnClickListener {
    /**
     * Read from the "book" argument in onCreateView; its id names both the uploaded object and the
     * request path.
     */
    private PsersonalBorrowlog book;
    private EditText etAddress;
    private ImageView ivImg;
    /**
     * Compressed spot photo; null until one is picked, and then the delivery goes without a photo.
     */
    private String picturePath;
    /**
     * lat and lng hold meaningful values only once hasLocation is true, and submit refuses to send
     * before that.
     */
    private double lat;
    private double lng;
    private boolean hasLocation;
    /**
     * Created only while a photo upload runs, and dismissed in both upload callbacks.
     */
    private LoadingDialog progressDialog;

    /**
     * This is the only code that sets the "book" argument, so the fragment must be built here;
     * otherwise getArguments() in onCreateView is null.
     */
    public static DeliverySettingFragment newInstance(PsersonalBorrowlog item) {
        Bundle args = new Bundle();
        args.putParcelable("book", item);
        DeliverySettingFragment fragment = new DeliverySettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment container attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_delivery_setting, null);
        book = getArguments().getParcelable("book");
        ((TextView) view.findViewById(R.id.title_name_tv)).setText("投放设置");
        ((TextView) view.findViewById(R.id.tv_title)).setText(book.getTitle());
        ((TextView) view.findViewById(R.id.tv_author)).setText("作者: " + UiHelper.sanitizeName(book.getAuthor()));
        UiHelper.loadBookCover((ImageView) view.findViewById(R.id.iv_book_cover), book.getPic());
        etAddress = (EditText) view.findViewById(R.id.et_address);
        ivImg = (ImageView) view.findViewById(R.id.iv_img);
        view.findViewById(R.id.title_bar_back_iv).setOnClickListener(this);
        view.findViewById(R.id.tv_send).setOnClickListener(this);
        ivImg.setOnClickListener(this);
        // Must run after etAddress is looked up, because it writes the stored address into that
        // field.
        readLocation();
        return view;
    }

    /**
     * The stored location is {"lat","lng","location"}, written by BookMapFragment on each fix. Its
     * address fills the description, which the user may refine.
     */
    private void readLocation() {
        // An empty string means no fix has been stored yet; the method returns early and
        // hasLocation stays false.
        String json = (String) SharedPrefs.getValue(getContext(), SharedPrefs.USER_LOCATION, "");
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject location = new JSONObject(json);
            lat = location.getDouble("lat");
            lng = location.getDouble("lng");
            // Set only after both getDouble calls succeed, so a record missing lat or lng only
            // prints the JSONException and leaves the location unusable.
            hasLocation = true;
            // optString gives "" when the record has no address, which leaves the field empty for
            // the user to fill.
            etAddress.setText(location.optString("location"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                pop();
                break;
            case R.id.iv_img:
                int gray = getResources().getColor(R.color.text_gray_color);
                // Single selection with a camera option; the chosen path comes back through
                // onActivityResult.
                ImageConfig config = new ImageConfig.Builder(new GlideLoader())
                        .steepToolBarColor(gray)
                        .titleBgColor(gray)
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .singleSelect()
                        .showCamera()
                        .filePath("/temp/picture")
                        .build();
                ImageSelector.open(this, config);
                break;
            case R.id.tv_send:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the image picker's request code
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first path is used, which matches the single-select picker.
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null || paths.isEmpty()) return;
            String compressPath = getContext().getCacheDir().getPath() + "/" + System.currentTimeMillis() + ".jpg";
            // The photo is saved as a quality-80 JPEG in the cache directory, named by the current
            // millisecond. If it can't be read or written, ImageCompressor returns the original
            // path, so picturePath still points at a file.
            picturePath = ImageCompressor.compress(paths.get(0), compressPath, 80);
            ImageLoader2.loadImage(getContext(), picturePath, ivImg);
        }
    }

    private void submit() {
        if (!hasLocation) {
            ToastUtils2.showToast("还没有定位到你的位置, 请先在地图上定位");
            return;
        }
        // Trimmed so a description of only spaces counts as empty; final because the upload
        // callback reads it.
        final String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils2.showToast("请填写投放地点");
            return;
        }
        if (picturePath == null) {
            sendDelivery(address, "");
            return;
        }
        // The photo goes up first; the delivery carries its URL.
        progressDialog = UiHelper.showProgressDialog(getContext(), "图片上传中");
        // The object key is the book id followed by the current milliseconds as one string; for
        // example, id 12 and 345 ms give "12345". Repeated uploads for one book therefore get
        // different keys.
        OssUploader.getInstance(getContext()).upload(picturePath, "" + book.getId() + System.currentTimeMillis(), new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                progressDialog.dismiss();
                sendDelivery(address, url);
            }

            @Override
            public void onFailure() {
                // Nothing is sent on failure; tapping send again uploads the same compressed file.
                progressDialog.dismiss();
                ToastUtils2.showToast("图片上传失败");
            }
        });
    }

    /*投放: 书的位置改为当前位置*/
    private void sendDelivery(String address, String locationPic) {
        BeanRequest request = new BeanRequest("https://api.service.example/stp/book/personal/location/" + book.getId(), RequestMethod.PUT, null);
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("location", address);
            // locationPic is "" when no photo was picked.
            json.put("locationPic", locationPic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(json);
        // This fragment is the callback, so the result lands in onSucceed or onFailed below.
        RequestManager.getInstance().request(getActivity(), 0, request, this, true, true);
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        ToastUtils2.showToast("投放成功");
        pop();
        // 出栈的页面会取消进行中的请求, 所以出栈之后再让地图重新加载
        enqueueAction(() -> EventBus.getDefault().post(new MyEvent(MyEvent.DELIVERY_SUCCESS)));
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {
        // RequestCallback has already shown the reason.
    }
}
