package com.syrania.exbook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ManifestPermissions {
  /**
   * Generated from the manifest. The string must match the permission declared there.
   */
  public static final class MiPushPermission {
    public static final String RECEIVE_PERMISSION = "com.syrania.exbook.permission.MIPUSH_RECEIVE";
  }
}
