/*
 * Reads /system/build.prop into a Properties table on each load() and answers lookups from that
 * table; an unreadable file makes load() throw IOException.
 */
package com.syrania.exbook.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 系统属性文件/system/build.prop(用于判断MIUI版本)
 */
public class BuildProperties {

    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File("/system/build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

    /**
     * Keys absent from the file return defaultValue.
     */
    public String getPropertyOrDefault(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
