/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.prilalio.chedaibao.baidu;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.prilalio.chedaibao.baidu.permission.JPUSH_MESSAGE";
  }
}
