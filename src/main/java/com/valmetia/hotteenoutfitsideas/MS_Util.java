/*
 * Holds one static, mutable file path string shared across the process.
 */
package com.valmetia.hotteenoutfitsideas;

public class MS_Util {
    public static String filepath;

}
