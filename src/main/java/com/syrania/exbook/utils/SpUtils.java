package com.syrania.exbook.utils;

/**
 * 同SharedPrefs
 */
public class SpUtils extends SharedPrefs {
}
