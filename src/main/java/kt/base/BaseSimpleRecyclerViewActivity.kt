/*
 * On first focus, builds the adapter, then fetches with the default page 0.
 */
package kt.base

abstract class BaseSimpleRecyclerViewActivity : KtSimpleNewBaseActivity() {
    override fun onFirstFocus() {
        initAdapter()
        fetchData()
    }

    abstract fun fetchData(page: Int = 0)
    abstract fun initAdapter()

}
