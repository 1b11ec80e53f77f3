/*
 * Scans a barcode or QR code with the camera and routes the result according to mode, which is
 * read from the "type" extra. In lookup mode, a QR payload of the form prefix:value opens a book
 * page or a face-to-face borrow prompt, an eight-character code may be decoded as a shared-book
 * code, and other barcodes go to openBookDetail. In upload mode, a barcode is treated as an ISBN:
 * request 0 fetches the book, onSucceed shows a confirmation dialog, and confirming sends upload
 * request 1, whose result leads to a completion screen or a shelf prompt. Paths that keep this
 * screen open call startSpot to resume recognition.
 */
package com.syrania.exbook.ui.find;

import android.content.Context;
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

/**
 * 扫描书籍条形码或二维码,查找书籍或上传书籍
 */
public class ScanAvtivity extends BaseActivity implements HttpCallback<BaseBean>, QRCodeView.Delegate {

    /**
     * 使用ZXing view进行扫描视图的显示,可识别二维码和条形码
     */
    private ZXingView scanView;
    /**
     * mode 为这个ScanActivity的打开方式
     */
    private int mode;
    /**
     * 模式: 以编号 为入口进行扫码
     */
    public static final int MODE_LOOKUP = 0X65;

    /**
     * 模式: 以 上传书籍 为入口进行扫码
     */
    public static final int MODE_OTHER = 0XCA;

    /**
     * 提示查找或者上传的控件
     */
    private TextView hintView;

    /**
     * Sent as the "type" extra to every screen that openBookDetail opens.
     */
    public static final int TYPE_SCAN_RESULT = 0XC9;

    /**
     * 手动输入ISBN 的输入框
     */
    private EditText isbnInput;

    /**
     * Extra key, sent with the value 1 when BookShelfActivity is opened after a personal upload
     * succeeds.
     */
    public static final String EXTRA_IS_PERSONAL = "is_personal";

    //选择类型时,对话框中的描述文字
    private TextView descView;
    //上传的类型,默认是 漂流
    private int uploadType = 0;
    /**
     * Reassigned, like descView, each time showBookInfoDialog inflates a new dialog. uploadType is
     * not reset there, so a later dialog starts from the last choice made.
     */
    RadioGroup checkGroup;

