/*
 * Declares four no-argument callbacks for coupon, member, refresh and address changes.
 */
package app.checkout

interface PreviewListener {
    fun onCouponChanged()
    fun onMemberChanged()
    fun onRefresh()
    fun onAddressChanged()
}
