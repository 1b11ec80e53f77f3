/*
 * Returns true when the keyword holds any character outside a-z and 0-9; an empty keyword gives
 * false.
 */
package com.syrania.exbook.utils;

/**
 * 搜索关键字与共享编码的区分
 */
public class ShareCodeValidator {

    /**
     * @return 关键字含有共享编码字母表(小写字母和数字)以外的字符时为true,此时它只能按文字搜索
     */
    public static boolean matches(String keyword) {
        return !keyword.matches("[a-z0-9]*");
    }
}
