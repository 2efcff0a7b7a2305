/*
 * Holds one public static string constant, HOST, for the mine package.
 */
package com.dordevio.android.lib.mine;

public class AppData {
    static public final String HOST = "";
}
