/*
 * Routes a web entity's URL either to a native screen or to the in-app web page. For URLs of the
 * app's own site (isAppSiteUrl), it splits on "/" and takes the first run of digits in the last
 * segment as an id. It then tests path patterns in a fixed order, and the first match wins. Other
 * URLs are checked only for the auth-apply, garden-home and auth-kindergarten pages. Anything
 * unmatched goes through routeOrOpenWeb, which may record an analytics event and then opens
 * KtWebAct.
 */
package com.velbemex.client.ui.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.ui.activity.CourseDetailActivity;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.TagResultActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.beldario.activity.memberapprove.KtMemberApproveAct;
import kt.beldario.activity.memberarea.KtMemberBuyActivity;
import kt.beldario.activity.memberids.KtMemberTrainCampAct;
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.search.ui.act.KtSearchResultAct;

/**
 * 深度链接的解析路由
 */
public class DeepLinkRouter {

    public static void routeUrl(KtWebEntity web, Context context) {
        if (isAppSiteUrl(web.getUrl())) {
            // String.split drops trailing empty strings, so ".../course/12/" still ends in "12".
            final String[] arg = web.getUrl().split("/");
            if (arg.length >= 1 && !TextUtils.isEmpty(arg[arg.length - 1])) {
                // For example, the last segment "45?from=share" gives "45". A segment without
                // digits gives "", which makes Long.valueOf throw below.
                final String extractDigit = extractDigits(arg[arg.length - 1]);
                // Order matters: a URL matching several patterns, such as one with both "/folder/"
                // and "/course/", takes the earliest branch.
                if (isAuthKindergartenUrl(web.getUrl())) {
                    try {
                        // A non-numeric id is caught and ignored, so no screen opens.
                        long orgId = Long.valueOf(extractDigit);
                        KtMemberApproveAct.Companion.start(context, orgId);

                    } catch (Exception e) {

                    }
                }else if (isKindergartenAuthApplyUrl(web.getUrl())) {
                    try {
                        // Launched with the fixed arguments 1 and 1. The URL's digits are not
                        // used.
                        KtMemberInfoNeoAct.Launcher.launch(context,1 , 1);
                    } catch (Exception e) {

                    }
                }else if (isJoinKindergartenUrl(web.getUrl())) {
                    try {
                        long orgId = Long.valueOf(extractDigit);
                        // A zero or negative id opens the web page with the flag true. A parse
                        // failure opens nothing.
                        if (orgId > 0) {

                            KtMemberInfoNeoAct.Launcher.launchFromKindergarten(context, orgId, "扫码进入");
                        } else {
                            openWebPage(web, context, true);
                        }
                    } catch (Exception e) {
                    }
                } else if (isCourseScheduleUrl(web.getUrl())) {
                    try {
                        long orgId = Long.valueOf(extractDigit);
                        if (orgId > 0) {
                            // The id goes in as the third argument, with 0 and two nulls filling
                            // the rest.
                            KtMemberTrainCampAct.Companion.start(context, 0, orgId, null, null);
                        } else {
                            openWebPage(web, context, true);
                        }
                    } catch (Exception e) {

                    }
                } else if (isMemberExplainUrl(web.getUrl())) {
                    // Passes the full URL, prefixed with "web_", as the second argument.
                    KtMemberBuyActivity.Companion.start(context, "web_"+web.getUrl());
                } else if (isTagUrl(web.getUrl())) {
                    final Intent intent = new Intent(context,
                            TagResultActivity.class);
                    // The tag is the raw last segment, digits and all, and it is not URL-decoded.
                    intent.putExtra("tag",
                            arg[arg.length - 1]);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else if (isSearchResultUrl(web.getUrl())) {
                    String isKeyWord = "";
                    String isTag = "";
                    String re1 = "";
                    String re2 = "";
                    // Takes the segment after "q" as the keyword and the one after "f" as the tag.
                    // If a marker repeats, the later one wins, and a marker in the last place is
                    // skipped.
                    for (int i = 0; i < arg.length; i++) {
                        if (arg[i].equals("q")) {
                            if (i + 1 < arg.length)
                                isKeyWord = arg[i + 1];
                        }
                        if (arg[i].equals("f")) {
                            if (i + 1 < arg.length)
                                isTag = arg[i + 1];
                        }
                    }
                    // "_" stands for an empty value.
                    if (isKeyWord.equals("_"))
                        re1 = "";
                    else
                        re1 = isKeyWord;
                    if (isTag.equals("_"))
                        re2 = "";
                    else
                        re2 = isTag;

                    // The one-argument decode uses the platform default charset and turns %xx
                    // escapes and "+" into characters. For example, ".../searchResult/q/a%20b/f/_"
                    // gives the keyword "a b" and the tag "".
                    String keyWord = URLDecoder.decode(re1);
                    String tag = URLDecoder.decode(re2);
                    KtSearchResultAct.Companion.startSearch(context, keyWord, tag);
                } else if (isFeedDetailUrl(web.getUrl())) {
                    try {
                        final long feedId = Long.valueOf(extractDigit);
                        // A zero or negative id and a parse failure both open the URL as a web
                        // page instead.
                        if (feedId > 0) {
                            KtFeedDetailActivity.Companion.start(context, feedId);
                        } else {
                            openWebPage(web, context, true);
                        }
                    } catch (Exception e) {
                        openWebPage(web, context, true);
                    }
                } else if (isFolderUrl(web.getUrl())) {
                    try {
                        final long folderId = Long.valueOf(extractDigit);
                        if (folderId > 0) {
                            FolderDetailActivity.openById(context, folderId);
                        } else {
                            openWebPage(web, context, true);
                        }
                    } catch (Exception e) {
                        openWebPage(web, context, true);
                    }
                } else if (isCourseUrl(web.getUrl())) {
                    try {
                        long courseId = Long.valueOf(extractDigit);
                        // A zero or negative id opens nothing, while a non-numeric one falls back
                        // to the web page.
                        if (courseId > 0) {
                            CourseDetailActivity.start5(context, courseId,null);
                        }
                    } catch (Exception e) {
                        openWebPage(web, context, true);
                    }
                } else if (isHuiyuantongUrl(web.getUrl()) || isCorpKindergartenAdminUrl(web.getUrl())) {
                    // These two pages open with the flag false. Every other unmatched site URL
                    // uses true.
                    routeOrOpenWeb(web, context, false);
                } else {
                    routeOrOpenWeb(web, context, true);
                }
            } else {
                routeOrOpenWeb(web, context, true);
            }

        } else if (isKindergartenAuthApplyUrl(web.getUrl())) {
            // Outside the site, auth-apply links still open the member info screen with the same
            // fixed arguments.
            try {
                KtMemberInfoNeoAct.Launcher.launch(context,1 , 1);
            } catch (Exception e) {

            }
        }else if (isGardenHomeUrl(web.getUrl())||isAuthKindergartenUrl(web.getUrl())) {
            try {
                final String[] arg = web.getUrl().split("/");
                // Here too the digits come from the last segment. A URL without them throws, and
                // the catch ignores it.
                final String extractDigit = extractDigits(arg[arg.length - 1]);
                long orgId = Long.valueOf(extractDigit);
                KtMemberApproveAct.Companion.start(context, orgId);
            } catch (Exception e) {

            }

        } else {
            routeOrOpenWeb(web, context, true);
        }
    }

    public static void routeOrOpenWeb(KtWebEntity web, Context context, boolean allowProxyEncrypt) {
        // Records an analytics event for this one path only, before opening the page.
        if (web.getUrl().contains("www.appsite.example/apponly/qujiaohuodongsheji/")) {
            MobclickAgent.onEvent(context.getApplicationContext(), "ecnuCodeScan");
        }
        openWebPage(web, context, allowProxyEncrypt);
    }

    public static boolean isCourseUrl(String url) {
        return url.contains("/course/");
    }

    public static boolean isFeedDetailUrl(String url) {
        return url.contains("/feed/detail/");
    }

    public static boolean isFolderUrl(String url) {
        return url.contains("/folder/");
    }


    public static boolean isGardenHomeUrl(String url) {
        return StringUtils.isEmpty(url) ? false : url.contains("/react/gardenHome");
    }

    public static boolean isHuiyuantongUrl(String url) {
        String huiyuantong = "/react/huiyuantong";

        // The URL is lowercased and the pattern is already lowercase, so this match ignores case.
        // isCorpKindergartenAdminUrl does the same, while the other checks are case-sensitive.
        return StringUtils.isEmpty(url) ? false : url.toLowerCase().contains(huiyuantong);
    }
    public static boolean isJoinKindergartenUrl(String url) {
        String joinkg = "/react/joinKindergarten/";

        return url.contains(joinkg);
    }

    public static boolean isMemberExplainUrl(String url) {
        return url.contains("/member/explain");
    }

    public static boolean isCourseScheduleUrl(String url) {
        return url.contains("/phone/courseSchedule");
    }

    public static boolean isSearchResultUrl(String url) {
        return url.contains("/searchResult/");
    }

    public static boolean isCourseRelatedUrl(String url) {
        // True when any of six path checks matches.
        return isCourseUrl(url) || isSearchResultUrl(url) || isTagUrl(url) || isFolderUrl(url)
                || isFeedDetailUrl(url) || isMemberExplainUrl(url);
    }

    public static boolean isTagUrl(String url) {
        return url.contains("/tag/");
    }

    public static boolean isAuthKindergartenUrl(String url) {
        return StringUtils.isEmpty(url) ? false : url.contains("/toAuthKindergarten");

    }

    public static boolean isKindergartenAuthApplyUrl(String url) {
        return StringUtils.isEmpty(url) ? false : url.contains("/toKindergartenAuthApply");
    }

    public static boolean isAppSiteUrl(String url) {
        // A plain substring test, so the domain may appear anywhere in the URL, including its path
        // or query.
        return url.contains("appsite.example");
    }

    private static String extractDigits(String url) {
        String digit = "";
        // Matches the first run of the digits 0-9, so "a12b34" gives "12". With no match the
        // result is "".
        Pattern pattern = Pattern.compile("[\\d]+");
        Matcher m = pattern.matcher(url);
        if (m.find()) {
            return m.group();
        }
        return digit;
    }


    public static boolean isCorpKindergartenAdminUrl(String url) {
        String corpKindergartenAdmin = "/react/corpKindergartenAdmin";

        return StringUtils.isEmpty(url) ? false : url.toLowerCase().contains(corpKindergartenAdmin.toLowerCase());
    }

    private static void openWebPage(final KtWebEntity web, Context context, boolean allow) {
        // The boolean is passed on to KtWebAct.start unchanged.
        KtWebAct.Companion.start(context, web, allow);

    }

}
