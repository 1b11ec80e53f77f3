package com.syrania.exbook.bean;

/**
 * 通用返回数据, obj为字符串(token, 图片地址, 数字等)
 */
public class RespondBean extends BaseBean<String> {
}
