/*
 * Edits one piece of text and hands it back to the caller. Optional "text" and "title" extras fill
 * the field and the save bar title. Confirming returns the field's content in a "text" extra with
 * RESULT_OK, then finishes.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.listener.ConfirmListener;
import com.velbemex.client.ui.component.SaveBar;

public class CommonTextSettingActivity extends BaseActivity {
	@BindView(R.id.activity_common_text_setting_save_bar)
	SaveBar saveBar;

	@BindView(R.id.activity_common_text_setting_text)
	EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_text_setting);
		ButterKnife.bind(this);

		// Sets the label of the save action.
		saveBar.setSaveText("完成");

		// Each extra is applied only when present, so a launch without extras leaves the field
		// empty and the title as the layout sets it.
		if(this.getIntent().getExtras()!=null&&this.getIntent().getExtras().get("text")!=null){
			text.setText(this.getIntent().getExtras().get("text").toString());
		}
		if(this.getIntent().getExtras()!=null&&this.getIntent().getExtras().get("title")!=null){
			saveBar.setTitle(this.getIntent().getExtras().get("title").toString());
		}


		saveBar.setOnSaveListener(new ConfirmListener() {
			@Override
			public void onConfirm() {
				final Intent intent = new Intent();
				// The caller reads the result under the same key it used to pass the text in.
				intent.putExtra("text", text.getText());
				CommonTextSettingActivity.this.setResult(Activity.RESULT_OK, intent);
				CommonTextSettingActivity.this.finish();
			}
		});

	}
}
