/*
 * Camera scanning screen with two modes, chosen by the intent's "type" extra. In scan mode, QR
 * codes or typed share codes open a shared book or book detail page. In any other mode it reads
 * barcodes or typed ISBNs and looks up the book (request code 0). It then shows a dialog where the
 * user picks drift or personal sharing, and uploads (request code 1). Both requests return to this
 * activity's onSucceed/onFailed, which tell them apart by that code. Camera preview runs between
 * onStart and onStop, and most rejections or cancelled dialogs call startSpot to resume detection.
 */
package com.syrania.exbook.ui.shareBook;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrania.exbook.R;
import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BookInfo;
import com.syrania.exbook.http.HttpCallback;
import com.syrania.exbook.http2.BeanRequest;
import com.syrania.exbook.http2.RequestManager;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.ui.book.BookInfoActivity;
import com.syrania.exbook.ui.book.BookSharedActivity;
import com.syrania.exbook.ui.book.LibraryBookDetailActivity;
import com.syrania.exbook.ui.find.BookShelfActivity;
import com.syrania.exbook.ui.find.UpCompleteActivity;
import com.syrania.exbook.utils.BookCodeConverter;
import com.syrania.exbook.utils.SharedPrefs;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.CustomAlertDialog;
import com.syrania.exbook.zxing.ZXingView;
import com.syrania.exbook.zxing.qrcode.core.QRCodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareScanAvtivity extends BaseActivity implements HttpCallback<BaseBean>, QRCodeView.Delegate {
    /**
     * Default for the "type" extra; any other value puts the screen in upload mode.
     */
    public static final int TYPE_SCAN = 101;
    public static final int TYPE_UPLOAD = 202;
    /**
     * Passed as "type" to the detail screen opened by openBookDetail.
     */
    public static final int TYPE_BOOK_INFO = 201;
    /**
     * Extra key sent to the bookshelf screen, with value 1, after a personal upload.
     */
    public static final String PARAM_IS_PERSONAL = "is_personal";
    private ZXingView zxingView;
    private int type;
    private TextView hintTv;
    private EditText isbnEt;
    /**
     * 0 means drift and 1 means personal; the value becomes the last path segment of the upload
     * URL and picks the post-upload route. It is never reset, so it keeps the last choice across
     * dialogs.
     */
    private int shareMode = 0;
    RadioGroup radioGroup;
    private TextView descTv;

    @Override
    public int getContentId() {
        return R.layout.activity_share_scan;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        zxingView = (ZXingView) findViewById(R.id.zxingview);
        zxingView.setDelegate(this);

        mTitleNameTv.setText("扫一扫");
        hintTv = (TextView) findViewById(R.id.tv_hint);
        mBarSearchTv.setVisibility(View.GONE);
        findViewById(R.id.iv_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // Only TYPE_SCAN gives scan mode; every other value, missing extras aside, falls to the
        // upload branch.
        type = getIntent().getIntExtra("type", TYPE_SCAN);
        if (type == TYPE_SCAN) {
            hintTv.setText("请将书籍条形码,二维码或图书馆编码\n置于取景框内");
            mBarSearchTv.setText("编号查找");
        } else {
            // Only the upload branch makes the title-bar action visible; in scan mode it keeps the
            // visibility set in initView.
            mBarSearchTv.setVisibility(View.VISIBLE);
            hintTv.setText("请将书籍后面的条码放入取景框内\n上传书籍");
            mBarSearchTv.setText("手动上传");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开始扫描二维码
        zxingView.startCamera();
        zxingView.startSpot();
        //开启扫描的激光线
        zxingView.showScanLine();
    }

    @Override
    protected void onStop() {
        // Stopping the camera here frees it whenever the screen is no longer visible.
        zxingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy();
        super.onDestroy();
    }

    /**
     * 扫描到结果后震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms; this runs before the result is checked, so rejected codes vibrate
        // too.
        vibrator.vibrate(200);
    }

    private void fetchBookInfo(String isbn) {
        BeanRequest request = new BeanRequest("https://app.readshare.example/stp/book/" + isbn, BookInfo.class);
        // Uses request code 0, which onSucceed and onFailed treat as a book-info lookup; the raw
        // scanned or typed text becomes the last URL segment.
        RequestManager.getInstance().request(this, 0, request, this, true, false);
    }

    @Override
    protected boolean setIsTitleBar() {
        // Turns on the search action in the title bar; its clicks reach searchOnClick, which opens
        // the same input dialog as the input icon.
        isSearchIcon = true;
        return true;

    }

    @Override
    protected void searchOnClick(View view) {
        showInputDialog();
    }

    /**
     * 输入isbn展示查找框
     */
    private void showInputDialog() {
        String title;
        String hint;
        if (type == TYPE_SCAN) {
            title = "输入共享编号查找";
            hint = "请输入共享编号";
        } else {
            title = "手动输入isbn编码";
            hint = "10位或13位ISBN编号";
        }
        CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(this);
        dialog.setTitle(title);

        View inflate = View.inflate(this, R.layout.dailog_input_isbn, null);
        // isbnEt is reassigned on every call, and the button handler reads the field, so it always
        // reads the most recently built dialog.
        isbnEt = (EditText) inflate.findViewById(R.id.et_input_isbn);
        isbnEt.setHint(hint);
        dialog.setView(inflate);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = isbnEt.getText().toString();
                if (type == TYPE_SCAN) {
                    if (TextUtils.isEmpty(input)) {
                        ToastUtils2.show("你什么也没输入喔");
                    } else {
                        // Eight-character codes are tried first as encoded share codes; for
                        // example, "12345678" goes to openBookDetail only if decoding or the hex
                        // parse fails.
                        boolean handled = handleBookCode(input);
                        if (!handled) {
                            // Anything that is not all digits, such as "abc-1", is rejected;
                            // all-digit input opens the detail page as another user's book.
                            if (!input.matches("[0-9]+")) {
                                ToastUtils2.show("请输入正确的编码");
                            } else {
                                openBookDetail(input, true);
                            }
                        }
                    }
                } else {
                    checkIsbnInput(dialog, input);
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.create().show();
    }

    /**
     * 对isbn输入进行判断
     *
     * @param input  输入的isbn
     */
    private void checkIsbnInput(DialogInterface dialog, String input) {
        TestLogger.debug("输入的内容:" + input + "  长度" + input.length());
        //输入正确的isbn编码,去服务器查询
        if (input.length() == 10 || input.length() == 13) {
            showProgressDialog("查询中,请稍后...");
            fetchBookInfo(input);
            // The dialog is dismissed only after a lookup starts; the wrong-length branch does not
            // dismiss it itself.
            dialog.dismiss();
        } else {
            ToastUtils2.show("isbn编号由10位或者13位数字组成,请确认后再输入");
        }
    }

    /**
     * 展示书籍详情
     */
    private void openBookDetail(String bookId, boolean otherUser) {
        Intent intent = new Intent();
        // The page is chosen by length first: 10 or 13 characters give book_info_type 229. For
        // example "12345" with otherUser true gives 228, and with false the library detail screen.
        if (bookId.length() == 10 || bookId.length() == 13) {
            intent.setClass(this, BookInfoActivity.class);
            intent.putExtra("book_info_type", 229);
        } else {
            if (otherUser) {
                intent.setClass(this, BookInfoActivity.class);
                intent.putExtra("book_info_type", 228);
            } else {
                intent.setClass(this, LibraryBookDetailActivity.class);
            }
        }
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", TYPE_BOOK_INFO);
        startActivity(intent);
        // The scanner closes once a detail page opens, so back navigation skips it.
        finish();
    }

    @Override
    public void onScanResult(Result result) {
        String resultStr = result.getText();
        TestLogger.verbose("result:" + resultStr + " type:" + result.getBarcodeFormat().toString());
        vibrate();
        if (type == TYPE_SCAN) {
            //分享书籍,只扫描图二维码
            if (result.getBarcodeFormat().equals(BarcodeFormat.QR_CODE)) {
                String bookId = result.getText();
                String[] usr_id = bookId.split(":");
                // Text with exactly one colon, which splits into two parts such as "a:b", is
                // rejected; any other text goes to handleBookCode.
                if (usr_id.length != 0 && usr_id.length == 2) {
                    ToastUtils2.show("请扫描正确的共享书籍编码");
                    zxingView.startSpot();
                } else {
                    TestLogger.debug("扫描到的编码---:" + bookId);
                    // A code that cannot be decoded is rejected and spotting restarts.
                    if (!handleBookCode(bookId)) {
                        ToastUtils2.show("请扫描正确的共享书籍编码");
                        zxingView.startSpot();
                    }
                }
            } else {
                ToastUtils2.show("请扫描正确的共享书籍编码");
                zxingView.startSpot();
            }
        } else {
            //上传书籍,只能扫描条形码
            if (result.getBarcodeFormat().equals(BarcodeFormat.QR_CODE)) {
                ToastUtils2.show("上传书籍只能扫描书籍后面的条形码上传喔");
                zxingView.startSpot();
            } else {
                fetchBookInfo(resultStr);
                showProgressDialog("扫描成功,加载中...");
            }
        }
    }

    private void confirmBorrow(String bookName) {

        final String codeAndName[] = bookName.split("\\|\\|\\|");

        TestLogger.debug(bookName + "++++++++++++++++++" + codeAndName[0] + "-----------" + codeAndName[1]);

        new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("请确认是否借走《" + codeAndName[1] + "》这本书," +
                "借阅成功后,图书馆该书的借阅信息将会同步到你的借阅证下").setPositiveButton("确认借走", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                borrowBook(codeAndName[0]);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    private void borrowBook(String code) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BeanRequest request = new BeanRequest("https://app.readshare.example/stp/exchange/face2face",
                RequestMethod.POST, null);
        request.setBody(paramObj);

        RequestManager.getInstance().request(this, 0, request, borrowCallback, false, true);
    }

    HttpCallback<BaseBean<String>> borrowCallback = new HttpCallback<BaseBean<String>>() {
        @Override
        public void onSucceed(int what, Response<BaseBean<String>> response) {
            CustomAlertDialog.Builder dialogBuilder = new CustomAlertDialog.Builder(mContext);
            dialogBuilder.setTitle("借书成功")
                    .setMessage("借书成功,您可以拿走该书了,阅读完之后可以还给图书馆或者通过'超级传书'传递给下一个读者")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            CustomAlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }

        @Override
        public void onFailed(int what, Response<BaseBean<String>> response) {
            zxingView.startSpot();
        }
    };

    /**
     * @param code
     * @return 编码能否解析,能解析时已打开共享书籍页面
     */
    private boolean handleBookCode(String code) {
        boolean result = false;
        // Only 8-character codes are decoded; any other length returns false without opening
        // anything.
        if (code.length() == 8) {

            BookCodeConverter converter = new BookCodeConverter("readshare.example", 8,
                    "abcdefghijklmnopqrstuvwxyz1234567890");

            String bookCode;
            try {
                // A converter built with fixed settings decodes the code; any exception it throws
                // counts as an unreadable code, not a crash.
                bookCode = converter.decode(code);
            } catch (Exception e) {
                return result;
            }

            // An empty decode result also leaves result false.
            if (!TextUtils.isEmpty(bookCode)) {
                // Decoded text is read as hexadecimal, so "1a" gives 26. Text that is not hex
                // returns false.
                int bookId;
                try {
                    bookId = Integer.parseInt(bookCode, 16);
                } catch (NumberFormatException e) {
                    return result;
                }
                TestLogger.debug("书籍编码:" + bookId);

                Intent intent = new Intent(mContext, BookSharedActivity.class);
                // The screen gets both the parsed numeric id and the original 8-character code.
                intent.putExtra("bookId", bookId);
                intent.putExtra("bookCode", code);
                startActivity(intent);
                finish();
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onCameraError() {
        TestLogger.error("打开相机出错");
        ToastUtils2.show("请在系统设置-应用管理打开本应用的摄像头权限");
    }

    /**
     * 展示书籍的dialog
     */
    private void showBookDialog(final BookInfo bookInfo) {
        View inflate = View.inflate(mContext, R.layout.dailog_book_info, null);
        ImageView ivCover = (ImageView) inflate.findViewById(R.id.iv_book_cover);
        TextView tvName = (TextView) inflate.findViewById(R.id.tv_book_name);
        TextView tvAuthor = (TextView) inflate.findViewById(R.id.tv_book_author);
        // descTv and radioGroup are replaced on each dialog, so the radio listener always updates
        // the current dialog's text.
        descTv = (TextView) inflate.findViewById(R.id.tv_book_desc);
        radioGroup = (RadioGroup) inflate.findViewById(R.id.rg_check);

        // Changing the radio updates shareMode at once, so the upload built when the dialog is
        // confirmed uses the latest choice.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_drift:
                        //漂流
                        shareMode = 0;
                        descTv.setText("选择漂流书籍后,将存在无法召回、且在实际漂流过程中存在丢失的风险.");
                        break;
                    case R.id.rb_transmit:
                        //个人书籍
                        shareMode = 1;
                        descTv.setText("个人书籍,即将书籍上传至自己的账号下,书友会向你发起借阅,然后互约时间地点交接书籍");
                        break;
                }
            }
        });
        View tvHint = inflate.findViewById(R.id.tv_hint);
        String positiveTitle;
        // A null result, from a body with no object, turns the dialog into a rescan prompt with
        // the hint shown instead of book details.
        if (bookInfo == null) {
            //说明请求结果不对
            tvHint.setVisibility(View.VISIBLE);
            positiveTitle = "重新扫描";
        } else {
            UiHelper.loadBookCover(ivCover, bookInfo.getPic());
            tvName.setText(bookInfo.getTitle());
            tvAuthor.setText("作者: " + UiHelper.sanitizeName(bookInfo.getAuthor()));
            // The first description follows the saved shareMode, which starts at 0 and may hold a
            // choice from an earlier dialog.
            if (shareMode == 0) {
                descTv.setText("选择漂流书籍后,将存在无法召回、且在实际漂流过程中存在丢失的风险.");
            } else {
                descTv.setText("个人书籍,即将书籍上传至自己的账号下,书友会向你发起借阅,然后互约时间地点交接书籍");
            }
            positiveTitle = "确定上传";
        }
        CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(this);
        dialog.setTitle("查询到的结果");
        dialog.setView(inflate);
        dialog.setPositiveButton(positiveTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Upload uses the ISBN from the server's answer, not the scanned text.
                if (bookInfo != null) {
                    String isbn = bookInfo.getIsbn();
                    uploadBook(isbn);
                    showProgressDialog("上传书籍中,请稍候...");
                } else {
                    //重新扫描
                    zxingView.startSpot();
                }
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling either form of the dialog resumes detection so the user can scan
                // again.
                dialog.dismiss();
                //重新扫描
                zxingView.startSpot();
            }
        });
        dialog.create().show();
    }

    /**
     * 上传书籍
     */
    private void uploadBook(String isbn) {
        // The path ends in isbn/shareMode, for example .../personal/9787111213826/1 for a personal
        // share; request code 1 routes the answer to the upload branch.
        BeanRequest requst = new BeanRequest("https://app.readshare.example/stp/book/personal/" + isbn + "/"
                + shareMode, RequestMethod.POST, BookInfo.class);
        // The stored user location, or an empty string if none is saved, is attached to the upload
        // request.
        String userJSON = (String) SharedPrefs.getValue(mContext, "user_location", "");
        TestLogger.debug("请求包:" + userJSON);
        requst.setUserLocation(userJSON);
        RequestManager.getInstance().request(this, 1, requst, this, true, false);
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        // The progress dialog is closed for both request codes before the result is handled.
        dismissProgressDialog();
        switch (what) {
            case 0:
                //获取书籍信息
                BaseBean<BookInfo> bean = response.get();
                // The lookup result may be null; showBookDialog handles that case as a rescan
                // prompt.
                BookInfo bookInfo = bean.getObj();
                showBookDialog(bookInfo);
                break;
            case 1:
                //上传书籍
                BaseBean baseBean = response.get();
                // Status 0 counts as success; any other status shows the server's message.
                if (baseBean.getStatus() == 0) {
                    ToastUtils2.show("上传书籍成功");
                    if (shareMode == 0) {
                        //漂流书籍,进入上传完成页
                        BookInfo obj = (BookInfo) baseBean.getObj();
                        Intent intent = new Intent(mContext, UpCompleteActivity.class);
                        intent.putExtra("bookCode", obj.getCode());
                        // The scanner finishes before the completion page starts, so back
                        // navigation does not return here.
                        finish();
                        startActivity(intent);
                    } else {
                        //个人书籍,提示用户是否进入我的书架
                        showShelfDialog();
                    }
                } else {
                    ToastUtils2.show(baseBean.getMsg());
                }
                // Detection restarts after every upload result, including after finish or while
                // the shelf dialog is open.
                zxingView.startSpot();
                break;
        }
    }

    private void showShelfDialog() {
        CustomAlertDialog.Builder shelfDialog = new CustomAlertDialog.Builder(this);
        shelfDialog.setTitle("提示");
        shelfDialog.setMessage("上传书籍成功,是否进入我的书架查看");
        shelfDialog.setPositiveButton("进入书架", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, BookShelfActivity.class);
                // The flag value 1 is what this screen sends after a personal upload.
                intent.putExtra(PARAM_IS_PERSONAL, 1);
                startActivity(intent);
                finish();
            }
        });

        shelfDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //重新扫描
                zxingView.startSpot();
            }
        });
        shelfDialog.create().show();
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {
        dismissProgressDialog();
        switch (what) {
            case 0:
                // A failed lookup only shows a toast; unlike a failed upload, it does not restart
                // detection here.
                ToastUtils2.show("未获取到书籍信息");
                break;
            case 1:
                // A failed upload resumes detection, after checking that the scanner view exists.
                if (zxingView != null) {
                    zxingView.startSpot();
                }
        }

    }
}
