package kt.beldario.fragment.publish

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.flexbox.FlexboxLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.FileType
import com.velbemex.client.entity.PointType
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.event.PublishSuccessEvent
import com.velbemex.client.publish.FeedPublisher
import de.greenrobot.event.EventBus
import kt.api.helper.TagTreeHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.publish.KtPublishNSSyncKgActivity
import kt.widget.KtCustomTitleView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.LinkedHashMap

/**
 * The tag step of the post editor: the tag groups with their tags as chips; the user picks up to
 * MAX_TAGS of them. "Next" stores the picked tags in the post (originalTag, and endTag of a
 * kindergarten post), then a kindergarten-authed user goes on to the kindergarten sync step, any
 * other user's post is published at once.
 *
 * The companion holds the publishing itself, which the sync step uses as well.
 */
class KtPublishNSTagFragment2 : SimpleBaseFragment() {

    private var host: KtPublishNSEditFragment.Host? = null
    private val groups = ArrayList<TagTreeVo>()
    private val selectedTags = LinkedHashSet<String>()
    private var adapter: GroupAdapter? = null

    fun setEditCallback(callback: KtPublishNSEditFragment.Host?) {
        host = callback
    }

    override fun getLayoutId(): Int = R.layout.component_title_list_bottoms

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dto = host?.getPublishDto()
        // Tags chosen before (a draft, or a post being edited) start selected.
        AppUtils.parseCourseTags(dto?.originalTag).filter { it.isNotEmpty() }.forEach { selectedTags.add(it) }

        view.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setTitleStr("选择标签")
        val list = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        list?.layoutManager = LinearLayoutManager(mContext)
        adapter = GroupAdapter()
        list?.adapter = adapter

        val next = view.findViewById<TextView>(R.id.btn_bottom)
        next?.text = "下一步"
        next?.setOnClickListener { goNext() }

