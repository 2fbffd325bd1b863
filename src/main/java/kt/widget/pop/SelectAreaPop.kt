/*
 * Multi-select popup that lists areas, each with a wrapping row of module names the user toggles,
 * and reports the chosen names to the listener on confirm. onInitViews finds the recycler and the
 * confirm button. setData then stores the list and builds the adapter, so it must run after the
 * views are found or the adapter is never attached. The popup and its adapter share one
 * selectedNames list, so the toggles made in rows are exactly what confirm passes to
 * onAreaSelected.
 */
package kt.widget.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.bean.GrowRealmModuleVo

/**
 * mPopClickListener receives the selection when the confirm button is tapped.
 */
class SelectAreaPop(mContext: Context,val mPopClickListener:OnAreaSelectedListener) : BasicFunctionPopWindow(mContext) {
    private var areaList: List<GrowRealmModuleVo>? = null
    private var areaRecycler: RecyclerView? = null
    private var confirmBtn:TextView?=null
    private var areaAdapter:BaseQuickAdapter<GrowRealmModuleVo,BaseViewHolder>?=null
    /**
     * Handed to the adapter by reference, so names already in it start highlighted. The same list
     * object goes to the listener, so later edits to it are visible in both places.
     */
    var selectedNames = ArrayList<String>()

    private fun findViews() {
        areaRecycler = getView(R.id.area_list)
        confirmBtn = getView(R.id.confirmBtn)
    }

    private fun bindConfirm() {
        ViewClickUtil.setOnDebouncedClickListener(confirmBtn) {
            mPopClickListener.onAreaSelected(selectedNames)
            dismissWithAnimation()
        }
    }


    private fun initAdapter(){
        areaRecycler?.layoutManager = LinearLayoutManager(mContext)
        // Every setData call builds a new adapter that replaces the previous one on the recycler.
        areaAdapter=MyAdapter(R.layout.item_area_list,areaList)
        (areaAdapter as MyAdapter).selectedNames.clear()
        (areaAdapter as MyAdapter).selectedNames=selectedNames
        areaRecycler?.adapter=areaAdapter
    }

    fun setData(areaList:List<GrowRealmModuleVo>?){
        // areaList must be non-null, because the !! throws on null despite the nullable parameter.
        this.areaList=areaList!!
        initAdapter()
    }


    override fun onInitViews() {
        super.onInitViews()
        findViews()
        bindConfirm()
    }


    class MyAdapter(layoutRes:Int,data: List<GrowRealmModuleVo>?):BaseQuickAdapter<GrowRealmModuleVo,BaseViewHolder>(layoutRes,data){
        var selectedNames = ArrayList<String>()

        /**
         * Every bind removes and re-inflates the row's module chips, so a recycled row never keeps
         * chips from another area. vo and its modules must be non-null because of the !!.
         */
        override fun convert(holder: BaseViewHolder?, vo: GrowRealmModuleVo?) {
            val view: TextView? = holder?.getView(R.id.area_title)
            val moduleList: ViewGroup? = holder?.getView<FlexboxLayout>(R.id.module_list)
            ViewUtils.setText(vo?.realm, view)
            moduleList?.removeAllViews()
            for (s in vo!!.modules) {
                moduleList?.let {
                    val moduleItem = LayoutInflater.from(mContext).inflate(R.layout.item_select_area_module, moduleList, false)
                    val moduleName = moduleItem.findViewById<TextView>(R.id.module_name)
                    // The initial state comes from the shared list. For example, with
                    // selectedNames = [A] and modules [A, B], chip A gets the selected drawable
                    // with white text and chip B gets the plain drawable with gray text.
                    var selected = false
                    if (selectedNames.contains(s)) {
                        selected = true
                    }
                    ViewUtils.setText(s, moduleName)
                    ViewUtils.setBackgroundResource(moduleName, if (selected) R.drawable.color_67d5b5_corner_18dp else R.drawable.color_f8f8f8_corner_18dp)
                    ViewUtils.setTextColorRes(moduleName, if (selected) R.color.white else R.color.text_gray_666)
                    // toggles the module in the shared selection and refreshes its style
                    ViewClickUtil.setOnDebouncedClickListener(moduleName) {
                        // selected is a local captured by this listener, so each chip tracks its
                        // own state. Names match by string, so a module name shared by two areas
                        // starts selected in both, and remove drops only the first matching entry.
                        if (selected) {
                            selectedNames.remove(s)
                        } else {
                            selectedNames.add(s)
                        }
                        selected = !selected
                        ViewUtils.setBackgroundResource(moduleName, if (selected) R.drawable.color_67d5b5_corner_18dp else R.drawable.color_f8f8f8_corner_18dp)
                        ViewUtils.setTextColorRes(moduleName, if (selected) R.color.white else R.color.text_gray_666)
                    }
                    // A chip is added only when the row's FlexboxLayout was found.
                    moduleList.addView(moduleItem)
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_select_area
    }

    /**
     * Receives the same list instance the popup keeps, not a copy.
     */
    interface OnAreaSelectedListener{
        fun onAreaSelected(names:ArrayList<String>?)
    }

}
