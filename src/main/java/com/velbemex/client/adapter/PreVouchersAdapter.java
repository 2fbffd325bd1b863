/*
 * Lists coupons that can no longer be used. Each row shows the deduction, optional conditions,
 * name, rule, validity range, and a stamp that marks the coupon as used or expired. Rows reuse
 * VouchersAdapter.ViewHolder with one extra image and all share the item_vouchers_useless layout.
 * Errors during binding are caught and printed, so a bad entry leaves its row partly filled rather
 * than stopping the list.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CouponForUseVo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreVouchersAdapter extends BaseAdapter<PreVouchersAdapter.ViewHolder, CouponForUseVo> {

    public PreVouchersAdapter(Context context) {
        super(context);
    }

    private void bindVoucher(ViewHolder holder, int posit) {
        // The side images load before the null check, so even a null entry shows them.
        bindCouponImages(holder);
        CouponForUseVo vo = datas.get(posit);
        if (vo == null) {
            return;
        }
        // Concatenating with an empty string formats whatever getDeduct returns as text.
        AppUtils.setTextIfNotEmpty("" + vo.getDeduct(), holder.mMoneyValue);
        if (!TextUtils.isEmpty(vo.getDeductSubMsg())) {
            ViewUtils.showView(holder.mMoneyConditions);
            AppUtils.setTextIfNotEmpty(vo.getDeductSubMsg(), holder.mMoneyConditions);
        } else {
            // Conditions are hidden when the coupon has no sub message.
            ViewUtils.hideView((View) holder.mMoneyConditions);
        }
        AppUtils.setTextIfNotEmpty(vo.getName(), holder.mVouchersName);
        AppUtils.setTextIfNotEmpty(vo.getRule(), holder.mVouchersRule);
        Date createDate = vo.getCreateDate();
        // A missing date shows as --. For example, a coupon with no expire date displays start ~
        // --.
        String start = "--";
        if (createDate != null) {
            // SimpleDateFormat uses the device's default locale and time zone here.
            start = new SimpleDateFormat("yyyy-MM-dd").format(createDate);
        }
        Date expireDate = vo.getExpireDate();
        String end = "--";
        if (expireDate != null) {
            end = new SimpleDateFormat("yyyy-MM-dd").format(expireDate);
        }
        AppUtils.setTextIfNotEmpty(start + " ~ " + end, holder.mVouchersDate);
        // Any status other than exactly USED, including null, shows the expired stamp.
        loadLocalImageFit("USED".equals(vo.getInvalidStatus()) ? R.drawable.used_coupon : R.drawable.expire_coupon, holder.mPreType);
    }

    @Override
    public void onBindViewHolder(PreVouchersAdapter.ViewHolder holder, int position) {
        // Any exception from binding is printed and swallowed, leaving the row as far as it was
        // filled.
        try {
            bindVoucher(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // datas must be non-null, because its size is read directly.
        return datas.size();
    }

    @Override
    public PreVouchersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = inflateView(R.layout.item_vouchers_useless, viewGroup);
        return new ViewHolder(rowView);
    }

    private void bindCouponImages(ViewHolder holder) {
        loadLocalImage(R.drawable.coupon_left_useless, holder.couponLeftImg);
        loadLocalImage(R.drawable.coupon_right, holder.couponRightImg);
    }

    static class ViewHolder extends VouchersAdapter.ViewHolder {

        /**
         * mPreType is bound optionally, so it may be null if the layout lacks pre_type.
         */
        @Nullable
        @BindView(R.id.pre_type)
        ImageView mPreType;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
