/*
 * Shows an invite screen with a banner sized to the screen and a share button for the logged-in
 * user. onCreate only inflates and binds the layout. The rest of the setup runs in onFirstFocus,
 * which reads the userId extra, builds shareText from the invite URL template and the current user
 * id, and resizes the banner. The share button fills a share handler and shows a pop-up, or opens
 * login when no user is logged in. Tapping the image or the text opens the point mall with the
 * userId.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.base.NewBaseActivity;
import com.umeng.socialize.UMShareAPI;

import kt.beldario.activity.point.KtPointMallActivity;
import kt.widget.pop.share.KtShareCustomPop;
import kt.widget.pop.share.feed.FeedShareHandler;

public class UserInviteActivity extends BaseActivity {
    /**
     * Stays null unless a user was logged in when onFirstFocus ran; onShare hands it to the share
     * handler.
     */
    String shareText;
    private Long userId;
    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(R.id.layout_part)
    View layoutPart;
    @BindView(R.id.static_img)
    ImageView staticImg;
    @BindView(R.id.share_button)
    ImageView shareButton;
    private KtShareCustomPop sharePop;

    /**
     * Does nothing when no user is logged in, so the screen only opens with the current user's id.
     */
    public static void start(Context context) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(context, UserInviteActivity.class);
            intent.putExtra("userId", UserSession.getCurrentUserId());
            context.startActivity(intent);
        }
    }


    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getLong("userId");
        }
        title.setText("邀请好友");
        String urlForOutSite = AppUtils.getInviteUrlTemplate();
        if (UserSession.isLoggedIn()) {
            // The current user id fills the template's format placeholder.
            shareText = String.format(urlForOutSite, UserSession.getCurrentUserId());
        }
        ViewGroup.LayoutParams layoutParams = layoutPart.getLayoutParams();
        // Width is the real screen width minus 30dp, and height is 0.83 of that width. For
        // example, a 1080px screen at 3x density gives a width of 1080 - 90 = 990 and a height of
        // (int) 821.7 = 821.
        int realWidth = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(30.0F);
        layoutParams.width = realWidth;
        layoutParams.height = (int) (realWidth * 0.83f);
        layoutPart.setLayoutParams(layoutParams);
        Glide.with(this).load("http://static.example/src/img/new-user-bonus.jpg").into(staticImg);
        Glide.with(this).load(R.drawable.user_invite_button).into(shareButton);
    }

    @OnClick(R.id.simple_action_bar_back)
    void back() {
        onBackPressed();
    }

    @OnClick({R.id.static_img, R.id.static_text})
    void clickMall() {
        Intent intent = new Intent(this, KtPointMallActivity.class);
        // The extra is added only when onFirstFocus found a userId.
        if (userId != null) {
            intent.putExtra("userId", userId);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share library, which needs them to finish share flows that
        // return to this activity.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_invite_new);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.share_button)
    void onShare() {
        if (UserSession.isLoggedIn()) {
            String shareTitle;
            String shareDesc;
            // The pop-up is created once and reused on later taps, while a new handler is built on
            // each tap and set as its confirm listener.
            if (sharePop == null) {
                sharePop = new KtShareCustomPop<>(this);
            }
            FeedShareHandler shareHandler = new FeedShareHandler(sharePop);
            shareHandler.setInviteRegister(true);
            shareTitle = "1600张优质环创区角照片，免费领取啦";
            shareHandler.setShareTitle(shareTitle);
            shareDesc = "";
            shareHandler.setShareDesc(shareDesc);
            shareHandler.shareToQq(shareText);
            shareHandler.setImageUrl("");
            sharePop.setConfirmListener(shareHandler);
            sharePop.bindData(null);
            // show is called only when the pop-up isn't already visible.
            if (!sharePop.isShowing()) {
                sharePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
            }
        } else {
            NewBaseActivity.launchLogin(this);
        }
    }
}
