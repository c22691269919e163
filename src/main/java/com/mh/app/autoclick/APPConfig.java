package com.mh.app.autoclick;

/**
 * Values the app shows about its maker.
 */
public class APPConfig {

    /**
     * The company named in the user agreement.
     */
    public static String getCompanyName() {
        return "自动点击器开发团队";
    }
}
