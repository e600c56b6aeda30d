/*
 * Server base URL and the page links built from it; online picks between the two prefixes.
 */
package com.galdavio.android.partjob.net;

public class NetConstant {
    public static boolean online = true;
    public static class OnLine {
        public static final String API_PREFIX = "https://app.service.example";

    }
    public static class OffLine {
        public static final String API_PREFIX = "https://test2.service.example";
    }

/**
 * online isn't final, so this is computed once at class initialization; changing online later
 * alters neither API_PREFIX nor the URLs built from it.
 */
public static final String API_PREFIX = (online)?OnLine.API_PREFIX:OffLine.API_PREFIX;


    /**
     * Each page URL joins API_PREFIX with a fixed path.
     */
    public static final String CHARGE_MSG = API_PREFIX+"/static/parttimer/html/recharge_protocol.html";
    public static final String HEAD_IMAGE = "";
    public static final String IMAGE = "";

    public static final String REGISTER_PROTOCOL = API_PREFIX+"/static/parttimer/html/register_protocol.html";
    public static final String ABOUT_US = API_PREFIX+"/static/parttimer/html/about_me.html";
    public static final String POPULARIZE = API_PREFIX+"/static/parttimer/html/popularize.html";
    public static final String KNOWLEDGE = API_PREFIX+"/static/parttimer/html/knowledge.html";

}
