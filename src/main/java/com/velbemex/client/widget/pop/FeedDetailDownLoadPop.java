/*
 * Download-progress pop that reuses the confirm-only base with its own layout and passes progress
 * values on to a wave progress bar.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.widget.WaveProgressBar;

public class FeedDetailDownLoadPop extends BasicFunctionOnlyConfirmPopWindow {
    @BindView(R.id.waterWaveProgress)
    WaveProgressBar waterWaveProgress;
    public FeedDetailDownLoadPop(Context context) {
        super(context);
    }

    public void setProgress(int currentProgress){
        // Progress updates are ignored while the bar is not bound.
        if(waterWaveProgress != null) {
            waterWaveProgress.setProgress(currentProgress);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_feeddetail_download;
    }
}
