package com.syrania.exbook.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.ArticleEvent;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.CircleBean;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http.UploadCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.JsonUtil;
import com.syrania.exbook.utils.OssUploader;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.view.chat.RichEditor;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 写文章: 标题和富文本正文(标题字号、加粗、下划线、居中、分割线、图片、视频链接), 标签和私密开关。
 * 新文章或草稿箱里的草稿("id","title","firstPic","content","tags"); 发表后发 ArticleEvent(203), 没发表可存草稿
 */
public class EditActivity extends BaseActivity implements ImagePickFragment.OnPickListener, HttpCallback<BaseBean> {

    ImageView titleBarBackIv;
    TextView titleBarSearchTv;
    RichEditor richEditor;
    EditText etTitle;
    CheckBox ivH1;
    CheckBox ivH2;
    CheckBox ivH3;
    CheckBox ivBold;
    CheckBox ivUnderLine;
    ImageView ivPartingLine;
    ImageView ivImg;
    CheckBox ivCenter;
    CheckBox cbPower;

    private static final int REQUEST_LABEL = 1;
    /**
     * H1..H3 的字号倍数
     */
    private static final float[] HEADING_SIZES = {2f, 1.5f, 1.17f};

    private TextView tvLabel;
    /**
     * 草稿的本地id, 新文章为0
     */
    private int draftId;
    /**
     * Used as the cover picture only when the body holds no ImageSpan.
     */
    private String firstPic;
    /**
     * LableActivity 的格式: "旅行,电影,"
     */
    private String tags;

    @Override
    public int getContentId() {
        return R.layout.activity_edit;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }

