/*
 * Collects invoice details and passes them back over EventBus rather than as an activity result.
 * Two tabs choose between a personal and a company title, and the company tab shows the extra
 * company fields. "Add" validates the input, builds an InvoiceVo, posts InvoiceSelectedEvent and
 * goes back. "Do not add" posts InvoiceClearEvent and goes back. switchTab uses the tab drawables
 * loaded in onFirstFocus, and the click handlers are attached in initListener.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.InvoiceTitleType;
import com.velbemex.client.entity.InvoiceType;
import com.velbemex.client.entity.InvoiceVo;
import com.velbemex.client.event.InvoiceSelectedEvent;
import com.velbemex.client.event.InvoiceClearEvent;
import com.velbemex.client.widget.TitleBar;

import de.greenrobot.event.EventBus;

import kt.base.KtSimpleNewBaseActivity;

public class AddInvoiceActivity extends KtSimpleNewBaseActivity {

    /**
     * Text colours for the unselected and the selected tab.
     */
    private static final int grayTextColor = Color.parseColor("#666666");
    private static final int redTextColor = Color.parseColor("#E84653");

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.doNotAdd)
    TextView doNotAdd;
    @BindView(R.id.add)
    TextView add;

    /**
     * Both flags stay false until a tab is tapped, and Add refuses to continue while both are
     * false. Each tab calls switchTab with exactly one of them true.
     */
    private boolean isPersonal = false;
    private boolean isGarden = false;
    @BindView(R.id.personalTab)
    TextView personalTab;
    @BindView(R.id.gardenTab)
    TextView gardenTab;
    @BindView(R.id.layoutForMemG)
    View layoutForMemG;
    @BindView(R.id.gardenName)
    EditText gardenName;
    @BindView(R.id.taxNumber)
    EditText taxNumber;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.bankName)
    EditText bankName;
    @BindView(R.id.bankNumber)
    EditText bankNumber;
    @BindView(R.id.otherMsg)
    EditText otherMsg;

    private Drawable unselectedTabDrawable;
    private Drawable selectedTabDrawable;
    /**
     * Rebuilt from the current field values on every Add press.
     */
    InvoiceVo invoice;

    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        unselectedTabDrawable = getResources().getDrawable(R.drawable.shape_invoice_choose_tab);
        selectedTabDrawable = getResources().getDrawable(R.drawable.shape_invoice_choosen_tab);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title bar's back arrow behaves like the system back button.
        titleBar.setBackClickListener(this::onBackPressed);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Debounced, so quick repeated taps do not run the handler more than once.
        ViewClickUtil.setOnDebouncedClickListener(personalTab, () -> switchTab(true, false));
        ViewClickUtil.setOnDebouncedClickListener(gardenTab, () -> switchTab(false, true));
        ViewClickUtil.setOnDebouncedClickListener(doNotAdd, () -> {
            EventBus.getDefault().post(new InvoiceClearEvent());
            onBackPressed();
        });
        ViewClickUtil.setOnDebouncedClickListener(add, () -> {
            // With no tab chosen, a toast is shown and no event is posted.
            if (!isPersonal && !isGarden) {
                ToastUtil.safeToast("请选择园所类型");
                return;
            }
            // Every invoice gets the trimmed comment and the fixed SYSTEM_SERVICE_FEE type. The
            // title type follows the selected tab.
            invoice = new InvoiceVo();
            invoice.setInvoiceTitleType(isPersonal ? InvoiceTitleType.PERSONAL : InvoiceTitleType.COMPANY);
            invoice.comment = ViewUtils.getTextTrimmed(otherMsg);
            invoice.setInvoiceType(InvoiceType.SYSTEM_SERVICE_FEE);
            // The company path needs a title and a tax number. Either one missing shows a toast
            // and returns before any event is posted. Address, phone and bank fields are optional
            // and are stored trimmed, possibly empty.
            if (isGarden) {
                String title = ViewUtils.getTextTrimmed(gardenName);
                if (!TextUtils.isEmpty(title)) {
                    invoice.setTitle(title);
                } else {
                    ToastUtil.safeToast("请填写单位名称");
                    return;
                }
                String taxNumberText = ViewUtils.getTextTrimmed(taxNumber);
                if (!TextUtils.isEmpty(taxNumberText)) {
                    invoice.taxNumber = taxNumberText;
                } else {
                    ToastUtil.safeToast("请填写纳税人识别号");
                    return;
                }
                invoice.address = ViewUtils.getTextTrimmed(address);
                invoice.phone = ViewUtils.getTextTrimmed(phone);
                invoice.bankName = ViewUtils.getTextTrimmed(bankName);
                invoice.bankNumber = ViewUtils.getTextTrimmed(bankNumber);
            }
            // Personal invoices reach this point with only their title type, comment and invoice
            // type set.
            EventBus.getDefault().post(new InvoiceSelectedEvent(invoice));
            onBackPressed();
        });
    }

    /**
     * Only the isPersonal argument decides the visuals: personal hides the company fields and
     * highlights the personal tab, otherwise the reverse. isGarden is only stored for the Add
     * check.
     */
    private void switchTab(boolean isPersonal, boolean isGarden) {
        if (isPersonal) {
            ViewUtils.hideView(layoutForMemG);
            personalTab.setBackground(selectedTabDrawable);
            gardenTab.setBackground(unselectedTabDrawable);
        } else {
            ViewUtils.showView(layoutForMemG);
            personalTab.setBackground(unselectedTabDrawable);
            gardenTab.setBackground(selectedTabDrawable);
        }
        this.isPersonal = isPersonal;
        this.isGarden = isGarden;

        if (isPersonal) {
            ViewUtils.setTextColor(personalTab, redTextColor);
            ViewUtils.setTextColor(gardenTab, grayTextColor);
        } else {
            ViewUtils.setTextColor(personalTab, grayTextColor);
            ViewUtils.setTextColor(gardenTab, redTextColor);
        }
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.act_add_invoice);
        ButterKnife.bind(this);
    }

    /**
     * Starts the screen without extras; the chosen invoice comes back as an EventBus event.
     */
    public static void start2(BaseActivity activity) {
        Intent intent = new Intent(activity, AddInvoiceActivity.class);
        activity.startActivity(intent);
    }
}
