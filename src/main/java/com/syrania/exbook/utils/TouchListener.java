package com.syrania.exbook.utils;

/**
 * 注册页按钮的按下效果, 同 ButtonTouchListener.
 */
public class TouchListener extends ButtonTouchListener {
}
