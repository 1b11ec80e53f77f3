package com.syrania.exbook.utils;

import com.syrania.exbook.MyApp;

/**
 * 同MyApp,AppApplication.instance即MyApp.instance
 */
public class AppApplication extends MyApp {
}
