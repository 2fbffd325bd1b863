/*
 * Resolves at class load whether the app runs against the test or the production server, then
 * builds base URLs, page URLs and other fixed values from that choice. The static block reads the
 * saved test flag and an optional custom test host from AppPreferences. Java runs static
 * initializers in textual order, so the final URL constants declared below the block already see
 * those values. Those constants are computed once. The getters read the mutable testEnvironment
 * field on every call.
 */
package com.velbemex.client.Utils;

import android.graphics.Color;

import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.BPlusApplication;

public class AppConstants {

    public static boolean testEnvironment;

    //preference : host
    public static String testHost;
    static{
        // A null Boolean means the preference was never stored, and that case falls back to
        // production (false).
        Boolean modeTest = AppPreferences.getModeTest();
        if(modeTest != null){
            testEnvironment = modeTest;
        }else{
            testEnvironment = false;
        }
        String baseTestUrl = AppPreferences.getBaseTestUrl();
        // A null or empty saved URL falls back to the built-in test host.
        if(!StringUtils.isEmpty(baseTestUrl)){
            testHost = baseTestUrl;
        }else {
            testHost = "http://test.service.example";
        }
    }


    public static boolean isTestEnvironment(){
        return  testEnvironment;
    }
    public static String getBaseUrl(){
       // Uses testHost, so a custom saved test URL takes effect here.
       return testEnvironment? testHost : "https://www.service.example";
    }
    public static String getBaseUrlForEnvironment(){
        return (testEnvironment ? "https://test" : "https://www") +".service.example";
    }

    // 0: production, 2: test
    public static int getEnvironmentCode(){
        return testEnvironment? 2 : 0;
    }


    /**
     * Fixed at class load; later changes to testEnvironment do not update this or the other final
     * URLs.
     */
    public static final String statisticsUrl = (testEnvironment ? testHost: "https://www.service.example") +  "/app-web" + "/phone/app/statistics";

    public static final String recruitListUrl = (testEnvironment ? testHost  : "https://www.service.example") + "/app-web" + "/phone/" + "recruit/list";

    public static boolean featureSwitchL = false;

    /**
     * Evaluated on first use of this class, so BPlusApplication.instance must already be set by
     * then.
     */
    public static final String compressorDir = BPlusApplication.instance.getExternalFilesDir(null).getAbsolutePath() + "/compressor";

    public static final int colorWhite = Color.parseColor("#ffffff");

    public static final int colorWhiteSecondary = Color.parseColor("#ffffff");

    public static final int colorTeal = Color.parseColor("#45bdce");

    public static final int colorTealSecondary = Color.parseColor("#45bdce");

    public static final int colorTealTertiary = Color.parseColor("#45bdce");

    public static final String wechatOriginId = testEnvironment ? "YOUR_WECHAT_ORIGIN_ID_TEST" :"YOUR_WECHAT_ORIGIN_ID";

    /**
     * Contains one %d placeholder, to be filled with String.format and an integer.
     */
    public static final String presentLessonUrl = (testEnvironment ? testHost  : "https://www.service.example") + "/app-web" + "/phone/" + "presentlesson/%d";

    public static boolean featureSwitchN = false;

    public static boolean featureSwitchO = true;

    public static boolean featureSwitchP = true;

    public static boolean featureSwitchQ = true;

    public static boolean featureSwitchR = true;

    public static boolean featureSwitchS = false;
}
