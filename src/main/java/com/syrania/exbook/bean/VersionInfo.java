/*
 * Read-only payload of VersionBean: an integer id, a version name, update text and a package
 * address, exposed only through getters.
 */
package com.syrania.exbook.bean;

/**
 * 应用版本信息
 */
public class VersionInfo {

    private int id;    //版本号, 与versionCode比较
    private String version;    //版本名
    private String msg;    //更新说明
    private String address;    //安装包地址

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getMsg() {
        return msg;
    }

    public String getAddress() {
        return address;
    }
}
