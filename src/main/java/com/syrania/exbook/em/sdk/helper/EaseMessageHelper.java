package com.syrania.exbook.em.sdk.helper;

/**
 * 同 {@link com.syrania.exbook.em.sdk.utils.EaseMessageHelper}, 保留这个名字给原来的调用处.
 */
public class EaseMessageHelper extends com.syrania.exbook.em.sdk.utils.EaseMessageHelper {
}
