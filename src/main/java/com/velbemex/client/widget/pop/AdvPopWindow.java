/*
 * Startup advertisement popup. It shows a supplied bitmap inside a frame sized to the screen, with
 * a close icon that dismisses it. onAdvClicked turns the whole frame into a click target that logs
 * an analytics event. It then opens the screen matching the ad's type, using the id, URL or path
 * carried in StartUpAdvVo. For some types it also asks MainActivity to dismiss the popup.
 */
package com.velbemex.client.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.entity.StartUpAdvVo;
import com.velbemex.client.ui.activity.CourseDetailActivity;
import com.velbemex.client.ui.activity.CourseLessonDetailActivity;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.MainActivity;
import com.velbemex.client.ui.activity.ProductDetailActivity;
import com.velbemex.client.widget.pop.base.BasePopWindow;

import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.beldario.activity.helper.MiniProgramShare;
import kt.beldario.activity.memberarea.KtMemberBuyActivity;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;

/**
 * 广告弹窗
 */
public class AdvPopWindow extends BasePopWindow {

    @BindView(R.id.adv_img)
    ImageView adv_img;
    @BindView(R.id.close_adv)
    ImageView close_adv;
    @BindView(R.id.adv_layout)
    FrameLayout adv_layout;

    /**
     * In the second sizing branch context is cast to Activity, so it must be an Activity there or
     * a ClassCastException follows.
     */
    public AdvPopWindow(Context context, Bitmap bitmap) {
        super(context);
        //广告布局宽高重设
        ConstraintLayout.LayoutParams imgViewParams = (ConstraintLayout.LayoutParams) adv_layout.getLayoutParams();
        // Both branches keep a 2:3 width-to-height ratio. The first uses a fixed 300 by 450 dp.
        // The second uses three quarters of the screen width by nine eighths of it, so a screen
        // 1080 px wide gives 810 by 1215 px.
        if (ScreenUtil.getRealScreenWidth() / ScreenUtil.getRealScreenHeight() >= 1) {
            imgViewParams.width = ConvertUtils.dp2px(300.0F);
            imgViewParams.height = ConvertUtils.dp2px(450.0F);
        } else {
            imgViewParams.width = AppUtils.getScreenSize((Activity) context)[0] * 3 / 4;
            imgViewParams.height = (AppUtils.getScreenSize((Activity) context)[0] * 9) / 8;
        }
        adv_layout.setLayoutParams(imgViewParams);

        adv_img.setImageBitmap(bitmap);

        ViewClickUtil.setOnDebouncedClickListener(close_adv, this::dismissWithAnimation);
    }

    /**
     * A tap anywhere on the ad frame runs this handler, and the advVo passed here is captured and
     * used for every later tap.
     */
    public void onAdvClicked(MainActivity activity, StartUpAdvVo advVo) {
        ViewClickUtil.setOnDebouncedClickListener(getAnimatedView(), () -> {

            // An ad with no type does nothing and is not tracked.
            if (TextUtils.isEmpty(advVo.getAdvType())) {
                return;
            }

            AnalyticsUtils.trackEventWithKeyValue("syadtc_dj", "title",advVo.getName());

            // Types match exactly and case-sensitively, and each id-based case leaves without
            // navigating when the id is zero or negative. Only the URL, FOLDER, PRODUCT, COURSE
            // and COURSE_LESSON branches call dismissAdvPop, so after PIN, MEMBER and mini program
            // jumps the popup stays up.
            switch (advVo.getAdvType()) {
                case "PIN": {
                    if (advVo.getPinId() <= 0) break;
                    KtFeedDetailActivity.Companion.start(activity, advVo.getPinId());
                    break;
                }
                case "URL": {
                    if (advVo.getUrl() == null) break;
                    KtWebEntity entity = new KtWebEntity();
                    entity.setUrl(advVo.getUrl());
                    entity.setDisplayName(advVo.getName());
                    // The cover image is passed as the web entity's summary.
                    entity.setSummary(advVo.getCoverImg());
                    KtWebAct.Companion.start(context, entity);
                    activity.dismissAdvPop();
                    break;
                }
                case "FOLDER": {
                    if (advVo.getFolderId() <= 0) break;

                    FolderDetailActivity.openById(activity, advVo.getFolderId());
                    activity.dismissAdvPop();
                    break;
                }
                case "MEMBER": {
                    // Opens the membership purchase screen with a fixed source label and needs no
                    // id from the ad.
                    KtMemberBuyActivity.Companion.start(context, "from = 开屏广告");
                    break;
                }
                case "PRODUCT": {
                    if (advVo.getProductId() <= 0) break;
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("productId", advVo.getProductId());
                    activity.startActivity(intent);

                    activity.dismissAdvPop();
                    break;
                }
                case "COURSE": {
                    if (advVo.getCourseId() <= 0) break;
                    CourseDetailActivity.start((Context) activity, advVo.getCourseId(), (String) null);

                    activity.dismissAdvPop();
                    break;
                }
                case "COURSE_LESSON": {
                    if (advVo.getCourseLessonId() <= 0) break;
                    CourseLessonDetailActivity.start(activity, advVo.getCourseLessonId());

                    activity.dismissAdvPop();
                    break;
                }
                case "MINIPROG_PATH":{
                    if(StringUtils.isEmpty(advVo.getMiniProgPath())) break;
                    // Opens the ad's mini program path against the app's configured original id.
                    MiniProgramShare.Companion.openMiniProgram(advVo.getMiniProgPath(), AppConstants.wechatOriginId);
                    break;
                }
                // Any type string not listed above lands here and shows the outdated-app dialog.
                default: {
                    AppUtils.showOutdatedAppDialog(activity);
                    break;
                }
            }
        });
    }

    /**
     * Returns the resized ad frame, which is also the view onAdvClicked makes clickable.
     */
    @Override
    public View getAnimatedView() {
        return adv_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_popup_layout;
    }
}
