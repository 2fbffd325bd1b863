/*
 * Shows the user's coupons in one RecyclerView. The header row at position 0 holds a code-exchange
 * box and, if enabled, a "without coupons" checkbox. Coupon rows follow, and an extra last row may
 * be a link to other vouchers or an empty view. Coupon i sits at position i + 1. getHeaderCount,
 * getItemCount and getItemViewType must agree on when the extra last row exists. User actions are
 * passed out through four listener interfaces: count, coupon click, select-all and code exchange.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import android.text.method.PasswordTransformationMethod;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CouponForUseVo;
import com.velbemex.client.ui.activity.PreVouchersActivity;
import com.velbemex.client.widget.SmoothCheckBox;
import com.umeng.analytics.MobclickAgent;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VouchersAdapter extends BaseAdapter<VouchersAdapter.ViewHolder, CouponForUseVo>{

    private CountListener               countListener;
    private CouponClickListener         couponListener;
    private boolean                     showCheckBox = false;                          // 展示 checkbox header
    private boolean                     checked      = false;                          // checked header
    private SelectAllListener           selectAllListener;
    private EditText                    inputView;
    private ExchangeListener            exchangeListener;
    /**
     * The empty view's height is the screen height minus these offsets, with the larger offset
     * used when the checkbox header is shown.
     */
    private int                         normalOffset   = ScreenUtil.dpToPx(150.0F);
    private int                         checkedOffset  = ScreenUtil.dpToPx(250.0F);
    /**
     * Field initializers run after the superclass constructor, so the context is already set here,
     * and it must be an Activity for this cast.
     */
    private int                         normalHeight   = AppUtils.getScreenSize((Activity) context)[1] - normalOffset;
    private int                         checkedHeight  = AppUtils.getScreenSize((Activity) context)[1] - checkedOffset;

    @Override
    public void addAllData(List<CouponForUseVo> data) {
        int lastCount = datas.size();
        this.datas.addAll(data);
        // The start position adds getHeaderCount, which is evaluated on the list after the append.
        this.notifyItemRangeInserted(lastCount + getHeaderCount(), data.size());
    }

    /**
     * 1: header, 2: coupon item, 3: footer, 4: empty view
     */
    @Override
    public int getItemViewType(int position) {
        // Tracing the counts: with 0 coupons, position 1 is the last row and is the empty view
        // (4). With 1 to 3 coupons there is no extra row, so the last row is a coupon. With 5
        // coupons the count is 7 and position 6 (> 3) is the footer (3).
        if (position == 0) {
            return 1;
        } else {
            if (position == getItemCount() - 1) {
                if (position == 1 && datas.size() == 0) {
                    return 4;
                } else if (position > 3) {
                    return 3;
                }
            }
            return 2;
        }
    }

    public void clearInput() {
        if (inputView != null) {
            inputView.setText("");
        }
    }

    /**
     * @return list size + header + footer if has footer
     */
    @Override
    public int getItemCount() {
        // Called whenever RecyclerView asks for the count, so the listener can receive the same
        // number repeatedly. The number is the coupon count only.
        if (countListener != null) {
            countListener.onCountChanged(datas.size());
        }
        return datas.size() + getHeaderCount();
    }

    private int getHeaderCount() {
        // Returns 1 (the header alone) for 1 to 3 coupons. Otherwise it returns 2: the header plus
        // the empty view when there are no coupons, or the header plus the footer when there are
        // more than 3.
        return datas.size() <= 3 && datas.size() != 0 ? 1 : 2;
    }

    @Override
    public VouchersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.vouchers_header, viewGroup, false);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.item_vouchers, viewGroup, false);
                break;
            case 3:
                v = LayoutInflater.from(context).inflate(R.layout.vouchers_pre, viewGroup, false);
                break;
            case 4:
                v = LayoutInflater.from(context).inflate(R.layout.vouchers_none, viewGroup, false);
                // The empty view is given a fixed height so that it fills the screen below the
                // header.
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                               this.showCheckBox
                                                               ? checkedHeight
                                                               : normalHeight));
                break;
            default:
                break;
        }
        // Keeps the type on the holder, and onBindViewHolder dispatches on it.
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            switch (holder.viewType) {
                case 1:
                    bindHeader(holder);
                    break;
                case 2:
                    bindItem(holder, position);
                    break;
                case 3:
                    // The footer's link opens the other-vouchers screen; the click is debounced.
                    ViewClickUtil.setOnDebouncedClickListener(holder.mPreVouchers, () -> {
                        PreVouchersActivity.start(context);
                    });
                    break;
                case 4:
                    ViewClickUtil.setOnDebouncedClickListener(holder.mPreVouchers, () -> PreVouchersActivity.start(context));
                    holder.mNoCoupons.setColorFilter(Color.parseColor(""));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the header's input so that clearInput can empty it later, and masks what is typed.
     */
    private void bindHeader(ViewHolder holder) {

        inputView = holder.mInput;
        inputView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        holder.mInput.setTransformationMethod(new PasswordTransformationMethod());
        ViewClickUtil.setOnDebouncedClickListener(holder.mExchange, () -> {
            // An empty code after trimming shows a warning and is not sent. Otherwise the event is
            // logged and the code goes to exchangeListener.
            String code = holder.mInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toasty.warning(context, "", Toast.LENGTH_SHORT, true).show();
                return;
            }
            MobclickAgent.onEvent(context.getApplicationContext(), "exchangeCouponCode");
            if (exchangeListener != null) {
                exchangeListener.onExchange(code);
            }
        });
        if (showCheckBox) {
            holder.mSmoothcheckbox.setVisibility(View.VISIBLE);
            holder.mWithoutCoupons.setVisibility(View.VISIBLE);
            // The state is set before the change listener is attached. Tapping the "without
            // coupons" text flips the checkbox, and its listener reports each change to
            // selectAllListener.
            holder.mSmoothcheckbox.setChecked(checked);
            ViewClickUtil.setOnDebouncedClickListener(holder.mWithoutCoupons,
                                                      () -> {
                                                          holder.mSmoothcheckbox.setChecked(!holder.mSmoothcheckbox.isChecked());
                                                      });
            holder.mSmoothcheckbox.setOnCheckedChangeListener((smoothCheckBox, isChecked) -> {
                if (selectAllListener != null) {
                    selectAllListener.onSelectAllChanged(isChecked);
                }
            });
        } else {
            holder.mSmoothcheckbox.setVisibility(View.GONE);
            holder.mWithoutCoupons.setVisibility(View.GONE);
        }
    }

    @Override
    public void addData(CouponForUseVo obj) {
        int lastCount = datas.size();
        this.datas.add(obj);
        // Uses the same offset rule as addAllData, evaluated after the add.
        this.notifyItemRangeInserted(lastCount + getHeaderCount(), 1);
    }

    private void bindItem(ViewHolder holder, int position) {
        // Subtracts 1 for the header row at position 0.
        CouponForUseVo item = this.datas.get(position - 1);
        if (item != null) {
            bindCouponClick(holder, item);
            bindMoney(holder, item);
            bindDate(holder, item);
            bindExpired(holder, item);   // 将要到期提示
            bindCouponImage(holder, item);
        }

    }

    private void bindExpired(ViewHolder holder, CouponForUseVo item) {
        // The near-expiry badge is shown only for coupons that are not selected.
        if (item.getNearExpire() && !item.isSelected()) {
            ViewUtils.showView(holder.mVouchersExpired);
        } else {
            ViewUtils.hideView(holder.mVouchersExpired);
        }
    }

    private void bindCouponClick(ViewHolder holder, CouponForUseVo coupon) {
        ViewClickUtil.setOnDebouncedClickListener(holder.mParent,
                                                  () -> {
                                                      if (couponListener != null) {
                                                          couponListener.onCouponClick(coupon);
                                                      }
                                                  });
    }

    private void bindCouponImage(ViewHolder holder, CouponForUseVo coupon) {
        loadLocalImage(R.drawable.coupon_left, holder.couponLeftImg);
        if (coupon.isSelected()) {
            // A selected coupon swaps its right-hand image for the selected drawable.
            loadLocalImage(R.drawable.ic_coupon_selected, holder.couponRightImg);
        } else {
            loadLocalImage(R.drawable.coupon_right, holder.couponRightImg);
        }
    }

    private void bindDate(ViewHolder holder, CouponForUseVo coupon) {
        Date start = coupon.getCreateDate();
        // Each end falls back to "--" when its date is missing, and the two ends are joined as
        // "start - end" in yyyy-MM-dd form. If either date is missing, the date view is made
        // invisible, though it keeps its space.
        String begin = "";
        if (start != null) {
            begin = new SimpleDateFormat("yyyy-MM-dd").format(start);
        } else {
            begin = "--";
        }
        Date end = coupon.getExpireDate();
        String expiredDate = "";
        if (end != null) {
            expiredDate = new SimpleDateFormat("yyyy-MM-dd").format(end);
        } else {
            expiredDate = "--";
        }
        String result = begin + " - " + expiredDate;
        AppUtils.setTextIfNotEmpty(result, holder.mVouchersDate);
        if (start == null || end == null)
            ViewUtils.invisibleView(holder.mVouchersDate);
    }

    public void setCouponListener(CouponClickListener listener) {
        this.couponListener = listener;
    }

    private void bindMoney(ViewHolder holder, CouponForUseVo item) {
        // Prefixing an empty string turns the deduct value into text.
        AppUtils.setTextIfNotEmpty("" + item.getDeduct(), holder.mMoneyValue);
        // The conditions line is shown only when a sub-message exists.
        if (!TextUtils.isEmpty(item.getDeductSubMsg())) {
            ViewUtils.showView(holder.mMoneyConditions);
            AppUtils.setTextIfNotEmpty(item.getDeductSubMsg(), holder.mMoneyConditions);
        } else {
            ViewUtils.hideView(holder.mMoneyConditions);
        }
        AppUtils.setTextIfNotEmpty(item.getName(), holder.mVouchersName);
        AppUtils.setTextIfNotEmpty(item.getRule(), holder.mVouchersRule);
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public VouchersAdapter(Context context) {
        super(context);
    }

    public VouchersAdapter(Context context, boolean showCheckBox, boolean checked) {
        super(context);
        this.showCheckBox = showCheckBox;
        this.checked = checked;
    }

    public void setSelectAllListener(SelectAllListener l) {
        this.selectAllListener = l;
    }

    public void setExchangeListener(ExchangeListener l) {
        this.exchangeListener = l;
    }

    /**
     * One holder class serves all four row layouts, so every bound view is nullable and only the
     * views in the inflated layout are set.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.item_vouchers_normal_parent)
        LinearLayout mParent;

        @Nullable
        @BindView(R.id.coupon_code_input)
        EditText mInput;

        @Nullable
        @BindView(R.id.exchange)
        Button mExchange;

        @Nullable
        @BindView(R.id.pre_vouchers)
        TextView mPreVouchers;

        @Nullable
        @BindView(R.id.couponLeftImg)
        ImageView couponLeftImg;

        @Nullable
        @BindView(R.id.couponRightImg)
        ImageView couponRightImg;

        @Nullable
        @BindView(R.id.money_value)
        TextView mMoneyValue;

        @Nullable
        @BindView(R.id.money_conditions)
        TextView mMoneyConditions;

        @Nullable
        @BindView(R.id.vouchers_name)
        TextView mVouchersName;

        @Nullable
        @BindView(R.id.vouchers_rule)
        TextView mVouchersRule;

        @Nullable
        @BindView(R.id.vouchers_date)
        TextView mVouchersDate;

        @Nullable
        @BindView(R.id.no_coupons)
        ImageView mNoCoupons;

        @Nullable
        @BindView(R.id.vouchers_expired)
        ImageView mVouchersExpired;

        @Nullable
        @BindView(R.id.without_coupons)
        TextView mWithoutCoupons;

        @Nullable
        @BindView(R.id.vouchers_header_smoothcheckbox)
        SmoothCheckBox mSmoothcheckbox;

        public int viewType;

        /**
         * The view type is set after the views are bound, and onBindViewHolder reads it.
         */
        public ViewHolder(View itemView, int viewType) {
            this(itemView);
            this.viewType = viewType;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the number of coupons, not counting the header or the extra last row.
     */
    public interface CountListener {
        void onCountChanged(int count);
    }

    public interface CouponClickListener {
        void onCouponClick(CouponForUseVo coupon);
    }

    /**
     * Receives the checkbox state each time it changes.
     */
    public interface SelectAllListener {
        void onSelectAllChanged(boolean checked);
    }

    /**
     * Receives the trimmed, non-empty code typed in the header.
     */
    public interface ExchangeListener {
        void onExchange(String code);
    }

}
