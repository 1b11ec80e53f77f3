package com.syrania.exbook.utils;

/**
 * 阅读页使用的名字, 全部静态成员都在 ToastUtils.
 */
public class UiUtils extends ToastUtils {
}
