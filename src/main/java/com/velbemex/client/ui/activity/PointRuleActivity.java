/*
 * Shows the points rule screen and fills a text view with the "helpWechat" value from the online
 * config. If that value is empty, a fixed fallback text is shown instead. The back view returns to
 * the previous screen.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class PointRuleActivity extends BaseActivity {
    @BindView(R.id.point_service)
    TextView pointService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_rule);
        ButterKnife.bind(this);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        String mPointService = OnlineConfigAgent.getInstance().getConfigParams(this, "helpWechat");
        // An empty config value is replaced by the fixed text before it is displayed.
        if(mPointService.equals("")){
            mPointService = "example_service";
        }
        pointService.setText(mPointService);
    }

    @OnClick
    void back() {
        onBackPressed();
    }
}