    @Override
    public int getContentId() {
        return R.layout.activity_scan;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {

        scanView = (ZXingView) findViewById(R.id.zxingview);
        // Routes decoded results to onScanResult and camera failures to onCameraError.
        scanView.setDelegate(this);
        mTitleNameTv.setText("扫一扫");
        hintView = (TextView) findViewById(R.id.tv_hint);
    }

    /**
     * 拿到Activity的初始模式
     */
    @Override
    protected void initData() {
        // A missing extra falls back to lookup mode, and any value other than MODE_LOOKUP, not
        // only MODE_OTHER, selects upload behaviour.
        mode = getIntent().getIntExtra("type", MODE_LOOKUP);
        if (mode == MODE_LOOKUP) {
            hintView.setText("请将书籍条形码,二维码或图书馆编码\n置于取景框内");
            mBarSearchTv.setText("编号查找");
        } else {
            mBarSearchTv.setVisibility(View.VISIBLE);
            hintView.setText("请将书籍后面的条码放入取景框内\n上传书籍");
            mBarSearchTv.setText("手动上传");
        }


    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {

    }

    /**
     * 启动摄像头进行识别
     */
    @Override
    protected void onStart() {

        super.onStart();
        // The camera starts here and stops in onStop, so coming back to the screen restarts both
        // the preview and recognition.
        scanView.startCamera();
        //直接开始识别
        scanView.startSpot();
        scanView.showScanLine();
    }

    @Override
    protected void onStop() {
        //关闭预览
        scanView.stopCamera();
        super.onStop();
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }


    /**
     * 震动一下作为反馈
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms.
        vibrator.vibrate(200);
    }

    /**
     * 根据ISBN 获取到 图书信息
     */
    private void fetchBookByIsbn(String isbn) {
        //请求获取图书信息
        BeanRequest nativeRequest = new BeanRequest("https://app.readshare.example/stp/book/" + isbn, BookInfo.class);
        // Request id 0 marks this as the ISBN lookup in onSucceed and onFailed, and the activity
        // itself receives the callback.
        RequestManager.getInstance().request(this, 0, nativeRequest, this, true, false);
    }

    @Override
    protected void searchOnClick(View v) {
        String title, hintText;
        //根据mode  弹出不同的 手动输入 框
        if (mode == MODE_LOOKUP) {
            title = "输入书籍编号查找";
            hintText = "输入ISNB号或共享编号";
        } else {
            title = "手动输入isbn编码";
            hintText = "10位或13位ISBN编号";
        }

        CustomAlertDialog.Builder ipInputDialog = new CustomAlertDialog.Builder(this);
        ipInputDialog.setTitle(title);
        View view = View.inflate(this, R.layout.dailog_input_isbn, null);
        isbnInput = (EditText) view.findViewById(R.id.et_input_isbn);
        isbnInput.setHint(hintText);
        ipInputDialog.setView(view);

        ipInputDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isbnInput always refers to the EditText of the most recently built dialog, which
                // is the one this listener reads.
                String ipTips = isbnInput.getText().toString();

                //扫一扫
                if (mode == MODE_LOOKUP) {
                    if (TextUtils.isEmpty(ipTips)) {
                        ToastUtils2.show("你什么也没输入喔");
                    } else {
                        //是书籍共享码,直接打开
                        if (!tryOpenSharedBook(ipTips)) {
                            if (!ipTips.matches("[0-9]+")) {
                                ToastUtils2.show("请输入正确的编码");
                            } else
                                openBookDetail(ipTips, true);
                        }
                    }
                } else {
                    // In upload mode, checkIsbnAndFetch dismisses the dialog itself, and only when
                    // the length is valid.
                    checkIsbnAndFetch(dialog, ipTips);
                }

            }
        });
        ipInputDialog.setNegativeButton(R.string.cancel, null);
        ipInputDialog.create().show();
    }

    /**
     * 检测输入的isbn 是否合法
     */
    private void checkIsbnAndFetch(DialogInterface dialog, String ipTips) {
        TestLogger.debug("输入的内容:" + ipTips + "  长度" + ipTips.length());
        // Only the length is checked, not the characters. Twelve characters are rejected, while
        // any 10- or 13-character text is sent as typed.
        if (ipTips.length() != 10 && ipTips.length() != 13) {
            ToastUtils2.show("isbn编号由10位或者13位数字组成,请确认后再输入");
        } else {
            showProgressDialog("查询中,请稍后...");
            fetchBookByIsbn(ipTips);
            dialog.dismiss();
        }
    }

    /**
     * 根据书籍id 打开图书信息
     *
     * @param isbn
     * @param isBookInfo 非ISBN编码时是否打开图书信息页,否则打开图书馆书籍详情
     */
    private void openBookDetail(String isbn, boolean isBookInfo) {
        Intent intent = new Intent();
        // A length of 10 or 13 is treated as an ISBN whatever isBookInfo says. Other lengths go to
        // BookInfoActivity with type 228 when isBookInfo is true, or to LibraryBookDetailActivity
        // when it is false. For example, "12345" with false opens the library detail page.
        if (isbn.length() == 10 || isbn.length() == 13) {
            intent.setClass(this, BookInfoActivity.class);
            intent.putExtra("book_info_type", 229);
        } else {
            if (isBookInfo) {
                intent.setClass(this, BookInfoActivity.class);
                intent.putExtra("book_info_type", 228);
            } else {
                intent.setClass(this, LibraryBookDetailActivity.class);
            }
        }
        intent.putExtra("bookId", isbn);
        intent.putExtra("type", TYPE_SCAN_RESULT);
        startActivity(intent);
        // Closes the scanner once a detail screen is launched.
        finish();
    }


    @Override
    public void onScanResult(com.google.zxing.Result result) {
        String str = result.getText();
        TestLogger.verbose("result:" + str + " type:" + result.getBarcodeFormat().toString());
        //震动一下,作为提示
        vibrate();
        //首入口为id
        if (mode == MODE_LOOKUP) {
            if (result.getBarcodeFormat().equals(BarcodeFormat.QR_CODE)) {
                String temp = result.getText();
                // Anything other than exactly two parts falls back to the shared-code check. For
                // example, "a:b:c" gives three parts and text without a colon gives one. If that
                // check also fails, a toast is shown and scanning resumes; the return stops
                // further routing.
                String[] qSplit = temp.split(":");
                if (qSplit.length == 0 || qSplit.length != 2) {
                    TestLogger.debug("扫描到的编码---:" + temp);
                    if (!tryOpenSharedBook(temp)) {
                        ToastUtils2.show("无法识别该二维码,请扫描其他二维码");
                        scanView.startSpot();
                    }
                    return;
                }
                String tip = qSplit[0];
                // The prefix "bookId" opens the book info page, "faceToface" opens the borrow
                // prompt, and any other prefix opens the value through the library-detail path.
                // Even then, openBookDetail still sends a 10- or 13-character value to
                // BookInfoActivity.
                if (tip.equals("bookId")) {
                    openBookDetail(qSplit[1], true);
                } else if ("faceToface".equals(tip)) {
                    showFaceToFaceDialog(qSplit[1]);
                } else {
                    openBookDetail(qSplit[1], false);
                }
            } else {
                openBookDetail(str, false);
            }

        } else {
            //其它入口都是扫描条形码上传书籍
            if (result.getBarcodeFormat().equals(BarcodeFormat.QR_CODE)) {
                ToastUtils2.show("上传书籍只能扫描书籍后面的条形码上传喔");
                scanView.startSpot();
            } else {
                //扫描成功,去获取书籍信息
                fetchBookByIsbn(str);
                showProgressDialog("扫描成功,加载中...");

            }
        }
    }

    /**
     * 扫描到面对面交换编码,弹出对话框
     *
     * @param tips
     */
    private void showFaceToFaceDialog(String tips) {
        // Splits on the literal "|||". The limit of -1 keeps trailing empty fields. strs[0] is the
        // code sent to the server and strs[1] is the title shown, so "X|||Title" gives ["X",
        // "Title"].
        final String[] strs = tips.split("\\|\\|\\|", -1);
        if (strs.length < 2) {
            ToastUtils2.show("无法识别该二维码,请扫描其他二维码");
            scanView.startSpot();
            return;
        }
        TestLogger.debug(tips+"++++++++++++++++++"+strs[0]+"-----------"+strs[1]);
        new CustomAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请确认是否借走《" + strs[1] + "》这本书,借阅成功后,图书馆该书的借阅信息将会同步到你的借阅证下")
                .setPositiveButton("确认借走", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the first field is sent. Cancelling resumes recognition instead.
                        requestFaceToFace(strs[0]);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        scanView.startSpot();
                    }
                }).create().show();
    }

    /**
     * 面对面交换共享
     *
     * @param tips
     */
    private void requestFaceToFace(String tips) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body becomes {"code": tips}.
            jsonObject.put("code", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BeanRequest faceRequest = new BeanRequest("https://app.readshare.example/stp/exchange/face2face", RequestMethod.POST, null);
        faceRequest.setJsonBody(jsonObject);
        // Uses its own callback, so this reply never reaches the activity's id-based switch, even
        // though it also uses id 0.
        RequestManager.getInstance().request(this, 0, faceRequest, faceToFaceCallback, false, true);
    }

    /**
     * Any successful response shows the success dialog, and confirming it closes the scanner. A
     * failure only resumes recognition.
     */
    HttpCallback<BaseBean<String>> faceToFaceCallback = new HttpCallback<BaseBean<String>>() {
        @Override
        public void onSucceed(int what, Response<BaseBean<String>> response) {
            new CustomAlertDialog.Builder(mContext).setTitle("借书成功").setMessage("借书成功,您可以拿走该书了,阅读完之后可以还给图书馆或者通过'超级传书'传递给下一个读者").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).create().show();
        }

        @Override
        public void onFailed(int what, Response<BaseBean<String>> response) {
            scanView.startSpot();
        }
    };

    /**
     * Handles only eight-character input. The converter decodes the text, and the decoded text is
     * parsed as hexadecimal; a decoded "1a" would give the id 26. On success it opens
     * BookSharedActivity with the numeric id and the original code, finishes, and returns true. It
     * returns false for any other length, a decode exception, an empty result or text that is not
     * hexadecimal.
     */
    private boolean tryOpenSharedBook(String code) {
        if (code.length() == 8) {
            //8位字符,有可能是图书编码--直接解码
            BookCodeConverter converter = new BookCodeConverter("readshare.example", 8, "abcdefghijklmnopqrstuvwxyz1234567890");
            String temp = "";
            try {
                temp = converter.decode(code);
            } catch (Exception e) {
                return false;
            }
            if (!TextUtils.isEmpty(temp)) {
                int bId;
                try {
                    bId = Integer.parseInt(temp, 16);
                } catch (NumberFormatException e) {
                    return false;
                }
                TestLogger.debug("书籍编码:" + bId);
                Intent intent = new Intent(mContext, BookSharedActivity.class);
                intent.putExtra("bookId", bId);
                intent.putExtra("bookCode", code);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCameraError() {
        // Only logs and shows a permission hint. Recognition is not restarted here.
        TestLogger.error("打开相机出错");
        ToastUtils2.show("请在系统设置-应用管理打开本应用的摄像头权限");
    }

    @Override
    protected boolean setIsTitleBar() {
        isSearchIcon = true;
        return true;
    }


    //弹出书籍确认对话框
    private void showBookInfoDialog(final BookInfo bookInfo) {
        // A null bookInfo shows the hint view and a rescan button that resumes scanning. Otherwise
        // the dialog fills in the cover, title and author, and its button starts the upload.
        View view = View.inflate(mContext, R.layout.dailog_book_info, null);
        ImageView coverImage = (ImageView) view.findViewById(R.id.iv_book_cover);//图书封面
        TextView bookName = (TextView) view.findViewById(R.id.tv_book_name);//图书书名
        TextView bookAuthor = (TextView) view.findViewById(R.id.tv_book_author);//图书作者
        descView = (TextView) view.findViewById(R.id.tv_book_desc);//参与方式的添加描述
        checkGroup = (RadioGroup) view.findViewById(R.id.rg_check);//上传选择-变量初始化

        // Keeps uploadType and the description in step with the chosen radio button. This listener
        // fires only on a change.
        checkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_drift:
                        uploadType = 0;//0 为漂流书籍
                        descView.setText("选择漂流书籍后,将存在无法召回、且在实际漂流过程中存在丢失的风险.");
                        break;
                    case R.id.rb_transmit:
                        uploadType = 1;//1 为传递书籍
                        descView.setText("个人书籍,即将书籍上传至自己的账号下,书友会向你发起借阅,然后互约时间地点交接书籍");
                        break;
                }
            }
        });
        View textView = view.findViewById(R.id.tv_hint);
        //弹出框的文字随结果改变而改变,所以要有两个结果
        String position;
        if (bookInfo == null) {
            textView.setVisibility(View.VISIBLE);
            position = "重新扫描";
        } else {
            UiHelper.loadImage(coverImage, bookInfo.getPic());
            bookName.setText(bookInfo.getTitle());
            bookAuthor.setText("作者: " + UiHelper.formatAuthor(bookInfo.getAuthor()));
            // The text is set here from the current uploadType because the listener has not run
            // yet for a newly inflated dialog.
            if (uploadType == 0) {
                descView.setText("选择漂流书籍后,将存在无法召回、且在实际漂流过程中存在丢失的风险.");
            } else {
                descView.setText("个人书籍,即将书籍上传至自己的账号下,书友会向你发起借阅,然后互约时间地点交接书籍");
            }
            position = "确定上传";
        }
        CustomAlertDialog.Builder confirmDialog = new CustomAlertDialog.Builder(this);
        confirmDialog.setTitle("查询到的结果");
        confirmDialog.setView(view);
        confirmDialog.setPositiveButton(position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (bookInfo != null) {
                    String isbn = bookInfo.getIsbn();
                    // uploadPersonalBook reads uploadType as it stands when the button is pressed.
                    uploadPersonalBook(isbn);
                    showProgressDialog("上传书籍中,请稍候...");
                } else {
                    scanView.startSpot();
                }
            }
        });
        confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                scanView.startSpot();
            }
        });
        confirmDialog.create().show();
    }

    /**
     * 上传书籍
     *
     * @param isbn 书籍ISBN
     */
    private void uploadPersonalBook(String isbn) {
        // The URL ends in the ISBN and the upload type; ISBN 9787111128069 with type 1 ends in
        // /personal/9787111128069/1. The body is the stored "user_location" string, or empty if
        // none is saved. Request id 1 routes the reply to the upload branch.
        BeanRequest nativeRequest = new BeanRequest("https://app.readshare.example/stp/book/personal/" + isbn + "/" + uploadType, RequestMethod.POST, BookInfo.class);
        String data = (String) SharedPrefs.getValue(mContext, "user_location", "");
        TestLogger.debug("请求包:" + data);
        nativeRequest.setRequestBody(data);
        RequestManager.getInstance().request(this, 1, nativeRequest, this, true, false);
    }

    @Override
    public void onSucceed(int what, Response<BaseBean> response) {
        // The progress dialog is closed before branching, so each request's spinner ends here.
        dismissProgressDialog();
        BaseBean result;
        switch (what) {
            case 0://第一次请求isbn结果
                // The returned object may be null, and showBookInfoDialog turns that into its
                // rescan variant.
                BookInfo baseBook = (BookInfo) response.get().getObj();
                showBookInfoDialog(baseBook);
                break;
            case 1://第二次请求共享结果
                result = response.get();
                // Status 0 means success. Any other status shows the server's message.
                if (result.getStatus() == 0) {
                    ToastUtils2.show("上传书籍成功");
                    // A drifting book (0) opens UpCompleteActivity with the returned code. A
                    // personal book (1) offers to open the shelf instead.
                    if (uploadType == 0) {
                        BookInfo upInfo = (BookInfo) result.getObj();
                        Intent upCompleteIntent = new Intent(mContext, UpCompleteActivity.class);
                        upCompleteIntent.putExtra("bookCode", upInfo.getCode());
                        finish();
                        startActivity(upCompleteIntent);
                    } else {
                        showUploadSuccessDialog();
                    }

                } else {
                    ToastUtils2.show(result.getMsg());
                }
                // Runs for both outcomes of request 1, including after finish has been called.
                scanView.startSpot();
                break;
        }
    }

    private void showUploadSuccessDialog() {
        CustomAlertDialog.Builder alertDialog = new CustomAlertDialog.Builder(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("上传书籍成功,是否进入我的书架查看");
        alertDialog.setPositiveButton("进入书架", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, BookShelfActivity.class);
                intent.putExtra(EXTRA_IS_PERSONAL, 1);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                scanView.startSpot();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onFailed(int what, Response<BaseBean> response) {
        dismissProgressDialog();
        switch (what) {
            case 0:
                ToastUtils2.show("未获取到书籍信息");
                scanView.startSpot();
                break;
            case 1:
                if (scanView != null) scanView.startSpot();
                break;
        }
    }

}
