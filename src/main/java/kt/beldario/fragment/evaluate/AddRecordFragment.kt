/*
 * Collects a growth record (text, media, students, date and modules) and saves it: state 0 adds a
 * record, 1 edits the record recordId, and 2 reissues one dated within rebuildDate's month.
 * initViews reads the arguments once. The module list and, in edit mode, the saved record then
 * load in parallel, and fillRecord copies the record into the views. Publishing runs
 * validateInput, then a content check through publishFeed, then submitRecord, which uploads newly
 * picked local images as multipart parts; the returned names join hashNames before saveRecord
 * sends the add or update request. publishData.selectedPhotos is refreshed from mSelectView by
 * syncPublishData before it is read, hashNames also gains names from recorded-video uploads, and
 * event-bus handlers deliver picked students, album selections and recorded videos.
 */
package kt.beldario.fragment.evaluate

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.exifinterface.media.ExifInterface

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FileVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.StudentListHolder
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.event.VideoRecordedEvent
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.widget.SpeechPopWindow
import com.evtaza.jdkit_library.vo.FileSelectVo
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView
import com.evtaza.jdkit_library.jdwidget.text.FlexCheckView

import java.io.File
import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import app.track.TrackEvents
import app.image.ImageLoader

import kotlinx.android.synthetic.main.fragment_add_record.*

import kt.api.helper.AlbumPublishHelper
import kt.api.helper.GrowRecordHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.GrowRealmModuleVo
import kt.bean.GrowRecordVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.evaluate.SelectChildActivity
import kt.beldario.activity.publish.KtPublishNSEditActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.publish.KtPublishActivityRecordFragment
import kt.beldario.fragment.publish.KtPublishNSEditFragment
import kt.widget.pop.ChooseDatePop
import kt.widget.pop.SelectAreaPop

import okhttp3.MediaType
import okhttp3.RequestBody

class AddRecordFragment : SimpleBaseFragment(), SelectMediaView.MediaCallBack {
    /**
     * Paths of the media already attached to a loaded record, set by fillRecord; readPhotoDates
     * and submitRecord remove them from selectedPhotos so only newly picked files get their dates
     * read and get uploaded.
     */
    private var initialPhotos=ArrayList<String>()
    override fun loadImage(path: String?, imageView: ImageView?) {
        ImageLoader.loadImage(mContext,path, imageView)
    }

    /**
     * Syncs first so the album selector opens with the current selection; the pick comes back as a
     * TitledPublishHolder with the same title string.
     */
    override fun onAppendClick(s: String?) {
        syncPublishData()
        KtAlbumSelectorActivity.launch(mContext, publishData,"extra_from_growrecord",null,null,false,null)
    }

    /**
     * The tapped item is ignored and only its position is used, to open a preview of all selected
     * paths; nothing opens when there are no paths.
     */
    override fun onMediaItemClick(selectMediaView: SelectMediaView?, item: FileSelectVo, position: Int) {
        val list=KtPublishActivityRecordFragment.factory.toPathList(mSelectView?.mediaDatas)
        if(ViewFormatUtils.isCollectionNotEmpty(list)){
            PhotoViewPagerActivity.open(mContext, list, position, "local")
        }
    }

    /**
     * Built on first sync and replaced by an album result, so readers must not keep an old
     * reference.
     */
    var publishData: PublishDataDto?=null
    /**
     * Both pops are built on first click and reused afterwards.
     */
    var popup: ChooseDatePop?=null
    var areaPop: SelectAreaPop?=null
    /**
     * Module names sent with the record; set from the area pop or from a loaded record.
     */
    var modules:List<String>?=null
    /**
     * Stays null until loadGrowData succeeds; the area pop gets an empty list until then.
     */
    var growRealmModules:List<GrowRealmModuleVo>?=null
    /**
     * Comes from the arguments, defaulting to 0 when the key is absent; fillRecord overwrites it
     * with the record's class.
     */
    var classId:Long?=null
    /**
     * Required in state 2, where it is dereferenced with !!.
     */
    var rebuildDate:Date?=null
    var recordId:Long?=null
    /**
     * 0 means no report, and saveRecord then leaves republishStudentMonthReportId unset.
     */
    var reportId:Long?=null
    /**
     * Sent only by the add and reissue request; the edit request never carries it.
     */
    var syncWithParent=false
    private var voicePop:SpeechPopWindow?=null
    private fun refreshParentReportIcon() {
        checkParentReportSee.setRightIcon(when (syncWithParent) {
            true -> R.drawable.icon_check_green
            false -> R.drawable.cloud_print_unchoose
        })
    }

