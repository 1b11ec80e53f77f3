/*
 * Shows a QR code for face-to-face book sharing. `initData` builds the text to encode from the
 * "qr_code" Intent extra, prefixed with "faceToface:", and `generateQrCode` encodes it at size 300
 * into `qrBitmap`. `updateQrRunnable`, posted through `ToastUtils2.runOnUiThread`, then puts the
 * bitmap into the image view. The back button closes the screen.
 */
package com.syrania.exbook.ui.book;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.zxing.QrCodeEncoder;

public class FaceToFaceActivity extends BaseActivity {

    @BindView(R.id.title_bar_back_iv)
    ImageView titleBarBackIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_bar_search_tv)
    TextView titleBarSearchTv;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    private String qrContent;
    /**
     * Written by the encoding runnable and read by `updateQrRunnable`; it holds the last encoded
     * code.
     */
    Bitmap qrBitmap;

    @Override
    public int getContentId() {
        return R.layout.activity_face_to_face;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleNameTv.setText("面对面传书码");
        // Made INVISIBLE rather than GONE, so the title bar keeps its layout spacing without the
        // search entry.
        titleBarSearchTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // A missing extra still encodes, as "faceToface:null".
        qrContent = "faceToface:" + getIntent().getStringExtra("qr_code");
        generateQrCode();
    }


    @Override
    protected void initListener() {

    }

    @OnClick(R.id.title_bar_back_iv)
    public void onClick() {
        finish();
    }

    private void generateQrCode() {
        new Runnable() {
            @Override
            public void run() {
                qrBitmap = QrCodeEncoder.createQrCode(qrContent, 300);
                ToastUtils2.runOnUiThread(updateQrRunnable);
            }
        }.run();
    }

    Runnable updateQrRunnable = new Runnable() {
        @Override
        public void run() {
            ivQrCode.setImageBitmap(qrBitmap);
        }
    };
}
