/*
 * Requests mall and product lists through MallHelper and passes them to a fragment's renderData.
 * loadAllProducts chains two requests: all malls at position 0, then the selected malls. Each
 * selected entry is wrapped in a KtHomeMallViewVo with layoutType 1111 and placed before the mall
 * list. The last wrapper is flagged isLastSelected. The other loaders forward their position and
 * any non-null result unchanged.
 */
package kt.beldario.fragment.course

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import kt.api.helper.MallHelper
import kt.bean.KtHomeMallSelectedListViewVo
import kt.bean.KtHomeMallViewVo
import kt.beldario.fragment.product.KtCompetitiveProductsFragment
import kt.beldario.fragment.product.KtProductDetailParentFragment

class HomeMallLoader {
    companion object HomeMallRequests {
        /** Callers reach these as HomeMallLoader.requests.x. */
        val requests = this

        /**
         * A null result is dropped; the return inside run leaves onSuccess without rendering.
         */
        fun loadProducts(position: Int,
                         fragment:KtCompetitiveProductsFragment){
            MallHelper.loadAllMalls(position, object : ErrorHandlingSubscriber<ArrayList<KtHomeMallViewVo>>() {
                override fun onSuccess(result: ArrayList<KtHomeMallViewVo>?) {
                    run {
                        result ?: return
                        fragment.renderData(position, result)
                    }
                }
            })
        }
        fun loadAllProducts(fragment: KtCompetitiveProductsFragment){
            MallHelper.loadAllMalls(0 , object : ErrorHandlingSubscriber<ArrayList<KtHomeMallViewVo>>() {
                override fun onError(th: Throwable?) {
                    super.onError(th)
                    // The second request still runs after a failure. With null products, though,
                    // loadSelectedProducts renders nothing on either outcome.
                    loadSelectedProducts(null,fragment)
                }

                override fun onSuccess(result: ArrayList<KtHomeMallViewVo>?) {
                   loadSelectedProducts(result,fragment)
                }
            })
        }

        /**
         * products is changed in place: selected wrappers are inserted at its front.
         */
        private fun loadSelectedProducts(products:ArrayList<KtHomeMallViewVo>?,
                                         fragment: KtCompetitiveProductsFragment){
            MallHelper.loadSelectedMalls(object : ErrorHandlingSubscriber<List<KtHomeMallSelectedListViewVo>>() {
                override fun onError(th: Throwable?) {
                    super.onError(th)
                    // If the selected request fails, the plain mall list is still rendered.
                    if (products != null) {
                        fragment.renderData(0, products)
                    }
                }

                override fun onSuccess(result: List<KtHomeMallSelectedListViewVo>?) {
                    // For example, 2 selected entries and 3 malls give 5 items: two wrappers, the
                    // second flagged isLastSelected, followed by the 3 malls.
                    if (result != null && result.isNotEmpty()) {
                        val tempList = ArrayList<KtHomeMallViewVo>()
                        for (ktHomeMallSelectedListViewVo in result) {
                            val ktHomeMallViewVo = KtHomeMallViewVo()
                            ktHomeMallViewVo.layoutType = 1111
                            ktHomeMallViewVo.ktHomeMallSelectedListViewVos = ktHomeMallSelectedListViewVo
                            tempList.add(ktHomeMallViewVo)
                        }
                        // With no malls, the wrappers are discarded rather than rendered alone.
                        if (products != null && products.isNotEmpty()) {
                            tempList.get(tempList.size - 1).isLastSelected = true
                            products.addAll(0, tempList)
                        }
                    }
                    // Malls are rendered even when the selected list was null or empty.
                    if (products != null) {
                        fragment.renderData(0, products)
                    }
                }
            })
        }
        fun loadDetailProducts(productId:Long,position: Int,
                         fragment: KtProductDetailParentFragment){
            // A null list is dropped; any other list is rendered at the given position.
            MallHelper.loadTagTreeMalls(productId, position, object : ErrorHandlingSubscriber<List<KtHomeMallViewVo>>() {
                override fun onSuccess(result: List<KtHomeMallViewVo>?) {
                    run {
                        result ?: return
                        fragment.renderData(position, result)
                    }
                }
            })
        }
    }
}