        addSubscription(TagTreeHelper.loadTagTree(object : ErrorHandlingSubscriber<ArrayList<TagTreeVo>>() {
            override fun onSuccess(data: ArrayList<TagTreeVo>?) {
                groups.clear()
                data?.let { groups.addAll(it) }
                adapter?.notifyDataSetChanged()
            }
        }))
    }

    private fun onTagClick(tag: TagTreeVo, view: View) {
        val name = tag.name ?: return
        if (selectedTags.remove(name)) {
            view.isSelected = false
        } else if (selectedTags.size >= MAX_TAGS) {
            ToastUtil.safeToast("最多选择${MAX_TAGS}个标签")
        } else {
            selectedTags.add(name)
            view.isSelected = true
        }
    }

    private fun goNext() {
        val dto = host?.getPublishDto() ?: return
        if (selectedTags.isEmpty()) {
            ToastUtil.safeToast("请选择标签")
            return
        }
        val tags = selectedTags.joinToString(",")
        dto.originalTag = tags
        dto.publishKgVo?.endTag = tags
        if (UserSession.isKindergartenAuthed()) {
            KtPublishNSSyncKgActivity.start(mContext, dto)
            return
        }
        val context = mContext.applicationContext
        ToastUtil.safeToast("后台发布中...")
        Thread(Runnable {
            publishLegacy(context, dto, { feedId ->
                EventBus.getDefault().post(PublishSuccessEvent(feedId))
                ToastUtil.success("发布成功！")
                submitPoint(PointType.FEEDPUBLISH)
            }, { ToastUtil.safeToast("发布失败，请稍后重试") })
        }).start()
    }

    private inner class GroupHolder(itemView: View, val name: TextView, val tags: FlexboxLayout) : RecyclerView.ViewHolder(itemView)

    private inner class GroupAdapter : RecyclerView.Adapter<GroupHolder>() {
        override fun getItemCount(): Int = groups.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
            val padding = ConvertUtils.dp2px(15f)
            val root = LinearLayout(parent.context)
            root.orientation = LinearLayout.VERTICAL
            root.setPadding(padding, padding, padding, 0)
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val name = TextView(parent.context)
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            name.setTextColor(Color.parseColor("#333333"))
            root.addView(name)
            val tags = FlexboxLayout(parent.context)
            tags.flexWrap = com.google.android.flexbox.FlexWrap.WRAP
            root.addView(tags, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return GroupHolder(root, name, tags)
        }

        override fun onBindViewHolder(holder: GroupHolder, position: Int) {
            val group = groups[position]
            holder.name.text = group.name ?: ""
            holder.tags.removeAllViews()
            fillTagContainers(holder.itemView.context, holder.tags, group.childrens ?: emptyList(), false) { tag, view, _ ->
                onTagClick(tag, view)
            }
            // Marks the chips of the tags picked already.
            for (i in 0 until holder.tags.childCount) {
                val chip = holder.tags.getChildAt(i)
                val text = chip.findViewById<TextView>(R.id.tag_name)?.text?.toString()
                chip.isSelected = text != null && selectedTags.contains(text)
            }
        }
    }

    companion object {
        private const val MAX_TAGS = 3

        fun newInstance(): KtPublishNSTagFragment2 {
            return KtPublishNSTagFragment2().apply { arguments = Bundle() }
        }

        /**
         * Adds one chip (item_tag_view) per tag to container, selected or not; a chip's click
         * hands the tag, the chip and the container to callback.
         */
        fun fillTagContainers(context: Context?, container: ViewGroup?, list: List<TagTreeVo>, selected: Boolean,
                              callback: (TagTreeVo, View, ViewGroup) -> Unit) {
            if (context == null || container == null) return
            val inflater = LayoutInflater.from(context)
            for (tag in list) {
                val chip = inflater.inflate(R.layout.item_tag_view, container, false)
                chip.findViewById<TextView>(R.id.tag_name)?.text = tag.name ?: ""
                chip.isSelected = selected
                chip.setOnClickListener { callback(tag, chip, container) }
                container.addView(chip)
            }
        }

        /** The files of a post: pictures (compressed) and videos, their sizes, types and the video cover. */
        private class Parts {
            val files = LinkedHashMap<String, RequestBody>()
            val covers = LinkedHashMap<String, RequestBody>()
            val widths = ArrayList<Int>()
            val heights = ArrayList<Int>()
            val types = ArrayList<FileType>()
        }

        private fun buildParts(dto: PublishDataDto): Parts {
            val parts = Parts()
            val paths = dto.selectedPhotos ?: arrayListOf()
            for ((index, path) in paths.withIndex()) {
                if (path.isEmpty()) continue
                if (!path.contains(".mp4")) {
                    val item = AppUtils.toUploadItem(path, 480, 960) ?: continue
                    parts.widths.add(item.width)
                    parts.heights.add(item.height)
                    val body = RequestBody.create(MediaType.parse(item.mimeType), item.imgBytes)
                    parts.files["files\"; filename=\" " + index + Uri.fromFile(File(path)).lastPathSegment] = body
                    parts.types.add(FileType.IMAGE)
                } else {
                    val file = File(path)
                    parts.files["files\"; filename=\" " + index + file.name] = RequestBody.create(MediaType.parse("video/mp4"), file)
                    parts.types.add(FileType.VIDEO)
                }
            }
            val coverPath = dto.mVideoCoverPath
            if (parts.types.contains(FileType.VIDEO) && !coverPath.isNullOrEmpty()) {
                val cover = AppUtils.toUploadItem(coverPath, 480, 960)
                if (cover != null) {
                    parts.widths.add(cover.width)
                    parts.heights.add(cover.height)
                    parts.covers["videoCovers\"; filename=\" " + coverPath] = RequestBody.create(MediaType.parse(cover.mimeType), cover.imgBytes)
                }
            }
            return parts
        }

        /**
         * Publishes a user's post into the chosen folder of his own (pin/v2/add). Runs the
         * compression on the calling thread, so call it off the main thread.
         */
        fun publishLegacy(context: Context?, publishData: PublishDataDto?, success: (Long) -> Unit, error: (Throwable) -> Unit) {
            val dto = publishData ?: return
            val parts = buildParts(dto)
            if (parts.files.isEmpty()) {
                error(IllegalStateException("nothing to publish"))
                return
            }
            FeedPublisher.publish(parts.files, parts.covers, dto.desc, dto.folderVo?.id, dto.title, dto.originalTag,
                    dto.coverIdx, parts.widths, parts.heights, dto.photoDescs ?: arrayListOf(), parts.types,
                    object : ErrorHandlingSubscriber<Int>() {
                        override fun onSuccess(id: Int?) {
                            success(id?.toLong() ?: 0L)
                        }

                        override fun onError(t: Throwable?) {
                            super.onError(t)
                            error(t ?: IllegalStateException())
                        }
                    })
        }

        /**
         * Publishes a post that is also synced to the user's kindergarten: as publishLegacy, plus
         * the kindergarten folder and the horizontal cover of the kindergarten post.
         */
        fun publish(context: Context?, publishData: PublishDataDto?, success: (Long) -> Unit, error: (Throwable) -> Unit) {
            val dto = publishData ?: return
            val kgVo = dto.publishKgVo
            if (kgVo == null) {
                publishLegacy(context, dto, success, error)
                return
            }
            val parts = buildParts(dto)
            if (parts.files.isEmpty()) {
                error(IllegalStateException("nothing to publish"))
                return
            }
            var hCover: MultipartBody.Part? = null
            var hWidth = 0
            var hHeight = 0
            val hCoverPath = kgVo.hCoverPath
            if (context != null && !hCoverPath.isNullOrEmpty()) {
                val item = AppUtils.compressImage(context, hCoverPath, 480, 960)
                if (item != null) {
                    hWidth = item.width
                    hHeight = item.height
                    val body = RequestBody.create(MediaType.parse(item.contentType), item.fileBytes)
                    hCover = MultipartBody.Part.createFormData("hCover", Uri.fromFile(File(hCoverPath)).lastPathSegment, body)
                }
            }
            FeedPublisher.publish(parts.files, parts.covers, dto.desc, dto.folderVo?.id, dto.title, kgVo.endTag ?: dto.originalTag,
                    dto.coverIdx, parts.widths, parts.heights, dto.photoDescs ?: arrayListOf(), parts.types,
                    true, kgVo.kgFolderVo?.id, hCover, hWidth, hHeight, object : ErrorHandlingSubscriber<Int>() {
                override fun onSuccess(id: Int?) {
                    success(id?.toLong() ?: 0L)
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    error(t ?: IllegalStateException())
                }
            })
        }
    }
}
