/*
 * Lets the user pick a filter and a strength for each newly added photo of a publish draft,
 * previews the result on a GPU view, then writes the filtered copies to JPEG files and passes the
 * updated draft on to publishing. handleIntent builds one FilterData per path in lastAddPhotos.
 * Storage permission gates initAll, which binds the views and wires the pager, the seek bar and
 * the filter strip. All three share targetSources and viewpagePosition: the pager picks the
 * current record, the strip writes its filterType, the seek bar writes its progress, and
 * fillGpuImage rebuilds the preview from that record. The Next button runs runFilterTasks, which
 * exports every filtered record on a thread pool, then swaps each output path into selectedPhotos
 * before goNext leaves.
 */
package filter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import android.os.Environment
import app.longimage.Logger

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.libimagefilter.filter.base.core.BaseFilter
import com.example.libimagefilter.gpu.factory.FilterAdjuster
import com.example.libimagefilter.factory.FilterFactory
import com.example.libimagefilter.factory.FilterType
import com.example.libimagefilter.widget.JdGPUDisplayView
import com.example.libimagefilter.widget.JdGPUImage
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.event.TitledPublishHolder
import com.evtaza.jdkit_library.helper.CollectionHelper
import com.evtaza.jdkit_library.helper.DelayedActivityHandler

import app.image.ImageLoader
import app.track.TrackEvents
import app.view.ViewFinder

import de.greenrobot.event.EventBus

import filter.label.FilterLabels

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kt.base.KtSimpleNewBaseActivity
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.publish.KtPublishNSEditActivity

class FilterContainerActivity : KtSimpleNewBaseActivity() {


    /**
     * Pool for the export jobs; runFilterTasks creates it on first use and creates a new one if it
     * has been shut down.
     */
    private var executor: ExecutorService? = null
    private var publishDto: PublishDataDto? = null
    private var fromSource: String? = null

    /**
     * 滤镜对应item的文字
     */
    val filterTypes = arrayListOf(
            FilterType.CUSTOM_NONE,
            FilterType.CUSTOM_MH13,
            FilterType.CUSTOM_RIXI_1,
            FilterType.CUSTOM_GANJINGNAIBAI_1,
            FilterType.CUSTOM_GAOJIZHAZHI,
            FilterType.CUSTOM_MN63,
            FilterType.CUSTOM_SHENXI,
            FilterType.CUSTOM_LIAOLIJIA_T1,
            FilterType.CUSTOM_MEISHIJIAOPIAN,
            FilterType.CUSTOM_GUOZHI_1,
            FilterType.CUSTOM_LENGDIAO_1)

    /**
     * 滤镜图片
     */
    val configFilterRes = arrayListOf(
            R.drawable.origin,
            R.drawable.mh1_3,
            R.drawable.rixi,
            R.drawable.naibai,
            R.drawable.zazhi,
            R.drawable.mn6_3,
            R.drawable.shengxi,
            R.drawable.meishi,
            R.drawable.jiaopian,
            R.drawable.guozhi,
            R.drawable.lengdiao)

    /**
     * One record per photo in publishDto.lastAddPhotos, in pager page order; every listener
     * indexes it with viewpagePosition.
     */
    var targetSources = ArrayList<FilterData>()//最后具体参与编辑的文件
    /**
     * Created with the activity, so its posts run on the main thread; runFilterTasks uses it to do
     * the completion counting on that thread.
     */
    var handler = Handler()

    //控件
    private var recyclerView: RecyclerView? = null  //出滤镜选项
    private var seekBar: SeekBar? = null    //滤镜程度控制栏
    private var viewPager: ViewPager? = null    //对应选中原图展示
    private var currentTabText: TextView? = null    //当前为第几个项目
    private var centerNameText: TextView? = null    //中间临时显现文字
    private var bottomPercentText: TextView? = null //底部临时显示百分比文字
    private var groupLabel: View? = null
    /**
     * Holds the page views that getCurrentGpuView looks up by position.
     */
    private var pagerAdapter: FilterPagerAdapter? = null
    /**
     * ViewPager当前页面位置。
     */
    private var viewpagePosition = 0

