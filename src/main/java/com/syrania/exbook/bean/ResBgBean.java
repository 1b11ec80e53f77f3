package com.syrania.exbook.bean;

/**
 * 资源页背景 {status, obj: Banner}
 */
public class ResBgBean extends BaseBean<BannerBean.Banner> {
}
