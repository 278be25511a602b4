package com.garvolix.mrbeancartoonsvideos.utils;

/**
 * The server's address, the credentials sent with every request and the server's sort orders.
 * baseUrl is a setting: it points the app at its server. secretKey, androidRefId and token start
 * empty and are filled by SplashScreenActivity from the server's answers.
 */
public class AppConfig {

    public static String baseUrl = "http://localhost:8080/";

    public static String secureAccessCode = "garvolix-mbcv-access";

    public static String secretKey = "";
    public static String androidRefId = "";
    public static String token = "";

    // Values of show_by, the order the server lists videos in
    public static final String showBy = "date";
    public static final String showByViewCount = "viewCount";
    public static final String showByRating = "rating";

    // Page types that the three video tabs report
    public static final String TAB1 = "tab1";
    public static final String TAB2 = "tab2";
    public static final String TAB3 = "tab3";

}