    companion object {
        var TAG = "filter"

        /**
         * Both extras are optional; handleIntent reads the DTO back through
         * KtPublishNSEditActivity.getPublishDto and reads fromSource from "extra_from".
         */
        fun start(context: Context, dto: PublishDataDto? = null, fromSource: String? = null) {
            context.startActivity(Intent(context, FilterContainerActivity::class.java)
                    .putExtra("publish_dto", dto)
                    .putExtra("extra_from", fromSource))
        }

    }

    override fun setupLayout() {
        setContentView(R.layout.frag_gpufilter)
    }

    override fun initTitleBar() {
        findViewById<ImageView>(R.id.mImgBack)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<Button>(R.id.mBtnNext)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //对每张图片输出最终结果。并替换到存到本地。src数量和filter匹配。
                runFilterTasks { success, count ->
                    if (success) {
                        // count is isDoneCount from runFilterTasks, i.e. the number of export jobs
                        // that reported back.
                        ToastUtil.safeToast("${count}张图片已成功生成")
                        AnalyticsUtils.trackEventWithParams(TrackEvents.EVENT_NEXT_STEP, TrackEvents.paramsOf("title", "使用滤镜下一步"))
                    }
                    Logger.log(TAG, "final data: " + targetSources.toString())
                    // Runs whether or not success is true; with no filtered photo the list is
                    // still non-empty, so the draft moves on with its original paths.
                    if (CollectionHelper.isNotEmpty(targetSources)) {
                        val selectedPhotos = publishDto?.selectedPhotos
                        for (record in targetSources) {//取出有修改过。替换在src中。
                            // Records are matched to the draft by original path; selectedPhotos is
                            // non-empty here because handleIntent finishes the screen otherwise.
                            val indexOfSrc = selectedPhotos!!.indexOf(record.inputPath)
                            if (indexOfSrc != -1) {
                                // Records that were not exported keep their original path.
                                // Example: selectedPhotos [a, b, c] with b exported to x becomes
                                // [a, x, c].
                                if (!StringUtils.isEmpty(record.outputPath)) {
                                    selectedPhotos.set(indexOfSrc, record.outputPath ?: record.inputPath ?: "")
                                }
                            }
                        }
                        goNext()
                    }
                }
            }
        })
    }

    override fun initView() {
        // Request code 2 is checked in onRequestPermissionsResult; until permission is granted no
        // view is bound and no listener is wired.
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 2)
        } else {
            initAll()
        }
    }

    private fun hasStoragePermission(): Boolean {
        // Only the write permission is checked, although both read and write are requested.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Both results must be granted, in the order requested; a partial grant leaves the screen
        // uninitialised.
        if (requestCode == 2 && grantResults.size == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            initAll()
        } else {
            // Other request codes and denied results go to the base class only.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun initAll() {
        // Views must be bound first, because every setup call below reads the bound fields through
        // safe calls and would do nothing on nulls.
        bindViews()
        setupViewPager()
        setupSeekBar()
        setupRecyclerView()


    }

    /**
     * 每张图片对应的滤镜数据
     */
    data class FilterData(
            var nameFilter: String? = "原图",
            var filterType: FilterType = FilterType.CUSTOM_NONE,
            var filterAdjuster: FilterAdjuster? = null,
            var seekBar: Int = 0,
            var inputPath: String? = null,
            var outputPath: String? = null//初始化时，没旋转的src为源。旋转承退出页面保存完成后。变更为output。
    )

    /**
     * 加载指定路径的图片，并根据EXIF信息自动旋转到正确方向
     */
    private fun loadRotatedBitmap(path: String): Bitmap {
        /**
         * Reads the EXIF orientation after decoding so that both the preview and the export show
         * the photo upright.
         */
        val bitmap = AppUtils.decodeSampledBitmap(path)
        val orientation = AppUtils.getExifOrientation(path)
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            // Rotating by -90 degrees gives the same result as 270; any other orientation value,
            // including flips, leaves the bitmap as decoded.
            ExifInterface.ORIENTATION_ROTATE_270 -> -90f
            else -> 0f
        }
        return if (degrees != 0f) {
            val matrix = Matrix().apply { setRotate(degrees) }
            // The rotated copy replaces the decoded bitmap, which is recycled so that only one
            // large bitmap stays in memory.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false).also {
                bitmap.recycle()
            }
        } else {
            bitmap
        }
    }

    private fun setupViewPager() {
        // The pager starts on page 0, so the counter shows "1/n" for n photos.
        currentTabText?.text = "${1}/${targetSources.size}"
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageSelected(p0: Int) {
                //释放当前的GPU
                getCurrentGpuView()?.release()
                Logger.log("onPageSelected $p0")
                viewpagePosition = p0//更新当前item位置
                currentTabText?.text = "${viewpagePosition + 1}/${targetSources.size}"
                val data = targetSources[viewpagePosition]
                // Every filterType stored in a record comes from filterTypes, so its index is also
                // its position in the strip.
                val indexOfType = filterTypes.indexOf(data.filterType)
                if (indexOfType != -1) {
                    // Redraws the strip so the highlight follows the new page's filter, then
                    // restores that page's saved strength on the bar.
                    recyclerView?.adapter?.notifyDataSetChanged()
                    recyclerView?.smoothScrollToPosition(indexOfType)
                    seekBar?.progress = data.seekBar
                }
                // Rebuilds the new page's preview from its own record, so it shows that photo's
                // filter and strength.
                fillGpuImage(targetSources[viewpagePosition])
            }
        })
        pagerAdapter = FilterPagerAdapter()
        viewPager?.adapter = pagerAdapter
        // Keeps every page attached while swiping; viewCache also keeps the views of pages that
        // have been removed.
        viewPager?.offscreenPageLimit = targetSources.size
        // The page views may not exist yet here, so getCurrentGpuView can return null; the call
        // then only builds the record's filterAdjuster, and instantiateItem fills the view when
        // the page at viewpagePosition is created.
        fillGpuImage(targetSources[viewpagePosition])
    }

    /**
     * 获得当前展示的滤镜图片
     */
    private fun getCurrentGpuView(): JdGPUDisplayView? {
        // Returns null while the current page has not been instantiated.
        return pagerAdapter?.viewCache?.get(viewpagePosition)?.findViewById<JdGPUDisplayView>(R.id.gpuImageView)
    }

    private fun setupRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.addItemDecoration(SpaceItemDecoration())
        recyclerView?.adapter = object : BaseQuickAdapter<FilterType, BaseViewHolder>(R.layout.item_gpufilter_controll, filterTypes) {
            override fun convert(holder: BaseViewHolder?, filterType: FilterType) {
                if (holder != null) {
                    // An empty label from FilterLabels falls back to the 原图 text.
                    holder.setText(R.id.filter_txt, if (!StringUtils.isEmpty(FilterLabels.getLabel(filterType))) FilterLabels.getLabel(filterType) else "原图")
                    // Recomputed each time an item is bound, so notifyDataSetChanged is enough to
                    // move the highlight after a page or filter change.
                    val selected = filterTypes.indexOf(targetSources[viewpagePosition].filterType)
                    if (holder.adapterPosition == selected) {
                        holder.getView<TextView>(R.id.filter_txt).setTextColor(Color.parseColor("#FFFF7C7C"))
                        holder.getView<View>(R.id.filter_selected).visibility = View.VISIBLE

                        holder.getView<View>(R.id.filter_mark).visibility = View.VISIBLE
                    } else {
                        holder.getView<TextView>(R.id.filter_txt).setTextColor(Color.parseColor("#FFFFFFFF"))
                        holder.getView<View>(R.id.filter_selected).visibility = View.GONE

                        holder.getView<View>(R.id.filter_mark).visibility = View.GONE
                    }


                    val position = holder.adapterPosition
                    val filterPic = holder.getView<ImageView>(R.id.filter_pic)

                    // filterTypes and configFilterRes are parallel lists of 11 entries, so one
                    // strip position picks both the filter and its thumbnail; a position past the
                    // thumbnail list falls back to R.drawable.icon.
                    if (CollectionHelper.isNotEmpty(configFilterRes)
                            && position < configFilterRes.size) {
                        ImageLoader.loadResIdWithPlaceholder(mContext, configFilterRes[position], filterPic)

                    } else {
                        ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.icon, filterPic)
                    }
                    filterPic.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Uses the record of the page visible at click time, not at bind time.
                            val data = targetSources[viewpagePosition]
                            data.filterType = filterType
                            // The label may be empty; showTemporaryLabel then keeps the previous
                            // centre text.
                            data.nameFilter = FilterLabels.getLabel(filterType)
                            notifyDataSetChanged()
                            AnalyticsUtils.trackEventWithParams(TrackEvents.EVENT_FILTER_STYLE_CHANGE, TrackEvents.paramsOf("title", data.nameFilter.toString()))
                            showTemporaryLabel(data.nameFilter, type = 0)
                            // The record's saved strength is kept across filter changes and
                            // applied to the new filter if that filter is adjustable.
                            fillGpuImage(data)
                        }
                    })
                }
            }
        }

    }

    /**
     * 填充滤镜图片
     */
    private fun fillGpuImage(source: FilterData, gpuImageView: JdGPUDisplayView? = getCurrentGpuView()) {
        Logger.log("fillGpuImageByData $viewpagePosition")
        // handleIntent sets inputPath for every record; the file is decoded again on every call,
        // including each page change and each filter click.
        val path = source.inputPath!!
        val bitmap = loadRotatedBitmap(path)
        gpuImageView?.setScaleType(JdGPUImage.ScaleType.CENTER_INSIDE)
        // Releases the view's previous GPU image before the new bitmap replaces it.
        gpuImageView?.gpuImage?.release()
        gpuImageView?.setImage(bitmap)
        val filter = FilterFactory.createFilter(source.filterType)
        gpuImageView?.setFilter(filter)
        // A new adjuster is stored on the record on each call, so the seek bar listener always
        // drives the filter currently shown.
        source.filterAdjuster = FilterAdjuster(filter)//已obj为单位存放filter,每次修改滤镜调控程度。
        if (source.filterAdjuster != null && source.filterAdjuster!!.isAdjustable()) {
            seekBar?.visibility = View.VISIBLE
            source.filterAdjuster?.setProgress(source.seekBar)
        } else {
            // INVISIBLE keeps the bar's layout space, so the screen does not shift between
            // adjustable and fixed filters.
            seekBar?.visibility = View.INVISIBLE
        }
        gpuImageView?.refresh()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        publishDto = KtPublishNSEditActivity.getPublishDto(intent)
        fromSource = intent?.getStringExtra("extra_from")
        // The screen is skipped when there is no DTO or either photo list is empty: the draft goes
        // straight to publishing and the activity finishes.
        if (publishDto == null || !CollectionHelper.isNotEmpty(publishDto?.selectedPhotos) || !CollectionHelper.isNotEmpty(publishDto?.lastAddPhotos)) {
            //直接返回，不经过此页
            navigateToPublish()
            finish()
        } else {
            targetSources.clear()
            // Only lastAddPhotos are edited; other paths in selectedPhotos are left unchanged by
            // the Next step.
            for (i in publishDto?.lastAddPhotos!!) {//FilterData默认值nameFilter = "原图" filterType = FilterType.CUSTOM_NONE outputPath = null，只需要设置输入路径
                targetSources.add(FilterData(inputPath = i))
            }
        }
    }

    private fun navigateToPublish() {
        // With no fromSource a new publish screen is started; otherwise the DTO is posted on
        // EventBus as a TitledPublishHolder tagged with fromSource.
        if (StringUtils.isEmpty(fromSource)) {//传递集合，无位置记录
            KtPublishNSEditActivity.start(this, publishDto)
        } else {
            EventBus.getDefault().post(TitledPublishHolder(fromSource, publishDto))
        }
    }

    private fun bindViews() {
        viewPager = ViewFinder.findView(this, R.id.viewPager) as ViewPager?
        currentTabText = ViewFinder.findView(this, R.id.mTxtCurrentTab) as TextView?
        centerNameText = ViewFinder.findView(this, R.id.mTxtCenterName) as TextView?
        bottomPercentText = ViewFinder.findView(this, R.id.mTxtBottomPercent) as TextView?
        groupLabel = ViewFinder.findView(this, R.id.mGroupLabel)
        seekBar = ViewFinder.findView(this, R.id.seekBar) as SeekBar?
        recyclerView = ViewFinder.findView(this, R.id.recyclerView) as RecyclerView?
    }

    private fun showTemporaryLabel(text: String? = null, percent: Int = -1, type: Int = 0) {
        // type 0 shows text in the centre and type 1 shows a percent at the bottom; each hides its
        // view 1000 ms later under its own key, "center" or "label".
        if (type == 0) {//页面展示文字描述，稍后隐藏
            if (!StringUtils.isEmpty(text)) {
                centerNameText?.text = text
            }
            centerNameText?.visibility = View.VISIBLE
            DelayedActivityHandler.getInstance().postDelayed("center", 1000, this@FilterContainerActivity) { centerNameText?.visibility = View.GONE }

        } else if (type == 1) {
            if (percent != -1) {
                // Example: percent 45 shows "45%"; the default -1 clears the text.
                bottomPercentText?.text = percent.toString() + "%"
            } else {
                bottomPercentText?.text = ""
            }
            groupLabel?.visibility = View.VISIBLE
            DelayedActivityHandler.getInstance().postDelayed("label", 1000, this@FilterContainerActivity) { groupLabel?.visibility = View.GONE }

        }
    }

    private fun setupSeekBar() {
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    //更新集合数据
                    val data = targetSources[viewpagePosition]
                    data.seekBar = progress
                    showTemporaryLabel(percent = progress, type = 1)
                    // Applies the value to the adjuster that fillGpuImage built for this record,
                    // then redraws the current page.
                    data.filterAdjuster?.setProgress(progress)
                    getCurrentGpuView()?.refresh()
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Inner class, so it reads targetSources and viewpagePosition and calls fillGpuImage on the
     * activity.
     */
    inner class FilterPagerAdapter : PagerAdapter() {

        /**
         * 缓存已加载的页面
         */
        var viewCache = SparseArray<View>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            Logger.log("instantiateItem $position / ${viewCache.size()}")
            var view: View?
            //缓存滤镜副本item view
            if (null == viewCache.get(position)) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_gpufilter_picture_main, container, false)
                viewCache.put(position, view)
                // Only the current page is filled when it is created; other pages get their image
                // through onPageSelected when they are selected.
                if (position == viewpagePosition) {
                    fillGpuImage(targetSources[position], view.findViewById<JdGPUDisplayView>(R.id.gpuImageView))
                }
            } else {
                view = viewCache.get(position)
            }
            container.addView(view)
            return view!!
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return targetSources.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return obj == view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view stays in viewCache, so a later instantiateItem adds the same view back.
            container.removeView(obj as View)
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it through instantiateItem.
            return POSITION_NONE
        }

    }

    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            var itemPosition = (view.layoutParams as RecyclerView.LayoutParams).getViewLayoutPosition()
            // Example with 11 filters: positions 0–9 get a 15 dp left gap, and position 10 gets 15
            // dp on both sides so the strip ends with a margin. With no adapter the count is 0,
            // and no position equals -1.
            if (itemPosition == (parent.adapter?.itemCount ?: 0) - 1) { //最后一项 left:15dp，right 15dp
                outRect.set(ConvertUtils.dp2px(15f), 0, ConvertUtils.dp2px(15f), 0)
            } else { //其他 left:15dp，right 0dp
                outRect.set(ConvertUtils.dp2px(15f), 0, 0, 0)

            }

        }
    }

    fun goNext() {
        AnalyticsUtils.trackEventWithParams(TrackEvents.EVENT_NEXT_STEP, TrackEvents.paramsOf("title", "选择滤镜下一步"))
        // If this activity is opened again with the same DTO, the null lastAddPhotos makes
        // handleIntent skip the screen.
        publishDto?.lastAddPhotos = null
        navigateToPublish()
        finish()
    }

    private fun runFilterTasks(callback: (Boolean, Int) -> Unit) {
        // Three worker threads run the export jobs in parallel.
        if (executor == null || executor?.isShutdown == true) {
            executor = Executors.newFixedThreadPool(3)
        }
        var totalJob = 0//任务总数
        var isDoneCount = 0//已完成个数，多线程对整型加法无法保证原子性。
        Logger.log(TAG, "start")
        try {
            for (item in targetSources) {
                // Photos left on NONE or CUSTOM_NONE are not exported and keep their original
                // path.
                if (item.filterType != FilterType.NONE && item.filterType != FilterType.CUSTOM_NONE) {//空滤镜则不生成副本,加速处理
                    totalJob++
                    executor?.execute {
                        // The first lambda argument is the path the media scanner reports for the
                        // saved file, or null when the file could not be opened.
                        exportFilteredImage(item) { inputPath, outputUri ->
                            item.outputPath = inputPath
                            Logger.log(TAG, "file finalpath $inputPath $outputUri")
                            handler.post {
                                // Counting happens only in main-thread posts, so no two increments
                                // race. The Next click runs runFilterTasks on the main thread, so
                                // these posts cannot run before the loop has fixed totalJob.
                                // Example: three photos with two filtered give totalJob 2 and
                                // callback(true, 2) after the second save.
                                isDoneCount++
                                if (isDoneCount == totalJob) {
                                    callback(true, isDoneCount)
                                }
                            }
                        }
                    }
                }
            }
            // With no filtered photo no job runs, so the caller gets success false and count -1
            // through the same handler.
            if (totalJob == 0) {
                handler.post { callback(false, -1) }
            }
        } catch (e: Exception) {
            Logger.log(TAG, "encounter problem $e")
            // An error while queuing reports false and -1; jobs already queued still run.
            handler.post { callback(false, -1) }
        }
    }

    /**
     * 异步将处理后参数的bitmap放入任务，合成滤镜图片。
     */
    private fun exportFilteredImage(source: FilterData, onSaved: (String?, Uri?) -> Unit) {
        // Builds a new filter, separate from the preview's, and uses BaseFilter when the factory
        // returns null, so the export does not depend on the on-screen GPU view.
        val filter = FilterFactory.createFilter(source.filterType) ?: BaseFilter()
        source.filterAdjuster = FilterAdjuster(filter)//FilterAdjuster已进行了Filter填充
        if (source.filterAdjuster != null && source.filterAdjuster!!.isAdjustable()) {
            // The strength applied is the record's saved seek bar progress.
            source.filterAdjuster?.setProgress(source.seekBar)
        }
        val path = source.inputPath!!
        val bitmap = loadRotatedBitmap(path)
        JdGPUImage.process(bitmap, listOf(filter)) { bitmap ->//每个url对应bitmap,filter不变
            Logger.log(TAG, " item: ${bitmap?.width} ${bitmap?.height}")
            // Files go to the app's external Pictures directory under a timestamped name.
            val path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/" + generateOutputFileName()
            val fileResult = File(path)
            Logger.log("滤镜图片位置: $fileResult")
            try {
                val parent = fileResult.parentFile
                parent.mkdirs()
                // Saves as JPEG at quality 80, then hands the file to the media scanner, whose
                // callback supplies the path and Uri passed to onSaved.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, FileOutputStream(fileResult))
                MediaScannerConnection.scanFile(activity, arrayOf(fileResult.toString()), null) { path, uri ->
                    Logger.log(FilterContainerActivity.TAG, "file load success $path $uri")
                    onSaved(path, uri)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                // A file that cannot be opened still reports back with a null path, so the job
                // still counts as done and outputPath becomes null.
                onSaved(null, null)
            }
        }
    }

    //"filter" + timestamp + .jpg
    private fun generateOutputFileName(): String {
        // Example: with currentTimeMillis 12345 the name is filter12345.jpg.
        return "filter${System.currentTimeMillis()}.jpg"
    }
}
