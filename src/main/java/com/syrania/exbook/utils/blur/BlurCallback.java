/*
 * A single signal that BlurBackground has stored a new blurred image.
 */
package com.syrania.exbook.utils.blur;

/**
 * 页面背景模糊完成, 在主线程回调.
 */
public interface BlurCallback {

    void onBlurred();
}
