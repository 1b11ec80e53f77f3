/*
 * Shows the most recently stored user's profile and lets the user edit it: avatar, comma-separated
 * tags, up to five photos, and a grid of books. Edits go through LuckMainPresenter, which is
 * created in onCreateView and reports back through the PhotoContract.PhotoView methods here.
 * showUploaded redraws the tag chips from tagList and saves the tag string back to the local
 * record. showPhotos fills the five image slots, and showMorePhotos fills the book grid. Picked
 * photos are compressed and uploaded one at a time, with selectedPaths and photoIndex shared by
 * uploadSelectedPhoto and showDeleted to walk through the batch.
 */
package com.syrania.exbook.ui.luck.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrania.exbook.R;
import com.syrania.exbook.adapter.LuckMyBookAdapter;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.bean.LuckPhotoBean;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.fragment.base.SupportFragment;
import com.syrania.exbook.http.UploadCallback;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.luck.contract.PhotoContract;
import com.syrania.exbook.ui.luck.presenter.LuckMainPresenter;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.GlideLoader;
import com.syrania.exbook.utils.ImageCompressor;
import com.syrania.exbook.utils.ImageLoader2;
import com.syrania.exbook.utils.OssUploader;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.FlowLayout;
import com.syrania.exbook.view.LoadingDialog;
import com.syrania.exbook.view.RichText;
import com.syrania.exbook.view.SpecialLabelView;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料
 */

