/*
 * Permission name strings defined for this package, for code that checks or declares them.
 */
package com.dorlarix.dorlarix;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dorlarix.dorlarix.permission.C2D_MESSAGE";
    public static final String UserProductsManager = "com.dorlarix.dorlarix.billing.UserProductsManager";
  }
}
