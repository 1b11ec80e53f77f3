package com.syrania.exbook.bean;

/**
 * 版本更新 {status, obj: VersionInfo}
 */
public class VersionBean extends BaseBean<VersionInfo> {
}
