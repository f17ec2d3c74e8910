/*
 * Holds an application ID and several ad placement IDs as public static final strings, so other
 * classes can read them without an instance.
 */
package com.solvetix.adapters;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";

    //开屏广告
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";    
     
    //插屏广告
    public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";   

    //原生广告
    public static final String NativePosID = "YOUR_NATIVE_POS_ID";   
    
    public static final String APPWallPosID = "YOUR_APP_WALL_POS_ID";   
    
    /**
     * Holds the same value as APPWallPosID.
     */
    public static final String GridAppWallPosID = "YOUR_APP_WALL_POS_ID";
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";
   
}
