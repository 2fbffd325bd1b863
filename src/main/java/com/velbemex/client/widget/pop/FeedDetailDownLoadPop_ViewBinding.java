/*
 * Extends the basic pop binding with the wave progress bar and clears it on unbind before the
 * inherited fields. The lookup is required, so the progress layout must contain waterWaveProgress
 * as a WaveProgressBar, even though setProgress tolerates null.
 */
package com.velbemex.client.widget.pop;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.WaveProgressBar;

public class FeedDetailDownLoadPop_ViewBinding extends BasicFunctionPopWindow_ViewBinding {
  private FeedDetailDownLoadPop target;

  @UiThread
  public FeedDetailDownLoadPop_ViewBinding(FeedDetailDownLoadPop target, View source) {
    super(target, source);

    this.target = target;

    target.waterWaveProgress = Utils.findRequiredViewAsType(source, R.id.waterWaveProgress, "field 'waterWaveProgress'", WaveProgressBar.class);
  }

  @Override
  public void unbind() {
    FeedDetailDownLoadPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterWaveProgress = null;

    super.unbind();
  }
}
