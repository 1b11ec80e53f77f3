package com.syrania.exbook.utils;

/**
 * TestLogger 的另一个名字.
 */
public class Logger extends TestLogger {
}
