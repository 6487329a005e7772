/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.example.administrator.beiqing;

public  final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.administrator.beiqing.permission.JPUSH_MESSAGE";
  }
}
