package com.syrania.exbook.utils;

/**
 * TestLogger 的另一个名字 (不是 xUtils 的 LogUtils).
 */
public class LogUtils extends TestLogger {
}