   /**
    * readArguments must come first, since the title, listeners, tags and loads all branch on
    * state, studentList, recordId or rebuildDate.
    */
   override fun initViews() {
        super.initViews()
        readArguments()
        updateTitle()
        initListeners()
        initSelectViews()
        loadGrowData()
    }


    /**
     * The two requests run concurrently with no ordering between them. A null module list keeps
     * the previous value.
     */
    private fun loadGrowData() {
        GrowRecordHelper.loadAllModules2(object:ErrorHandlingSubscriber<List<GrowRealmModuleVo>>(){
            override fun onSuccess(data: List<GrowRealmModuleVo>?) {
                if(data!=null){
                    growRealmModules=data
                }
            }

        })

        if(state==1){
            // getLong defaults to 0, so recordId is null here only when the fragment has no
            // arguments, and then !! throws.
            GrowRecordHelper.loadGrowRecord2(recordId!!,object:ErrorHandlingSubscriber<GrowRecordVo>(){
                override fun onSuccess(data: GrowRecordVo?) {
                    if(data!=null){
                       fillRecord(data)
                    }
                }

            })
        }



    }
    /**
     * With a null arguments bundle every field here becomes null, and state null matches no title
     * and takes the non-reissue date path. studentIds is appended to without clearing, so this
     * expects one call.
     */
    private fun readArguments() {
        classId = arguments?.getLong("classId", 0)
        state=arguments?.getInt("state",0)
        rebuildDate=arguments?.getSerializable("rebuildDate") as Date?
        recordId=arguments?.getLong("recordId",0)
        reportId=arguments?.getLong("reportId",0)
        // A missing or differently typed value falls back to an empty list.
        studentList=(arguments?.getSerializable("studentList") as? ArrayList<EvaluationStudentViewVo>?) ?: ArrayList()
        if(ViewFormatUtils.isCollectionNotEmpty(studentList)){
            studentList.forEach {
                studentIds.add(it.studentId)
            }
        }



    }
    private fun initSelectViews() {
        showStudentTags(studentList)
        mSelectView.mediaCallBack = this
    }
    /**
     * Names of uploaded media sent with the record. They come from video uploads, image uploads
     * and, when editing, the names of media already on the server. submitRecord trims this list
     * back to video names before each attempt.
     */
    val hashNames = java.util.ArrayList<String>()
    /**
     * Kept apart so recorded-video names survive the trim in submitRecord, since those videos are
     * not uploaded again.
     */
    private val videoHashNames = java.util.ArrayList<String>()
    /**
     * Shared with StudentTagClickListener, which removes entries from it, and kept in step with
     * studentIds.
     */
    var studentList:MutableList<EvaluationStudentViewVo> = ArrayList()
    val studentIds= ArrayList<Long>()
    /**
     * 0 add, 1 edit, 2 reissue, as in updateTitle; only 1 and 2 get special branches elsewhere.
     */
    var state:Int?=0
    private fun selectedMediaPaths(): ArrayList<String> {

        return KtPublishActivityRecordFragment.factory.toPathList(mSelectView?.mediaDatas)
    }
    /**
     * Reads the EXIF DateTime of each newly picked file and reformats its "yyyy:MM:dd hh:mm:ss"
     * text as "yyyy-MM-dd". Files without the tag or with unparsable text are skipped, so the
     * result can be shorter than the selection and can hold duplicates, which initDatePicker
     * removes.
     */
    private fun readPhotoDates(): ArrayList<String>  {

       val photoDates=ArrayList<String>()

        // This removal changes the shared selection list itself, so after this call selectedPhotos
        // holds only new files until the next syncPublishData.
        publishData?.selectedPhotos?.removeAll(initialPhotos)

        if (ViewFormatUtils.isCollectionNotEmpty(publishData?.selectedPhotos)) {
            val sdf = SimpleDateFormat("yyyy:MM:dd hh:mm:ss")
            val sdf2 = SimpleDateFormat("yyyy-MM-dd")
            for (photoPath in publishData!!.selectedPhotos!!) {
                val oldExif = ExifInterface(photoPath)
                val dateTime = oldExif.getAttribute(ExifInterface.TAG_DATETIME)
                if (dateTime != null) {
                    val date = try {
                        sdf.parse(dateTime)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        null
                    }
                    if (date != null) {
                        val newDateTime = sdf2.format(date)
                        photoDates.add(newDateTime)
                    }
                }
            }
        }





        return photoDates
    }

    /**
     * Runs once from initViews; initDatePicker is called again later, after album picks and after
     * fillRecord.
     */
    private fun initListeners() {

        initPhotoButton()
        initVoiceInput()
        initChildSelector()
        initDatePicker()
        initModuleSelector()
        initPublishButton()
        initParentReportCheck()
    }

