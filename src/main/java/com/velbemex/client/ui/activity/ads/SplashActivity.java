/*
 * Shows a full-screen splash ad at launch and then opens MainActivity. onCreate loads the ad sized
 * to the screen in dp. The listener shows the ad in the container once it loads, goes straight to
 * MainActivity if loading fails, and calls jumpWhenCanClick when the ad closes. onPause clears
 * canJumpImmediately and onResume sets it, so an ad that closes while the activity is paused only
 * arms the jump. Every onResume after the first leaves for MainActivity.
 */
package com.velbemex.client.ui.activity.ads;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.velbemex.client.R;
import com.velbemex.client.ui.activity.BaseActivity;
import com.velbemex.client.ui.activity.MainActivity;

public class SplashActivity extends BaseActivity {
	/**
	 * BeiZi 开屏广告位 id
	 */
	private static final String MEDIA_ID_BEIZI = "YOUR_SPLASH_AD_SPACE_ID";
	/**
	 * 开屏广告
	 */
	private SplashAd splashAd;
	private FrameLayout adContainer;
	/**
	 * Passed to the SplashAd constructor as its timeout value.
	 */
	private int adTimeout = 5000;
	public boolean canJumpImmediately = false;
	public boolean hasResumed = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止Activity切换效果
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_splash);
        adContainer = (FrameLayout) findViewById(R.id.adsFl);
        AdListener splashAdListener = new AdListener() {
			
			@Override
			public void onAdTick(long millisUnitFinished) {
				Log.i("BeiZisDemo", "onAdTick " +
						"millisUnitFinished == " + millisUnitFinished);
			}
			
			@Override
			public void onAdShown() {
				Log.i("BeiZisDemo", "onAdShown");
			}
			
			@Override
			public void onAdLoaded() {
				Log.i("BeiZisDemo", "onAdLoaded");
				if (null != splashAd) {
					if(canShowAd()){
			    		splashAd.show(adContainer);
			    	} else {
						splashAd.reportNotShow();
					}
				}
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("BeiZisDemo", "onAdFailedToLoad:" + errorCode);
				goToMain();
			}
			
			@Override
			public void onAdClosed() {
				Log.i("BeiZisDemo", "onAdClosed");
				jumpWhenCanClick();
			}
			
			@Override
			public void onAdClicked() {
				Log.i("BeiZisDemo", "onAdClick");
			}
		};
		splashAd = new SplashAd(SplashActivity.this, null, MEDIA_ID_BEIZI,
				splashAdListener, adTimeout);
		// Requests the full screen width and the height less 100 dp. For example, 1080x2340 px at
		// density 3 asks for 360 by 680.
		splashAd.loadAd((int)DensityUtil.getScreenWidthDp(this),(int)(DensityUtil.getScreenHeightDp(this)-100f));

    }

    private boolean canShowAd() {
		return true;
	}
    
    @Override
	protected void onDestroy() {
		if (null != splashAd) {
			splashAd.cancel(this);
		}
		super.onDestroy();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these key events as handled, so the back key does not finish the
        // splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void jumpWhenCanClick() {
		Log.d("BeiZisDemo", "jumpWhenCanClick canJumpImmediately== "
				+ canJumpImmediately);
		// If the ad closed while the activity was paused, onPause had cleared the flag, so this
		// call only sets it and the next onResume does the jump.
		if (canJumpImmediately) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			canJumpImmediately = true;
		}
	}
	


	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BeiZisDemo", "onPause canJumpImmediately== "
				+ canJumpImmediately);
		canJumpImmediately = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("BeiZisDemo", "onResume canJumpImmediately== "
				+ canJumpImmediately);
		// Any resume after the first, such as coming back after leaving the app, goes to
		// MainActivity.
		if (hasResumed) {
			goToMain();
		}
		hasResumed = true;
		canJumpImmediately = true;
	}

}
