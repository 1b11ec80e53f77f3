package com.syrania.exbook.utils;

/**
 * ToastUtils 的另一个名字, 全部静态成员都在 ToastUtils.
 */
public class ToastUtils2 extends ToastUtils {
}