    /**
     * Any other state, including null, keeps the layout's default title.
     */
    private fun updateTitle() {
        when(state){
            0->titleBar.setTitleStr("添加记录")
            1->titleBar.setTitleStr("编辑记录")
            2->titleBar.setTitleStr("补发记录")
        }
        titleBar.setLeftIcon(R.drawable.menu_icon_back)

    }

    /**
     * Syncs first so the photo count reflects the media view. Checks run in order: text, then
     * students, then the sync-photo rule.
     */
    private fun validateInput(): Boolean {


        syncPublishData()
        if(StringUtils.isEmpty( ViewUtils.getTextTrimmed(mInput))){
            ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.edit_not_empty))
            return false
        }
        if(studentIds.isEmpty()){
            ToastUtil.safeToast("请选择孩子")
            return false
        }

        // When sync is on but nothing is selected, the flag is switched off before failing, so
        // pressing publish again saves without syncing to parents.
        if(syncWithParent){
            if((publishData?.selectedPhotos?.size?:0 )<=0){
                syncWithParent= !syncWithParent
                refreshParentReportIcon()
                ToastUtil.safeToast("同步记录给家长，需要至少一张照片或视频哦!")
                return false
            }

        }

        return true
    }

    /**
     * The flag is written only by the negative button of the success dialog.
     */
    private fun isPublishSuccessNoMoreShow(): Boolean {
        val prefs = UserSession.getGlobalPreferences()
        return prefs.getBoolean("growRecordPublishSuccessNoMoreShow", false)
    }

    /**
     * Called once uploads are done, or directly when there is nothing to upload. The add and
     * reissue branch sends kindergarten, class, sync flag and optional report id; the edit branch
     * sends the record id instead and none of those.
     */
    private fun saveRecord() {

        val vo=GrowRecordVo()
        if(state!=1){
                vo.kid=UserSession.getKindergartenId()
                vo.content=ViewUtils.getTextTrimmed(mInput)
                vo.classId=classId
                vo.modules=modules
                vo.hashNames=hashNames
                // Parsing and reformatting the field text normalises it to the "yyyy-MM-dd"
                // pattern the request carries.
                vo.recordDate=TimeUtils.date2String(TimeUtils.string2Date(ViewUtils.getTextTrimmed(choose_date),"yyyy-MM-dd"),"yyyy-MM-dd")
                vo.studentIds=studentIds
                vo.syncWithParent=syncWithParent
                if(reportId!=null&&reportId!=0L){
                    vo.republishStudentMonthReportId=reportId
                }


                GrowRecordHelper.addGrowRecord2(vo,object:ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>(){
                    override fun onSuccess(data: KtCommonAPIResultVo<Long>?) {
                        // Add success is judged by a non-null id in the result; the edit branch
                        // below checks the status code instead.
                        if(data!=null&&ViewFormatUtils.isNotNull(data.data)){
                            // A refused or failed save closes the loading too, below, so the user
                            // can publish again.
                            hideLoading()
                            if(syncWithParent){
                                AnalyticsUtils.trackEvent(TrackEvents.getParentSyncEvent())

                            }
                            // With the dialog turned off, the add path opens the new record's
                            // detail page directly and closes the screen; in the dialog path,
                            // state 2 does not open the page.
                            if(!isPublishSuccessNoMoreShow()){
                                showPublishSuccessDialog(data.data)
                            }else{
                                val url=String.format(ReactUrls.cornerDetailRecordUrl,data.data)
                                openWebPage(url)
                                mContext.finish()
                            }
                        }else{
                            hideLoading()
                        }

                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        hideLoading()
                    }

                })
            }else{
                vo.id=recordId
                vo.content=ViewUtils.getTextTrimmed(mInput)
                vo.modules=modules
                vo.hashNames=hashNames
                vo.recordDate=TimeUtils.date2String(TimeUtils.string2Date(ViewUtils.getTextTrimmed(choose_date),"yyyy-MM-dd"),"yyyy-MM-dd")
                vo.studentIds=studentIds
                // An edit passes no id to the dialog, so closing it never opens a detail page.
                GrowRecordHelper.updateGrowRecord2(vo,object:ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>(){
                    override fun onSuccess(data: KtCommonAPIResultVo<Long>?) {
                        if(data!=null&&data.code== StatusCode.OK){
                            hideLoading()
                            if(!isPublishSuccessNoMoreShow()){
                                showPublishSuccessDialog(null)
                            }else{
                                mContext.finish()
                            }
                        }else{
                            hideLoading()
                        }


                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        hideLoading()
                    }

                })
            }


    }

    /**
     * In edit mode the toggle is hidden, so syncWithParent keeps its false default for the update.
     */
    private fun initParentReportCheck() {
        if(state!=1){
            ViewUtils.showView(checkParentReportSee)
            ViewClickUtil.setOnDebouncedClickListener(checkParentReportSee,object :ViewClickUtil.SimpleClickAction{
                override fun onDebounceClick() {
                    syncPublishData()
                    // The flag flips only when at least one media item is selected; with none, the
                    // toast shows whichever way the user taps.
                    if((publishData?.selectedPhotos?.size?:0 )<=0){
                        ToastUtil.safeToast("同步记录给家长，需要至少一张照片或视频哦！")
                    }else{
                        syncWithParent= !syncWithParent
                        refreshParentReportIcon()
                    }
                }

            })
        }else{
            ViewUtils.hideView(checkParentReportSee)
        }

    }


    /**
     * Appends one tag per student in list without removing existing tags, so callers that replace
     * students clear mFlexBox first. Visibility is decided by studentList, not by list.
     */
    private fun showStudentTags(list: List<EvaluationStudentViewVo>) {


        if(ViewFormatUtils.isCollectionNotEmpty(studentList)){
            ViewUtils.showView(mFlexBox)
            list.forEach {
                vo->
                mFlexBox?.let{
                    // Inflating with the parent but without attaching gives layout params from the
                    // item layout, which the MarginLayoutParams cast relies on; each tag gets 10dp
                    // top and end margins.
                    val tagView=(LayoutInflater.from(mContext).inflate(R.layout.item_publish_tag,mFlexBox,false) as FlexCheckView).apply{
                        text=vo.studentName
                        layoutParams=(this.layoutParams as ViewGroup.MarginLayoutParams).apply{
                            this.setMargins(0,
                                    ConvertUtils.dp2px(10f),
                                    ConvertUtils.dp2px(10f),0)
                        }
                        setDrawableInsets(0,0, R.drawable.close_x_gray,0)
                        setIconStyleByCode(FlexCheckView.iconRight)
                        setBgStyleByCode(FlexCheckView.bgGray)


                    }


                    // Each tag holds its own listener bound to that tag view and student, so a tap
                    // removes exactly that student.
                    tagView.setOnClickListener(StudentTagClickListener(tagView,this,vo))





                    it.addView(tagView)}

            }
        }else{
            ViewUtils.hideView(mFlexBox)
        }

    }

    /**
     * Each call re-reads photo dates, resets the date field and replaces the click listener. In
     * state 2 the default is today when rebuildDate is in the current month, otherwise that
     * month's last day. Other states default to the earliest photo date, or today when there is
     * none.
     */
    private fun initDatePicker() {
        val photoDates=readPhotoDates()
        // The list is deduplicated in place; the returned reference is the same list.
        removeDuplicates(photoDates)
        // Zero-padded yyyy-MM-dd strings sort in date order, so index 0 is the earliest photo
        // date.
        photoDates.sort()
        when(state){
            2->{
                // State 2 requires the rebuildDate argument; without it this throws.
                val rebuildDate=rebuildDate!!
                if(isCurrentMonth(rebuildDate)){
                    val c= Calendar.getInstance()
                    ViewUtils.setText(TimeUtils.date2String(c.time,"yyyy-MM-dd"),choose_date)
                }else{
                    ViewUtils.setText(TimeUtils.date2String(getLastDayCalendar(rebuildDate).time,"yyyy-MM-dd"),choose_date)
                }
                ViewClickUtil.setOnDebouncedClickListener(choose_date,object:ViewClickUtil.SimpleClickAction{
                    override fun onDebounceClick() {
                        AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageEvent(),"记录时间")
                        val rebuildDate=rebuildDate!!
                        if(isCurrentMonth(rebuildDate)){
                            // The flags show the year, month and day columns and hide the three
                            // time columns.
                            val listener= com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->
                                ViewUtils.setText(TimeUtils.date2String(date,"yyyy-MM-dd"),choose_date)

                            }
                            // The range starts at rebuildDate itself and ends at today or at the
                            // last day of rebuildDate's month.
                            val startCalendar=getFirstDayCalendar(rebuildDate)

                            val endCalender= Calendar.getInstance()
                            PickerDialogs.showTimePickerInRange(mContext,"选择补发时间",listener,startCalendar,endCalender,booleanArrayOf(true,true,true,false,false,false))

                        }else{
                            val listener= com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->
                                ViewUtils.setText(TimeUtils.date2String(date,"yyyy-MM-dd"),choose_date)

                            }
                            val startCalendar=getFirstDayCalendar(rebuildDate)

                            val endCalender= getLastDayCalendar(rebuildDate)
                            PickerDialogs.showTimePickerInRange(mContext,"选择补发时间",listener,startCalendar,endCalender,booleanArrayOf(true,true,true,false,false,false))
                        }



                    }

                })
            }
          else->{
              val defaultDate=if(photoDates.size>0) photoDates[0] else{
                  val c=Calendar.getInstance()
                  TimeUtils.date2String(c.time,"yyyy-MM-dd")
              }

              ViewUtils.setText(defaultDate,choose_date)
              ViewClickUtil.setOnDebouncedClickListener(choose_date,object:ViewClickUtil.SimpleClickAction{
                  override fun onDebounceClick() {
                      AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageEvent(),"记录时间")
                      if(photoDates.size>0){

                          // The pop is reused, but its dates are set on every click from the list
                          // captured by the latest initDatePicker call.
                          if(popup==null){
                              popup=ChooseDatePop(mContext, object:ChooseDatePop.OnDateSelectListener{
                                  override fun onDateSelected(photoTime: String) {
                                      ViewUtils.setText(photoTime,choose_date)
                                  }

                              })
                          }
                          popup!!.setPhotoDates(photoDates)
                          popup!!.showAtLocation(rootView, Gravity.BOTTOM,0,0)
                      }else{
                          //弹出选择时间器
                          showOtherTimePicker()
                      }

                  }

              })

          }
        }





    }

    private fun getFirstDayCalendar(rebuildDate: Date): Calendar {
        val c=Calendar.getInstance()
        c.time=rebuildDate
        return c
    }

    /**
     * Keeps rebuildDate's time of day and moves to the last day of its month. For a date in
     * February of a non-leap year: adding a month gives March, setting day 1 gives March 1, and
     * subtracting a day gives February 28.
     */
    private fun getLastDayCalendar(rebuildDate: Date): Calendar {
        val c=Calendar.getInstance()
        c.time=rebuildDate
        c.add(Calendar.MONTH,1)
        c.set(Calendar.DAY_OF_MONTH,1)
        c.add(Calendar.DAY_OF_MONTH,-1)
        return c
    }

    /**
     * The deprecated Date getters read the default time zone; year is an offset from 1900, but
     * both sides are read the same way, so the comparison holds.
     */
    private fun isCurrentMonth(rebuildDate: Date): Boolean {

        val now=Date()
        return rebuildDate.month==now.month && rebuildDate.year==now.year
    }

    /**
     * Starts at the current time with no range limit, for records whose photos carry no dates.
     */
    fun showOtherTimePicker(){
        //显示选择其他日期Picker ,选择了哪个 选择的就用哪个
        val listener= com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->
            ViewUtils.setText(TimeUtils.date2String(date,"yyyy-MM-dd"),choose_date)

        }
        val c=Calendar.getInstance()
        PickerDialogs.showTimePickerWithTypes(mContext, "选择其他时间", listener, c, booleanArrayOf(true,true,true,false,false,false))
    }









    /**
     * Server files become view items whose urlPath is the image URL built from the hash name, so
     * collectHashNames can later strip the host back off.
     */
    private fun buildMediaDatas(vos: List<FileVo>): ArrayList<FileSelectVo> {
        var items= ArrayList<FileSelectVo>()
        vos.forEach {
            items.add(FileSelectVo().apply {
                this.fileName=it.fileName
                this.fileType=it.fileType.toString()
                this.urlPath=AppUtils.buildImageUrl(it.hashName)
            })
        }
        return items
    }






    /**
     * After validation, publishFeed checks the text. A null result or an unmapped code goes ahead
     * with the publish, while the four mapped codes stop it with a toast naming the offending
     * field (title, description, tag or image description).
     */
    private fun initPublishButton() {
        ViewClickUtil.setOnDebouncedClickListener(btn_bottom,object :ViewClickUtil.SimpleClickAction{
            override fun onDebounceClick() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageEvent(),"发布按钮")
                if(mContext!=null){
                    KeyboardUtils.hideSoftInput(mContext)
                }
                if(!validateInput()){
                    return
                }
                KtPublishNSEditFragment.publishFeed(ViewUtils.getTextTrimmed(mInput)) {
                    if (it==null){
                               showToast("后台发布中...")
                               submitRecord()
                    }else{
                        val msg = when (it) {
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_TITLE -> "标题"
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_DESC -> "简介"
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_TAG -> "标签"
                            StatusCode.FEED_ILLEGAL_CONTENT_IN_DESCS -> "图片描述"
                            else -> null
                        }
                        if (TextUtils.isEmpty(msg)) {
                            showToast("后台发布中...")
                            submitRecord()
                        } else {
                            ToastUtil.safeToast("${msg}含有违规词")
                        }
                    }
                                }

            }

        })
    }

    /**
     * In add and reissue modes every selected image is uploaded again. In edit mode, items already
     * on the server contribute their names through collectHashNames and only newly picked local
     * files are uploaded.
     */
    private fun submitRecord() {
        syncPublishData()
        // An earlier publish that failed left its names here; only the recorded videos' names
        // carry over, the rest are collected or uploaded again below.
        hashNames.retainAll(videoHashNames)
        val body = LinkedHashMap<String, RequestBody>()
        if (ViewFormatUtils.isCollectionNotEmpty(publishData?.selectedPhotos)) {



            if(state!= 1){
                attachPhotoParts(body)
            }else{
                //编辑时，已上传的素材保留其hashName，只上传新选择的本地文件
                val fileVos=mSelectView.mediaDatas!!
                hashNames.addAll(collectHashNames(fileVos))

                // Without this the loaded server items would be compressed and uploaded as if they
                // were new files.
                publishData?.selectedPhotos?.removeAll(initialPhotos)
                attachPhotoParts(body)

            }


        }


        // No parts means nothing new to upload, only videos, or every compression returned null;
        // the record is then saved with the names already in hashNames.
        if (body.size > 0) {
            uploadPhotoParts(body)
        }
        else{
            saveRecord()
        }
    }

    /**
     * Only media served from the image host count as already uploaded. The name is the part after
     * the host: "<image host>/abc" gives "abc".
     */
    private fun collectHashNames(fileVos: List<FileSelectVo>): List<String> {
        var list=mutableListOf<String>()
        fileVos.forEach {
            if(it.urlPath!!.startsWith(AppUtils.getImageHost()+"/")){
                //去掉域名前缀，只要后面的hashName就可以了
                list.add(it.urlPath!!.substring(AppUtils.getImageHost().length+1))
            }
        }
        return list

    }

    private fun initModuleSelector() {
        ViewClickUtil.setOnDebouncedClickListener(txt_selected_module,object:ViewClickUtil.SimpleClickAction{
            override fun onDebounceClick() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageEvent(),"对应领域")
                if(areaPop==null) {
                    areaPop = SelectAreaPop(mContext, object : SelectAreaPop.OnAreaSelectedListener {
                        //返回选中的areas
                        override fun onAreaSelected(listAreas: ArrayList<String>?) {
                            // show selected areas ;
                            modules = listAreas
                            // A null or empty pick shows the placeholder text "选择领域" instead of a
                            // name list.
                            ViewUtils.setText(if (listAreas == null || listAreas.isEmpty()) "选择领域" else joinModuleNames(listAreas), txt_selected_module)
                        }

                    })

                    // Previously saved modules are pre-checked when the pop is first built in edit
                    // mode, or by fillRecord if the record loads later. Later picks come back
                    // through onAreaSelected.
                    if (state == 1) {
                        // A null or non-ArrayList list yields a fresh empty list, so nothing is
                        // pre-checked.
                        areaPop!!.selectedNames = modules as? java.util.ArrayList<String> ?: java.util.ArrayList()
                    }
                }
                // Data is set on every show, so modules that load after the first click appear on
                // the next one.
                areaPop!!.setData(growRealmModules ?: ArrayList())
                areaPop!!.showAtLocation(rootView,Gravity.BOTTOM,0,0)
            }

        })
    }



    //选择孩子的监听
    private fun initChildSelector() {

        ViewClickUtil.setOnDebouncedClickListener(mTxtChildSelectTips,object : ViewClickUtil.SimpleClickAction {
            override fun onDebounceClick() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageEvent(),"选择孩子")

                // A copy is passed so the picker cannot change this list; the result comes back as
                // a StudentListHolder event.
                val list=ArrayList<EvaluationStudentViewVo>(studentList)
                // classId!! throws only when the fragment was created without arguments.
                SelectChildActivity.start(mContext,list,null,classId!!,null,1)


            }

        })
    }

    private fun initPhotoButton() {

        ViewClickUtil.setOnDebouncedClickListener(photo_btn,object : ViewClickUtil.SimpleClickAction {
            override fun onDebounceClick() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageEvent(),"图片/视频")
                syncPublishData()
                KtAlbumSelectorActivity.launch(mContext, publishData,"extra_from_growrecord",null,null,false,null)
            }

        })
    }

    /**
     * The speech pop is built once; each recognised result is inserted at the text cursor.
     */
    private fun initVoiceInput() {

        ViewClickUtil.setOnDebouncedClickListener(voice_input,object : ViewClickUtil.SimpleClickAction {
            override fun onDebounceClick() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageEvent(),"语音输入")
                if (voicePop == null) {
                    voicePop=SpeechPopWindow(mContext, object:SpeechPopWindow.SpeechResultCallback{
                        override fun onResult2(content: String) {
                            insertTextAtCursor(content)
                        }
                    })
                }

                voicePop!!.showAtLocation(rootView,Gravity.BOTTOM,0,0)
            }

        })
    }

    /**
     * With "ab" and the cursor at 1, inserting "X" gives "aXb". A negative index, meaning no
     * cursor, or a cursor at the end appends the text.
     */
    fun insertTextAtCursor(text:String){


        val edit=mInput
        var index=edit.selectionStart
        val edittext= edit.editableText

        if (index < 0 || index >= edittext.toString().length)
            edittext.append(text)
        else
            edittext.insert(index, text)


    }

    /**
     * A LinkedHashSet keeps the first occurrence of each entry in order, so ["b","a","b"] becomes
     * ["b","a"]; the same list is changed and returned.
     */
    private fun removeDuplicates(list: ArrayList<String>): java.util.ArrayList<String> {
        val set = LinkedHashSet<String>(list.size)
        set.addAll(list)
        list.clear()
        list.addAll(set)
        return list
    }

    /**
     * Replaces selectedPhotos with the paths currently shown in mSelectView, which also undoes any
     * earlier removal of initialPhotos.
     */
    private fun syncPublishData() {
        if (publishData == null) {
            publishData = PublishDataDto()
        }
        val selectedPhotos = KtPublishActivityRecordFragment.factory.toPathList(mSelectView?.mediaDatas)
        publishData?.selectedPhotos = selectedPhotos

    }

    override fun getLayoutId(): Int = R.layout.fragment_add_record

    /**
     * Turns on the event bus for this fragment; the onEvent handlers below rely on it.
     */
    override fun isEventBusEnabled(): Boolean {
      return true
    }


    /**
     * An empty pick is ignored. The fragment then takes the holder's list object itself as
     * studentList, so later tag taps remove entries from that same list.
     */
    fun onEvent(studentListHolder: StudentListHolder) {
        if(ViewFormatUtils.isCollectionNotEmpty(studentListHolder.students)){
            studentList.clear()
            studentIds.clear()
            // Cleared before showStudentTags, which only appends tags.
            mFlexBox.removeAllViews()
            studentList= studentListHolder.students!!
            studentList.forEach {
                studentIds.add(it.studentId)

            }

            showStudentTags( studentListHolder.students!!)
        }


    }
    /**
     * Only album results tagged for growth records are handled. The media view is rebuilt from the
     * new paths and the date field is recomputed from their EXIF dates.
     */
    fun onEvent(holder: TitledPublishHolder) {
        if ("extra_from_growrecord" == holder.title&&holder.publishData!=null) {
            publishData = holder.publishData
            val selectedPics=publishData?.selectedPhotos
            mSelectView.setAllMediaDatas(KtPublishActivityRecordFragment.factory.toMediaItems(selectedPics))


            //重新设置拍照时间
            initDatePicker()


        }

    }
    /**
     * Uploads a recorded video at once and stores its returned name in hashNames and
     * videoHashNames, so submitRecord keeps it without uploading again.
     */
    fun onEvent(videoRec:VideoRecordedEvent){
        var body = LinkedHashMap<String, RequestBody>()
        var file=File(videoRec.videoPath)
        var requestBody=RequestBody.create(MediaType.parse("video/mp4"), file)
        // The key closes the name quote and adds a filename parameter, so when it is placed inside
        // a form-data name="..." header, the part also carries the file's name.
        var key="video\"; filename=\" "+file.name
        body[key]=requestBody

        showToast( "上传视频中")
        AlbumPublishHelper.uploadVideoObserved(body, videoRec.width, videoRec.height, BigDecimal(videoRec.duration / 1000), object : ErrorHandlingSubscriber<String>() {
          override fun onSuccess(data: String?) {
              data?.let {
                  hashNames.add(it)
                  videoHashNames.add(it)
                  hideLoading()
              }

          }

          override fun onError(e: Throwable?) {
              super.onError(e)
              hideLoading()
          }
      })

    }







    //增加照片RequestBody
    private fun attachPhotoParts( parts: MutableMap<String, RequestBody>) {
        // Each image path is compressed to 480x960 and added as a part keyed by its index plus its
        // URL-encoded file name. For index 2 and "a b.jpg" the key ends in filename=" 2a%20b.jpg.
        // The index keeps keys distinct in the map when two paths share a file name.
        if (ViewFormatUtils.isCollectionNotEmpty(publishData?.selectedPhotos)) {
            for (n in 0..(publishData?.selectedPhotos!!.size - 1)) {
                var path = publishData?.selectedPhotos!![n]


                // Any path containing ".mp4" is treated as a video and adds no part here.
                if (!path.contains(".mp4")) {

                    val uri= Uri.fromFile(File(path))
                    var file= File(path)


                    // If compression returns null, this path is skipped and the later ones are
                    // still attached.
                    val fileByte = AppUtils.compressImage(mContext, path, 480, 960)?:continue

                    val requestBody = RequestBody.create(MediaType.parse(fileByte.contentType), fileByte.fileBytes)
                    var key = "files\"; filename=\" "+n+ Uri.encode(uri.lastPathSegment)

                    parts[key] = requestBody
                }else{
                    //特殊处理 视频
                    if(!TextUtils.isEmpty(path)&&KtPublishNSEditActivity.indexOfVideo(publishData?.selectedPhotos!!)!=-1){
                        val fileByte = AppUtils.compressImage(mContext, publishData?.mVideoCoverPath, 480, 960)
                        if(fileByte==null){
                            ToastUtil.safeToast("视频封面不能为空")
                        }

                    }

                }


            }

        }


    }

    /**
     * The callback parameter hides the field of the same name, hence the qualified this. Returned
     * names are added, then saveRecord runs; a null result only hides the loading.
     */
    private fun uploadPhotoParts(parts: Map<String, RequestBody>) {

        AlbumPublishHelper.uploadImagesObserved( parts, object : ErrorHandlingSubscriber<List<String>>() {
            override fun onSuccess(hashNames: List<String>?) {
                if(hashNames!=null){
                    this@AddRecordFragment.hashNames.addAll(hashNames)
                    saveRecord()
                }else{
                    hideLoading()
                }

            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                hideLoading()
            }


        })




    }




    /**
     * Both buttons close the screen, and a detail page opens first only when an id was given and
     * the state is not 2. The negative button also stores the no-more-show flag with a synchronous
     * commit.
     */
    private fun showPublishSuccessDialog(long: Long?) {
        AlertDialog.Builder(mContext)
                .setTitle("发布成功")
                .setMessage("观察记录已保存成功！班级老师和园所管理员可随时查看，家长可以通过老师发送的月报告查看。")
                .setPositiveButton("知道了") { dialog, which ->
                    dialog?.dismiss()
                    if(long!=null&& state!= 2){
                        val url=String.format(ReactUrls.cornerDetailRecordUrl,long)
                        openWebPage(url)
                    }
                   mContext.finish()
                }
                .setNegativeButton("不再提示") { dialog, which ->
                    dialog?.dismiss()
                    var prefs = UserSession.getGlobalPreferences()
                    val editor = prefs.edit()
                    editor.putBoolean("growRecordPublishSuccessNoMoreShow", true)
                    editor.commit()
                    if(long!=null&& state!= 2){
                        val url=String.format(ReactUrls.cornerDetailRecordUrl,long)
                        openWebPage(url)
                    }
                   mContext.finish()
                }.show()
    }




    /**
     * Copies a loaded record into the views and fields. studentIds is appended to without
     * clearing. The final initDatePicker resets the date field, because readPhotoDates leaves out
     * the loaded media, so the record's own date is not put back.
     */
    private fun fillRecord(it: GrowRecordVo) {
        ViewUtils.setText(it.content,mInput)
        if(it.fileVos!=null&&!it.fileVos!!.isEmpty()){
            mSelectView.apply {
                this.setAllMediaDatas(buildMediaDatas(it.fileVos!!))
            }.also{
                // initialPhotos is taken from the view after it is filled, so its paths match what
                // toPathList returns later and the removeAll calls match them.
                initialPhotos = selectedMediaPaths()
            }
        }
        modules=it.modules
        // A pop built before the record loaded pre-checks the record's modules from now on.
        areaPop?.selectedNames = modules as? java.util.ArrayList<String> ?: java.util.ArrayList()
        classId=it.classId
        studentList=it.evaluationStudentVos
        studentList.forEach {
            studentIds.add(it.studentId)

        }
        showStudentTags(studentList)
        // The modules are copied into an ArrayList because joinModuleNames takes that type.
        ViewUtils.setText(if (it.modules.isNullOrEmpty()) "选择领域" else joinModuleNames(ArrayList(it.modules)),txt_selected_module)

        syncPublishData()

        initDatePicker()
        refreshParentReportIcon()
    }

    /**
     * ["a","b","c"] gives "a，b，c" with a full-width comma. An empty list leaves res null and !!
     * throws, so callers check for emptiness first.
     */
    private fun joinModuleNames(listAreas: ArrayList<String>): String {
        var index=0
       var res:String?=null
        listAreas.forEach {

          res= if(index==0){
                it
            }else{
               res+"，"+it
            }
            index++
        }
        return res!!
    }

    private fun openWebPage(url: String) {
        val webdata = KtWebEntity()
        webdata.url = url
        KtWebAct.LAUNCHER.launch(mContext, webdata)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * Arguments read by readArguments: classId, state, rebuildDate, recordId, reportId and
         * studentList.
         */
        fun newInstance(args:Bundle?=null):AddRecordFragment{
            val instance=AddRecordFragment()
            instance.arguments=args
            return instance
        }
    }
}
