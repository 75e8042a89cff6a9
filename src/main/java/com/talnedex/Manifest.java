/*
 * Holds permission name strings as constants in a nested permission class, so code can use a field
 * in place of repeated literal text.
 */
package com.talnedex;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.talnedex.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.talnedex.permission.MIPUSH_RECEIVE";
    public static final String MESSAGE = "com.talnedex.push.permission.MESSAGE";
    public static final String PROCESS_PUSH_MSG = "com.talnedex.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.talnedex.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.talnedex.permission.PUSH_WRITE_PROVIDER";
    public static final String TT_PANGOLIN = "com.talnedex.openadsdk.permission.TT_PANGOLIN";
    /**
     * Unlike the other fields, this value ends with the package name instead of starting with it.
     */
    public static final String talnedex = "getui.permission.GetuiService.com.talnedex";
  }
}
