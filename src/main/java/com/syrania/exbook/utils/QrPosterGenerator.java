/*
 * Draws an 800×230 white poster with the content as large text on the left, a QR code of that
 * content on the right, and the title below. It then saves the poster as a JPEG named after the
 * title.
 */
package com.syrania.exbook.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syrania.exbook.ui.BaseActivity;
import com.syrania.exbook.zxing.QrCodeEncoder;

import java.io.IOException;

public class QrPosterGenerator {

    BaseActivity activity;
    public QrPosterGenerator(BaseActivity context) {
        activity = context;
    }
    public void generatePoster(String title, String content) {
        // 白色背景像素
        int [] pixel=new int[800*800];
        for(int y=0;y<800;y++){
            for(int x=0;x<800;x++){
                pixel[x+y*800]=0xffffffff;
            }
        }

        Bitmap result=Bitmap.createBitmap(800,230,Bitmap.Config.ARGB_8888);
        // The pixel array holds 800 rows, but only the first 230 are copied, matching the bitmap
        // height.
        result.setPixels(pixel,0,800,0,0,800,230);

        // The 150 px code is drawn at x 580, y 15, so it reaches 730 by 165, inside the 800×230
        // canvas.
        Bitmap qrcode = QrCodeEncoder.createQrCode(content, 150);
        Canvas canvas = new Canvas(result);
        Paint pContent = new Paint(Paint.ANTI_ALIAS_FLAG);
        pContent.setColor(Color.rgb(0, 0, 0));
        pContent.setTextSize(115);
        pContent.setShadowLayer(1, 0, 2 - 1, Color.DKGRAY);
        //1.画二维码
        canvas.drawBitmap(qrcode, 580, 15, null);
        //2.画内容
        canvas.drawText(content, 15, 110, pContent);
        //3.画标题
        Paint pTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTitle.setColor(Color.rgb(0, 0, 0));
        pTitle.setTextSize(28);
        pTitle.setShadowLayer(1, 0, 2 - 1, Color.DKGRAY);
        canvas.drawText(title, 15, 210, pTitle);

        try {
            HttpDealUtils.saveBitmap(result, title + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            // When saving fails, the method returns before the success log.
            return;
        }
        TestLogger.debug("生成成功");
    }

}
