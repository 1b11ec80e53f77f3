/*
 * Lets the user pick one photo, checks that it contains a large enough face, uploads it and saves
 * the resulting address as the user's photo. Tapping tv_up opens a single-select, cropping picker;
 * onActivityResult compresses each returned image and hands it to detectFaces, which prepares an
 * RGB_565 bitmap of even width and runs hasFace on a new thread. That thread reports through
 * handler: with a face it shows the image and calls uploadImage, whose success callback passes the
 * address to PhotoPresenter.sendMessage; without one it shows a toast and closes the dialog.
 * showMessageSent then stores the address on the user and either returns it as a fragment result
 * or finishes the activity and starts LuckActivity, depending on the "flag" argument.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.BaseFragment;
import com.syrania.exbook.http.UploadCallback;
import com.syrania.exbook.ui.luck.LuckActivity;
import com.syrania.exbook.ui.luck.contract.ChatContract;
import com.syrania.exbook.ui.luck.presenter.PhotoPresenter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.GlideLoader;
import com.syrania.exbook.utils.ImageCompressor;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.OssUploader;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.LoadingDialog;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;

import java.util.List;

public class UpHeadFragment extends BaseFragment implements ChatContract.ChatView {
    @BindView(R.id.riv_head)
    ImageView rivHead;
    Unbinder unbinder;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    /**
     * Path of the last compressed image; set in onActivityResult and read by uploadImage once the
     * handler reports a face.
     */
    String picturePath;
    String ossEndpoint = "http://oss-cn-shenzhen.aliyuncs.com";
    private PhotoPresenter presenter;
    private UserBean user;
    /**
     * Set in the upload success callback before the presenter is called, so showMessageSent can
     * store it and pass it back.
     */
    private String uploadedUrl;
    private LoadingDialog progressDialog;
    /**
     * Filled by detectFaces on the main thread and read by hasFace on the worker thread, so they
     * must be assigned before the thread starts.
     */
    private FaceDetector faceDetector;
    private FaceDetector.Face[] faces;
    /**
     * faces gets this many slots, and findFaces reports how many of them it filled.
     */
    final int maxFaces = 2;
    private Bitmap faceBitmap;
    /**
     * From the "flag" argument; true makes showMessageSent return the address to the previous
     * fragment instead of finishing the activity.
     */
    private boolean returnResult;

    public static UpHeadFragment newInstance(boolean b) {
        Bundle args = new Bundle();
        args.putBoolean("flag", b);
        UpHeadFragment fragment = new UpHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This overload also passes a picture address, which onCreateView shows in rivHead before any
     * pick.
     */
    public static UpHeadFragment newInstance(String pic, boolean b) {
        Bundle args = new Bundle();
        args.putBoolean("flag", b);
        args.putString("pic", pic);
        UpHeadFragment fragment = new UpHeadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The upload key is the user id directly followed by the current milliseconds, e.g. id 42 at
     * 1234 gives "421234", with no separator. On failure only the dialog is closed.
     */
    private void uploadImage() {
        OssUploader.getInstance(getContext())
                .upload(picturePath, "" + user.getId() + System.currentTimeMillis(), new UploadCallback() {
                    @Override
                    public void onSuccess(String result) {
                        TestLogger.debug("图片地址:" + result);
                        uploadedUrl = result;
                        presenter.sendMessage(result);
                    }

                    @Override
                    public void onFailure() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_head_up, null);
        int statusBarHeight2 = ToastUtils2.getStatusBarHeight();
        view.setPadding(0, statusBarHeight2, 0, 0);

        unbinder = ButterKnife.bind(this, view);
        titleBarSearchTv.setVisibility(View.GONE);
        presenter = new PhotoPresenter(this);
        // The last stored user, read by uploadImage for its id and by showMessageSent to save the
        // photo.
        user = DbHelper.getLastUser(getContext());
        titleNameTv.setText("缘分匹配");

        Bundle arguments = getArguments();
        // Missing arguments default to false and null; an empty or absent "pic" leaves rivHead
        // unchanged.
        returnResult = arguments.getBoolean("flag", false);
        String pic = arguments.getString("pic");
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader2.load(getContext(), pic, rivHead);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.title_bar_back_iv, R.id.tv_up})
    public void onViewClicked(View view) {
        // With no fragment on top the activity is finished; otherwise this fragment is popped.
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                if (getTopFragment() == null) {
                    getActivity().finish();
                } else {
                    pop();
                }
                break;
            case R.id.tv_up:
                openImagePicker();
                break;
        }
    }

    /**
     * The picker allows one image with cropping and a camera entry; its chosen paths come back in
     * onActivityResult under "select_result".
     */
    private void openImagePicker() {
        int textGrayColor = getResources().getColor(R.color.text_gray_color);
        ImageConfig config = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(textGrayColor)
                .titleBgColor(textGrayColor)
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .singleSelect()
                .crop()
                .showCamera()
                .filePath("/temp/picture")
                .build();
        ImageSelector.open(this, config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the image picker's request code
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // With singleSelect the list is expected to hold one path; if several arrive,
                    // each starts its own detection and the later ones overwrite picturePath,
                    // faceBitmap and progressDialog.
                    List<String> selectPath = data.getStringArrayListExtra("select_result");
                    for (String imagePathTmp : selectPath) {
                        TestLogger.verbose("ImagePath", imagePathTmp);
                        // The time-based name, e.g. 1234 gives "1234.jpg", gives each pick its own
                        // cache file unless two fall in the same millisecond.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        String compressPath = getContext().getCacheDir().getPath() + "/" + fileName;
                        picturePath = ImageCompressor.compress(imagePathTmp, compressPath, 80);

                        // 识别人脸
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);

                        detectFaces(bitmap);
                    }
                }
            }
        }
    }

    /**
     * The copy is RGB_565 because android.media.FaceDetector only accepts that format; it is
     * mutable and leaves the decoded bitmap untouched.
     */
    public void detectFaces(Bitmap bitmap) {
        faceBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // FaceDetector also needs an even width, so an odd last column is dropped.
        if (faceBitmap.getWidth() % 2 != 0) {
            // Example: a 641 x 480 image becomes 640 x 480.
            faceBitmap = Bitmap.createBitmap(faceBitmap, 0, 0, faceBitmap.getWidth() - 1, faceBitmap.getHeight());
        }
        int w = faceBitmap.getWidth();
        int h = faceBitmap.getHeight();
        TestLogger.verbose("待检测图像: w = " + w + "h = " + h);
        // The detector is built for this exact width and height, so it must be created after the
        // trim.
        faceDetector = new FaceDetector(w, h, maxFaces);
        faces = new FaceDetector.Face[maxFaces];
        // The dialog is closed by the handler when no face is found, or after the upload through
        // onFailure or showMessageSent.
        progressDialog = UiHelper.showProgressDialog(getContext());
        // findFaces runs off the main thread; its outcome returns through handler so that views
        // are touched only on the thread that created the fragment.
        new Thread(faceDetectRunnable).start();

    }

    /**
     * Posts message 1 when hasFace finds a valid face and message 2 otherwise.
     */
    Runnable faceDetectRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasFace()) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * Created with the looper of the thread that builds the fragment, so handleMessage runs there.
     * Message 1 keeps the dialog open while the upload runs; message 2 closes it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // rivHead is null after onDestroyView unbinds, so the image is set only while
                    // the view exists; the upload starts either way.
                    if (rivHead != null) {
                        rivHead.setImageBitmap(faceBitmap);
                    }
                    uploadImage();
                    break;
                 case 2:
                    ToastUtils2.showToast("未检测到人脸,请重新选择图片");
                     progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * A face counts only if its square reaches 5000 pixels of area; e.g. an eye distance of 36.4
     * gives radius 36 and a square about 72 wide, area about 5184, which passes, while radius 35
     * gives about 70 x 70 = 4900, which fails.
     */
    public boolean isValidFace(Rect faceRect) {
        int w = faceRect.width();
        int h = faceRect.height();
        int s = w * h;
        TestLogger.verbose("人脸 宽w = " + w + "高h = " + h + "人脸面积 s = " + s);
       if (s < 5000){
            TestLogger.verbose("无效人脸，舍弃.");
            return false;
        }
        TestLogger.verbose("有效人脸，保存.");
        return true;
    }

    /**
     * Runs on the worker thread. Each detected face becomes a square centred on the midpoint
     * between the eyes, with half-side equal to the eye distance truncated to int; the first
     * square that passes isValidFace returns true. The eye points do not affect the result.
     */
    public boolean hasFace() {
        // findFaces fills faces from index 0 and returns how many it found, at most maxFaces; with
        // 0 the loop is skipped and false is returned.
        int count = faceDetector.findFaces(faceBitmap, faces);
        TestLogger.verbose("检测到人脸：n = " + count);
        for (int i = 0; i < count; i++) {
            FaceDetector.Face face = faces[i];
            PointF midPoint = new PointF();
            float distanceofEye = face.eyesDistance();
            face.getMidPoint(midPoint);
            int faceRadius = (int) distanceofEye;
            Rect faceRect = new Rect((int) (midPoint.x - faceRadius),
                    (int) (midPoint.y - faceRadius),
                    (int) (midPoint.x + faceRadius),
                    (int) (midPoint.y + faceRadius));
            Point lefteyePoint = new Point((int) (midPoint.x - distanceofEye / 2), (int) midPoint.y);
            Point righteyePoint = new Point((int) (midPoint.x + distanceofEye / 2), (int) midPoint.y);
            TestLogger.verbose("左眼坐标 x = " + lefteyePoint.x + "y = " + lefteyePoint.y);

            boolean isValid = isValidFace(faceRect);
            if (isValid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called after the presenter's send succeeds; uploadedUrl is saved as the user's photo before
     * either exit path.
     */
    @Override
    public void showMessageSent(BaseBean result) {
        ToastUtils2.showToast("头像上传成功");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        user.setPhoto(uploadedUrl);
        DbHelper.saveUser(getContext(),user);
        // The result goes back under "url" with RESULT_OK; otherwise LuckActivity is started with
        // "type" 1 after this activity is finished.
        if (returnResult) {
            Bundle bundle = new Bundle();
            bundle.putString("url", uploadedUrl);
            setFragmentResult(Activity.RESULT_OK, bundle);
            pop();
        }else {
            getActivity().finish();
            Intent intent = new Intent(getContext(), LuckActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
