package com.syrania.exbook.utils;

/**
 * 同JsonUtil
 */
public class JsonUtils extends JsonUtil {
}
