package com.velbemex.client.ui.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.entity.FeedbackVo;
import com.velbemex.client.request.FeedbackRequests;
import com.velbemex.client.widget.TitleBar;

import es.dmoral.toasty.Toasty;

/**
 * Feedback form. It requires a network and non-empty content, submits, then, once the server took
 * it, shows a thank-you toast and closes.
 */
public class ContactUSActivity extends BaseActivity {
	@BindView(R.id.contact_us_titlebar)
	TitleBar mTitleBar;
	@BindView(R.id.contact_us_content)
	EditText mContent;
	@BindView(R.id.contact_style)
	EditText mWay;
	@BindView(2131297073)
	TextView mCommit;
	@BindString(R.string.please_later)
	String mPleaseLater;

	private Unbinder unbinder;
    private ProgressDialog progressDialog;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		unbinder = ButterKnife.bind(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The progress dialog is dismissed here so a dialog still showing does not outlive the
		// activity's window.
		unbinder.unbind();
		dismissProgress();
	}

	private void submit() {
		// An empty network type counts as offline, and nothing is sent.
		if (TextUtils.isEmpty(AppUtils.getNetworkType(this))) {
			Toasty.warning(this, "当前网络不可用", Toast.LENGTH_SHORT, true).show();
			return;
		}

		// Content is trimmed so whitespace-only input is rejected. Contact is not trimmed.
		CharSequence content = mContent.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			Toasty.warning(this, "提交内容不能为空哦～", Toast.LENGTH_SHORT, true).show();
			return;
		}

		CharSequence contact = mWay.getText().toString();

        if (TextUtils.isEmpty(contact)) {
            // Contact is optional and is sent as "" when empty.
            contact = "";
        }

		showProgress();

		FeedbackVo vo = new FeedbackVo();
		vo.setContact(contact.toString());
		vo.setContent(content.toString());
		// feedback request
		FeedbackRequests.submitFeedback(vo, new ErrorHandlingSubscriber() {
			@Override
			public void onSuccess(Object v) {
				// The screen closes once the server took the feedback.
				thankAndFinish();
			}

            @Override
            public void onError(Throwable t) {
                // A failed submit shows the error and keeps the screen with its text, to send again.
                super.onError(t);
                dismissProgress();
            }
		});
	}

	private void thankAndFinish() {
	    // The toast uses the application context so it can still show after this activity
	    // finishes.
	    Application app = BPlusApplication.instance;
	    Toasty.normal(app, "感谢您对幼师口袋的支持", app.getResources().getDrawable(R.drawable._icon_face_normal)).show();
        // finish is skipped if the activity is already finishing, for example after back was
        // pressed while the request ran.
        if (!isFinishing()) {
            finish();
        }
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	private void initViews() {
		mTitleBar.setBackClickListener(ContactUSActivity.this::finish);
		ViewClickUtil.setOnDebouncedClickListener(mCommit, this::submit);
	}

	/**
	 * show progress bar
	 */
	private void showProgress() {
		progressDialog = ProgressDialog.show(this, null, mPleaseLater);
		progressDialog.setCancelable(true);
	}
}