    @Override
    protected void initView() {
        // Binds the view fields before the title texts below are set on them.
        ButterKnife.bind(this);
        mTitleNameTv.setText("写文章");
        titleBarSearchTv.setText("发表");
        tvLabel = findViewId(R.id.tv_label);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; onSucceed and saveDraft treat 0 as a new
        // article.
        draftId = intent.getIntExtra("id", 0);
        firstPic = intent.getStringExtra("firstPic");
        tags = intent.getStringExtra("tags");
        // Normalised to empty, so showTags and the label page never receive null.
        if (tags == null) tags = "";
        etTitle.setText(intent.getStringExtra("title"));
        String content = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // 草稿里的图片先显示占位图, 地址留在 ImageSpan 里, 发表时原样写回
            richEditor.setText(Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    return placeholder();
                }
            }, null));
        }
        showTags();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Dispatches clicks by view id. A CheckBox has already toggled when its click arrives, so
     * isChecked gives the new state.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_iv:
                onBackPressed();
                break;
            case R.id.title_bar_search_tv:
                publish();
                break;
            case R.id.iv_h1:
                setHeading(0, ivH1.isChecked());
                break;
            case R.id.iv_h2:
                setHeading(1, ivH2.isChecked());
                break;
            case R.id.iv_h3:
                setHeading(2, ivH3.isChecked());
                break;
            case R.id.iv_bold:
                setStyle(new StyleSpan(Typeface.BOLD), ivBold.isChecked());
                break;
            case R.id.iv_under_line:
                setStyle(new UnderlineSpan(), ivUnderLine.isChecked());
                break;
            case R.id.iv_center:
                setCenter(ivCenter.isChecked());
                break;
            case R.id.iv_parting_line:
                // The parting line is plain text on its own line and overwrites any selection.
                insertAtCursor("\n——————————\n");
                break;
            case R.id.iv_img:
                ImagePickFragment.open(this, false);
                break;
            case R.id.iv_movie:
                insertVideo();
                break;
            case R.id.tv_label:
                Intent intent = new Intent(mContext, LableActivity.class);
                intent.putExtra("label", tags);
                startActivityForResult(intent, REQUEST_LABEL);
                break;
        }
    }

    /**
     * getSelectionStart returns -1 when the editor has no cursor; clamping to 0 keeps the span and
     * replace calls in range.
     */
    private int selectionStart() {
        return Math.max(0, richEditor.getSelectionStart());
    }

    private int selectionEnd() {
        return Math.max(0, richEditor.getSelectionEnd());
    }

    /**
     * 选中文字时给选中部分加上或去掉样式; 没有选中时从光标处开始或结束这种样式, 之后输入的字跟着它
     */
    private void setStyle(Object span, boolean on) {
        Editable text = richEditor.getText();
        int start = selectionStart(), end = selectionEnd();
        if (on) {
            // With no selection the span has zero length, and INCLUSIVE_INCLUSIVE lets it grow as
            // text is typed at the cursor. With a selection, EXCLUSIVE_INCLUSIVE extends the style
            // to text typed right after the end but not before the start.
            text.setSpan(span, start, end, start == end ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return;
        }
        // Each overlapping span of the same class is removed and re-created only outside the
        // selection. For example, bold over 2..10 with 4..6 selected becomes bold 2..4 and 6..10.
        for (Object old : text.getSpans(start, end, span.getClass())) {
            // Only bold StyleSpans are touched, so italic or other styles from loaded HTML stay as
            // they are.
            if (old instanceof StyleSpan && ((StyleSpan) old).getStyle() != Typeface.BOLD) continue;
            int s = text.getSpanStart(old), e = text.getSpanEnd(old);
            text.removeSpan(old);
            // 选区以外的部分保留原样式
            if (s < start) {
                text.setSpan(old instanceof StyleSpan ? new StyleSpan(Typeface.BOLD) : new UnderlineSpan(), s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (e > end) {
                text.setSpan(old instanceof StyleSpan ? new StyleSpan(Typeface.BOLD) : new UnderlineSpan(), end, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * 光标所在段落的起止位置(不含换行符)
     */
    private int[] paragraph() {
        // Worked example: for "ab\ncd\nef" with the cursor at 4, lastIndexOf('\n', 3)+1 gives 3
        // and indexOf('\n', 4) gives 5, so the paragraph is 3..5, "cd". With no newline before the
        // cursor the start is 0; with none after, the end is the text length.
        String s = richEditor.getText().toString();
        int cursor = selectionStart();
        int end = s.indexOf('\n', cursor);
        return new int[]{s.lastIndexOf('\n', cursor - 1) + 1, end < 0 ? s.length() : end};
    }

    /**
     * 标题字号作用于整段, H1..H3 同时只能选一个
     */
    private void setHeading(int level, boolean on) {
        Editable text = richEditor.getText();
        int[] p = paragraph();
        // Clears any size span on the paragraph first, so switching from H1 to H2 leaves one size,
        // and unchecking only clears.
        for (RelativeSizeSpan old : text.getSpans(p[0], p[1], RelativeSizeSpan.class)) {
            text.removeSpan(old);
        }
        if (on) {
            // Unchecks the other two heading boxes so the buttons match the single size span.
            CheckBox[] boxes = {ivH1, ivH2, ivH3};
            for (int i = 0; i < boxes.length; i++) {
                if (i != level) boxes[i].setChecked(false);
            }
            // An empty paragraph gets an inclusive span so that text typed into it takes the
            // heading size.
            text.setSpan(new RelativeSizeSpan(HEADING_SIZES[level]), p[0], p[1], p[0] == p[1] ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private void setCenter(boolean on) {
        Editable text = richEditor.getText();
        int[] p = paragraph();
        // Uses the same clear-then-set pattern as the headings, so a paragraph holds at most one
        // alignment span from here.
        for (AlignmentSpan old : text.getSpans(p[0], p[1], AlignmentSpan.class)) {
            text.removeSpan(old);
        }
        if (on) {
            text.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), p[0], p[1], p[0] == p[1] ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private void insertAtCursor(CharSequence s) {
        // When start equals end this inserts at the cursor; otherwise the selection is replaced.
        richEditor.getText().replace(selectionStart(), selectionEnd(), s);
    }

    private int imageWidth() {
        // Example: a 1080 px wide screen gives images 864 px wide.
        return getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    private Drawable placeholder() {
        Drawable drawable = getResources().getDrawable(R.drawable.global_img_default);
        // Keeps a 2:1 box, so 864 wide gives 432 high.
        drawable.setBounds(0, 0, imageWidth(), imageWidth() / 2);
        return drawable;
    }

    @Override
    public void onPicked(List<String> paths) {
        if (paths == null || paths.isEmpty()) return;
        showProgressDialog("图片上传中...");
        // Each success calls the next index, so images are inserted in the order they were picked.
        uploadImage(paths, 0);
    }

    /**
     * 一张张上传, 传好一张就插到光标处
     */
    private void uploadImage(final List<String> paths, final int index) {
        // Passing the last path means every upload succeeded, so the dialog is closed.
        if (index >= paths.size()) {
            dismissProgressDialog();
            return;
        }
        final String path = paths.get(index);
        // The remote name is the current time in milliseconds plus ".jpg".
        OssUploader.getInstance(this).upload(path, System.currentTimeMillis() + ".jpg", new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                insertImage(path, url);
                uploadImage(paths, index + 1);
            }

            @Override
            public void onFailure() {
                // A failure ends the chain. Images already inserted stay, and the remaining paths
                // are not uploaded.
                dismissProgressDialog();
                ToastUtils2.showToast("图片上传失败,请重试");
            }
        });
    }

    /**
     * 本地图片按编辑框宽度显示, ImageSpan 记着上传后的地址, Html.toHtml 写成 img
     */
    private void insertImage(String path, String url) {
        int width = imageWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. inSampleSize is the integer ratio to the
        // display width, so a 4000 px photo at 864 gives 4 and decodes about 1000 px wide, which
        // limits memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, options.outWidth / width);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Drawable drawable;
        // If decoding fails the placeholder is shown, but the span still carries the uploaded
        // address.
        if (bitmap == null || bitmap.getWidth() == 0) {
            drawable = placeholder();
        } else {
            drawable = new BitmapDrawable(getResources(), bitmap);
            // Keeps the aspect ratio at the display width; for example, a 1000x750 bitmap at 864
            // wide becomes 864x648.
            drawable.setBounds(0, 0, width, width * bitmap.getHeight() / bitmap.getWidth());
        }
        // The object replacement character sits between two newlines so the image has its own
        // line; the span covers only index 1.
        SpannableString image = new SpannableString("\n\uFFFC\n");
        image.setSpan(new ImageSpan(drawable, url), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insertAtCursor(image);
    }

    /**
     * 视频: 填入视频地址, 作为链接插入正文
     */
    private void insertVideo() {
        final EditText input = new EditText(mContext);
        input.setHint("视频地址");
        new CustomAlertDialog.Builder(mContext).setTitle("插入视频").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = input.getText().toString().trim();
                        // Empty input shows a hint and returns before both dismiss and insertion.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils2.showToast("请输入视频地址");
                            return;
                        }
                        dialog.dismiss();
                        SpannableString link = new SpannableString("[视频]");
                        // Html.toHtml writes this URLSpan as an anchor around the text "[视频]".
                        link.setSpan(new URLSpan(url), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        insertAtCursor(link);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    private void showTags() {
        tvLabel.setText(TextUtils.isEmpty(tags) ? "标签" : tags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data replaces the tags; cancelling the label page keeps
        // the old ones.
        if (requestCode == REQUEST_LABEL && resultCode == RESULT_OK && data != null) {
            tags = data.getStringExtra("label");
            showTags();
        }
    }

    /**
     * 正文的纯文字(去掉图片占位符)
     */
    private String plainText() {
        // Removes the object replacement characters that image spans occupy, so a body with only
        // images has empty plain text.
        return richEditor.getText().toString().replace("\uFFFC", "").trim();
    }

    /**
     * 发表和存草稿共用的字段: 题图是正文的第一张图, 没有图时用草稿带来的 firstPic
     */
    private JSONObject articleJson(String title) {
        Editable text = richEditor.getText();
        String titlePic = firstPic;
        // Picks the image span with the smallest start rather than the first returned. With no
        // images, titlePic stays firstPic, which may be null.
        int first = Integer.MAX_VALUE;
        for (ImageSpan image : text.getSpans(0, text.length(), ImageSpan.class)) {
            if (text.getSpanStart(image) < first) {
                first = text.getSpanStart(image);
                titlePic = image.getSource();
            }
        }
        // Runs of whitespace, including newlines, collapse to one space before the summary is cut
        // to 60 characters.
        String summary = plainText().replaceAll("\\s+", " ");
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("titlePic", titlePic);
            json.put("summary", summary.length() > 60 ? summary.substring(0, 60) : summary);
            json.put("content", Html.toHtml(text));
            json.put("tags", tags);
            json.put("privateLock", cbPower.isChecked() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void publish() {
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.showToast("请输入标题");
            return;
        }
        // The body counts as present if it has either text or at least one image.
        if (TextUtils.isEmpty(plainText()) && richEditor.getText().getSpans(0, richEditor.length(), ImageSpan.class).length == 0) {
            ToastUtils2.showToast("请输入正文");
            return;
        }
        BeanRequest request = new BeanRequest("https://app.shelfswap.example/stp/article", RequestMethod.POST, null);
        request.setJsonBody(articleJson(title));
        // Request what 0, with this activity as the callback.
        RequestManager.getInstance().request(this, 0, request, this, true, true);
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        ToastUtils2.showToast("发表成功");
        // 发表的是草稿时, 草稿箱里不再留它
        if (draftId != 0) {
            DbHelper.deleteDraft(mContext, draftId);
        }
        // Posts PUBLISH_SUCCESS on EventBus so other screens that subscribe can react to the new
        // article.
        EventBus.getDefault().post(new ArticleEvent(ArticleEvent.PUBLISH_SUCCESS));
        finish();
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {

    }

    /**
     * 有内容时离开前问是否存草稿
     */
    @Override
    public void onBackPressed() {
        final String title = etTitle.getText().toString().trim();
        // When both the title and the body are empty, the page closes without asking.
        if (TextUtils.isEmpty(title) && richEditor.length() == 0) {
            super.onBackPressed();
            return;
        }
        new CustomAlertDialog.Builder(mContext).setMessage("是否保存为草稿?")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Saves the title as trimmed when Back was pressed, together with the
                        // current body.
                        saveDraft(title);
                        finish();
                    }
                })
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    private void saveDraft(String title) {
        JSONObject json = articleJson(title);
        try {
            // With id 0, saveCircle inserts a new draft; otherwise updateCircle writes over the
            // draft with this id.
            json.put("id", draftId);
            json.put("createTime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Going through JsonUtil maps the same keys used for publishing onto the stored
        // CircleBean.
        CircleBean draft = JsonUtil.fromJson(json.toString(), CircleBean.class);
        boolean saved = draftId == 0 ? DbHelper.saveCircle(mContext, draft) : DbHelper.updateCircle(mContext, draft);
        ToastUtils2.showToast(saved ? "已存入草稿箱" : "草稿保存失败");
    }
}