public class MyLuckInfoFragment extends SupportFragment implements PhotoContract.PhotoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_userhead)
    ImageView ivUserhead;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_add_label)
    TextView tvAddLabel;
    @BindView(R.id.fl_flow)
    FlowLayout flFlow;
    @BindView(R.id.tv_no_label)
    TextView tvNoLabel;
    @BindView(R.id.iv_img_1)
    ImageView ivImg1;
    @BindView(R.id.iv_img_2)
    ImageView ivImg2;
    @BindView(R.id.iv_img_3)
    ImageView ivImg3;
    @BindView(R.id.iv_img_4)
    ImageView ivImg4;
    @BindView(R.id.iv_img_5)
    ImageView ivImg5;
    @BindView(R.id.rt_meet)
    RichText rtMeet;
    @BindView(R.id.rt_dating)
    RichText rtDating;
    @BindView(R.id.rt_comment)
    RichText rtComment;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.lly_photo)
    LinearLayout llyPhoto;
    @BindView(R.id.tv_no_photo)
    TextView tvNoPhoto;
    @BindView(R.id.tv_up_img)
    TextView tvUpImg;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rt_not_data)
    RichText rtNotBook;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; unbinding sets
     * every bound view field back to null.
     */
    Unbinder unbinder;
    private LoadingDialog loadingDialog;
    /**
     * Latest list from showPhotos. Position i in it is image slot i, so bindPhotos, the viewer and
     * the delete dialog all index into this list.
     */
    private List<LuckPhotoBean> photos = new ArrayList<>();
    private UserBean userBean;
    /**
     * In-memory copy of the user's tags, built in initUserInfo. New labels are appended here
     * before the presenter call, and showUploaded rebuilds both the chips and the stored tag
     * string from it.
     */
    List<String> tagList;
    private LuckMainPresenter presenter;
    /**
     * Local file paths returned by the picker in onActivityResult; uploadSelectedPhoto and
     * showDeleted index into it with photoIndex.
     */
    private List<String> selectedPaths;
    /**
     * Position in selectedPaths of the photo now uploading. It returns to 0 when a batch ends or
     * an upload fails, so the next batch starts from its first path.
     */
    int photoIndex = 0;
    /**
     * Created on the first non-empty book result in showMorePhotos and reused after that.
     */
    private LuckMyBookAdapter bookAdapter;

    public MyLuckInfoFragment() {
    }

    public static MyLuckInfoFragment newInstance() {
        Bundle args = new Bundle();
        MyLuckInfoFragment fragment = new MyLuckInfoFragment();
        // The arguments bundle is empty; the fragment reads its data from the local user record
        // instead.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_luck_my, null);
        // Top padding equal to the status-bar height keeps the content below the status bar.
        view.setPadding(0, ToastUtils2.getStatusBarHeight(), 0, 0);
        unbinder = ButterKnife.bind(this, view);
        // The presenter gets this fragment as its view, so its results arrive through the
        // PhotoView methods below.
        presenter = new LuckMainPresenter(this);
        presenter.cancelRequests();
        presenter.pickPhoto(getActivity());
        initUserInfo();
        return view;
    }

    private void initUserInfo() {
        // userBean is kept for the fragment's lifetime. showUploaded writes the tag string into it
        // and saves it, and the tv_change click passes its photo to UpHeadFragment.
        userBean = DbHelper.getLastUser(getContext());

        ImageLoader2.loadImage(getContext(), userBean.getPhoto(), R.drawable.head_circle, R.drawable.head_circle, ivUserhead, 0);
        tvUserName.setText(userBean.getNickname());
        UiHelper.setGenderIcon(ivSex, userBean.getSex());
        tagList = new ArrayList<>();
        String tagString = userBean.getTags();
        // TextUtils.isEmpty is true for both null and "", so either case shows the no-label text.
        // String.split drops trailing empty parts, so a trailing comma written by showUploaded
        // adds no empty chip.
        if (!TextUtils.isEmpty(tagString)) {
            tvNoLabel.setVisibility(View.GONE);
            String[] tags = tagString.split(",");
            for (String tag : tags) {
                tagList.add(tag);
                addLabel(tag);
            }
            TestLogger.debug("标签:" + tagList.toString());
        } else {
            tvNoLabel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onRetry();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back, R.id.tv_change, R.id.rt_meet, R.id.rt_dating, R.id.rt_comment, R.id.tv_add_label, R.id.tv_up_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_change:
                // Request code 230 is the value onFragmentResult checks before reloading the
                // avatar.
                startForResultDontHideSelf(UpHeadFragment.newInstance(userBean.getPhoto(), true), 230);
                break;
            case R.id.rt_meet:
                startWithPop(MyMeetFragment.newInstance());
                break;
            case R.id.rt_dating:
                startWithPop(MyDatingFragment.newInstance());
                break;
            case R.id.rt_comment:
                startWithPop(LuckCommentFragment.newInstance(0));
                break;
            case R.id.tv_add_label:
                showAddLabelDialog();
                break;
            case R.id.tv_up_img:
                openImagePicker();
                break;
        }
    }

    /**
     * tv_more has its own handler with no arguments; the binding class sends its clicks here
     * rather than to onViewClicked(View).
     */
    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        startWithPop(UserPhotoFragment.newInstance(0, true));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // 230 must match the request code passed to startForResultDontHideSelf in onViewClicked.
        // Only the avatar image is refreshed; userBean keeps its old photo value.
        if (requestCode == 230 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String photo = data.getString("url");
                ImageLoader2.loadImage(getContext(), photo, R.drawable.head_circle, R.drawable.head_circle, ivUserhead, 0);
            }
        }
    }

    private void openImagePicker() {
        // GlideLoader is passed as the picker's image loader. The picker gets app colours, a
        // camera entry and /temp/picture as its file path.
        ImageConfig config
                = new ImageConfig.Builder(new GlideLoader())

                .steepToolBarColor(getResources().getColor(R.color.text_gray_color))
                .titleBgColor(getResources().getColor(R.color.text_gray_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .showCamera()

                .filePath("/temp/picture")
                .build();
        // The selection comes back to this fragment's onActivityResult, which starts the upload.
        ImageSelector.open(this, config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 with RESULT_OK is handled; cancelled picks and other codes stop
        // after the super call.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectedPaths = data.getStringArrayListExtra("select_result");
                // A null or empty selection starts nothing. Otherwise uploading begins at
                // photoIndex, which is 0 unless an earlier batch is still running.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    uploadSelectedPhoto();
                }
            }
        }

    }


    /**
     * Uploads only selectedPaths[photoIndex]; showDeleted uploads the rest of the batch one at a
     * time. The image is compressed at quality 80 into the cache dir under a millisecond-timestamp
     * name, and that same name is used for the upload. On failure a toast is shown, the loading
     * dialog is dismissed and photoIndex goes back to 0, so no further path is uploaded from here.
     */
    private void uploadSelectedPhoto() {
        String path = selectedPaths.get(photoIndex);
        String fileName = System.currentTimeMillis() + ".jpg";
        String output = getContext().getCacheDir().getPath() + "/" + fileName;
        String compressPath = ImageCompressor.compress(path, output, 80);
        // The loading dialog stays up until showEmpty dismisses it, either in showDeleted or in
        // onFailure below.
        showLoading();
        OssUploader uploader = OssUploader.getInstance(getContext());
        uploader.upload(compressPath, fileName, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                TestLogger.debug("图片上传成功:" + url);
                // The hosted URL goes to the presenter; the next file in the batch is sent only
                // when showDeleted is called back.
                presenter.uploadPhoto(url);
            }

            @Override
            public void onFailure() {
                ToastUtils2.showToast("一张照片未上传成功");
                showEmpty();
                photoIndex = 0;
            }
        });
    }

    private void showAddLabelDialog() {
        View addLabelView = LayoutInflater.from(getContext()).inflate(R.layout.alert_add_label, null);
        final EditText etLabelName = (EditText) addLabelView
                .findViewById(R.id.et_label);
        AlertDialog addLabelDialog = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setView(addLabelView)
                .setTitle("添加标签")
                .setPositiveButton("添加",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // Duplicate names are not checked, so the same label can be added
                                // twice. The label goes into tagList before the presenter call,
                                // but the chips are redrawn only when showUploaded runs.
                                String labelName = etLabelName
                                        .getText().toString();
                                if (!TextUtils
                                        .isEmpty(labelName)) {
                                    dialog.dismiss();
                                    tagList.add(labelName);
                                    //保存标签信息
                                    presenter.uploadPhotos(tagList, null);

                                } else {
                                    ToastUtils2
                                            .showToast("标签不能为空");
                                }

                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
        addLabelDialog.show();
    }

    @Override
    public void showLoading() {
        // Each call replaces the field, so showEmpty and dismissProgressDialog reach only the most
        // recently opened dialog.
        loadingDialog = UiHelper.showProgressDialog(getContext(), "请稍候");
    }

    @Override
    public void showEmpty() {
        // The null check lets this run before any dialog has been shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError() {

    }


    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void dismissProgressDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void showUploaded(BaseBean result) {

        // An empty tagList shows the no-label text and saves an empty tag string, which
        // initUserInfo later treats as no tags.
        if (tagList.size() > 0) {
            tvNoLabel.setVisibility(View.GONE);
        } else {
            tvNoLabel.setVisibility(View.VISIBLE);
        }
        StringBuilder builder = new StringBuilder();
        // All existing chips are removed first, so the redrawn set comes only from tagList.
        flFlow.removeAllViews();
        TestLogger.debug("tags---------:" + tagList.toString());
        for (String tag : tagList) {
            builder.append(tag + ",");
            addLabel(tag);
        }
        // The saved string ends with a comma: tags ["a", "b"] are stored as "a,b,", and
        // initUserInfo splits this back into the same two tags.
        userBean.setTags(builder.toString());
        DbHelper.saveUser(getContext(), userBean);
    }

    /**
     * One long-press handler is shared by every tag chip. After confirmation it passes the current
     * tagList and the chip's name to the presenter.
     */
    View.OnLongClickListener labelLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    .setTitle("提示")
                    .setMessage("是否删除该标签?")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The cast holds because addLabel attaches this listener only to
                            // SpecialLabelView instances.
                            String name = ((SpecialLabelView) view).getLabelName();
                            presenter.uploadPhotos(tagList, name);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            return true;
        }
    };

    /**
     * Each chip gets 7dp side margins, a 3dp top margin and no bottom margin, converted to pixels
     * with dp2px. It also gets the shared long-press listener for deletion.
     */
    private void addLabel(String tag) {
        SpecialLabelView labelView = new SpecialLabelView(getContext());
        labelView.setLabelName(tag);
        labelView.setIsBlueLabel(true);
        labelView.setOnLongClickListener(labelLongClickListener);
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(ToastUtils2.dp2px(7), ToastUtils2.dp2px(3),
                ToastUtils2.dp2px(7), 0);
        flFlow.addView(labelView, param);
    }

    @Override
    public void showPhotos(BaseListBean<LuckPhotoBean> result) {
        // The returned list replaces photos, so later taps and long presses index into this
        // result.
        photos = result.getObj();
        if (photos.size() == 0) {
            llyPhoto.setVisibility(View.GONE);
            tvNoPhoto.setVisibility(View.VISIBLE);
        } else {
            tvNoPhoto.setVisibility(View.GONE);
            llyPhoto.setVisibility(View.VISIBLE);
            List<ImageView> ivs = new ArrayList<>();
            // tvMore appears only when exactly five photos come back, which matches the number of
            // slots; any other count hides it.
            if (photos.size() == 5) {
                tvMore.setText("更多");
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }

            ivs.add(ivImg1);
            ivs.add(ivImg2);
            ivs.add(ivImg3);
            ivs.add(ivImg4);
            ivs.add(ivImg5);
            bindPhotos(ivs);

        }
    }

    private void bindPhotos(List<ImageView> ivs) {
        // Slots past the end of photos become INVISIBLE rather than GONE, so they keep their
        // space. With 3 photos, slots 1 to 3 show images and slots 4 and 5 stay blank.
        for (int i = 0; i < ivs.size(); i++) {
            ImageView iv = ivs.get(i);

            if (i < photos.size()) {
                iv.setVisibility(View.VISIBLE);
                LuckPhotoBean photo = photos.get(i);
                iv.setOnLongClickListener(this.photoLongClickListener);
                // The slot index is stored under R.id.luck_img so that photoClickListener can open
                // the viewer at that position.
                iv.setTag(R.id.luck_img, i);
                iv.setOnClickListener(this.photoClickListener);
                ImageLoader2.loadImage(getContext(), photo.getUrl(), R.drawable.image_loading, R.drawable.image_loading, iv, 0);
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
        }


    }

    //查看照片点击监听器
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (Integer) v.getTag(R.id.luck_img);
            startWithPop(PhotoFragment.newInstance(i, photos));
        }
    };
    //长按照片监听器
    View.OnLongClickListener photoLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int i;
            // Long presses find the slot from the view id rather than from the stored tag; an
            // unknown id falls back to slot 0.
            switch (v.getId()) {
                case R.id.iv_img_1:
                    i = 0;
                    break;
                case R.id.iv_img_2:
                    i = 1;
                    break;
                case R.id.iv_img_3:
                    i = 2;
                    break;
                case R.id.iv_img_4:
                    i = 3;
                    break;
                case R.id.iv_img_5:
                    i = 4;
                    break;
                default:
                    i = 0;
                    break;
            }
            // The bounds check ignores long presses on slots that hold no photo.
            if (i < photos.size()) {
                confirmDeletePhoto(i);
            }

            return true;
        }
    };

    private void confirmDeletePhoto(final int position) {
        new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle("提示")
                .setMessage("是否删除该照片?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position is looked up in photos when the button is pressed, so it reads
                        // whatever list is current at that moment, not when the dialog opened.
                        presenter.deletePhoto(photos.get(position).getId());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showDeleted(BaseBean result) {
        // Expects selectedPaths to have been set by onActivityResult. With three selected paths,
        // photoIndex becomes 1 and then 2, each starting another upload; it then becomes 3, which
        // equals the size, so it resets to 0 and the batch ends with cancelRequests.
        showEmpty();
        photoIndex++;
        if (photoIndex >= selectedPaths.size()) {
            photoIndex = 0;
            presenter.cancelRequests();
        } else {
            uploadSelectedPhoto();
        }


    }

    @Override
    public void showOperationResult(BaseBean result) {
        ToastUtils2.showToast("删除成功");
        presenter.cancelRequests();
    }

    @Override
    public void showMorePhotos(BaseListBean<BookInfo> result) {
        // A new 3-column GridLayoutManager is set on every call. Its canScrollVertically returns
        // false, so the grid itself never scrolls vertically.
        rvBook.setLayoutManager(new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvBook.setHasFixedSize(true);

        List<BookInfo> data = result.getObj();
        if (data.size() == 0) {
            rtNotBook.setVisibility(View.VISIBLE);
            // If no adapter exists yet, an empty result only shows the empty text; no adapter is
            // created until data arrives.
            if (bookAdapter != null) {
                bookAdapter.setNewData(data);
            }
        } else {
            rtNotBook.setVisibility(View.GONE);
            // The adapter is created once and the click listener is attached at that point; later
            // results go to the existing adapter. An empty result shows the empty text and also
            // replaces the adapter's earlier contents.
            if (bookAdapter == null) {
                bookAdapter = new LuckMyBookAdapter(data);
                bookAdapter.setOnItemClickListener(bookClickListener);
                rvBook.setAdapter(bookAdapter);
            } else {
                bookAdapter.setNewData(data);
            }
        }

    }

    BaseQuickAdapter.OnItemClickListener bookClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The item is cast to BookInfo, the type LuckMyBookAdapter was built with in
            // showMorePhotos. The activity receives the book id, the fixed type value 228 and
            // isLabel set to false.
            BookInfo book = (BookInfo) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), BookInfoActivity.class);
            intent.putExtra("bookId", book.getId());
            intent.putExtra("book_info_type", 228);
            intent.putExtra("isLabel",false);
            getActivity().startActivity(intent);
        }
    };
}
