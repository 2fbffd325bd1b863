/*
 * Shows a paged list of image and video feed notices for the logged-in user on a home tab, and
 * offers a follow-more prompt or a login view when there is nothing to show. newInstance puts the
 * tab name and position into the arguments and attaches the HomeView to the instance. Loading
 * starts when the fragment is visible with an empty list, or when a refresh, home-tab or
 * follow-changed event arrives. loadData asks NoticeRequests for notices older than a date cursor,
 * keeps the cursor returned in nextFromDate and appends the results to mDataList. MyAdapter binds
 * each NoticeVo into thumbnails sized from the screen width, with title, counts, author, time and
 * folder, and wires avatar and folder clicks.
 */
package kt.beldario.fragment.mainfragments.homeFragments

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.tabs.HomeView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.FeedType
import com.velbemex.client.entity.FeedVo
import com.velbemex.client.entity.FileType
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.entity.NoticeListVo
import com.velbemex.client.entity.NoticeType
import com.velbemex.client.entity.NoticeVo
import com.velbemex.client.entity.PinVo
import com.velbemex.client.entity.URLVo
import com.velbemex.client.entity.UserBasicInfo
import com.velbemex.client.entity.UserLevel
import com.velbemex.client.event.FollowChangedEvent
import com.velbemex.client.event.HomeTabEvent
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.request.NoticeRequests
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.velbemex.client.ui.activity.UserActivity
import com.velbemex.client.ui.activity.UserRecommendActivity
import com.velbemex.client.ui.component.FlowImageLayoutNew
import com.velbemex.client.ui.component.UserLevelAvatar
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.beldario.activity.memberapprove.KtMemberApproveAct
import kt.beldario.fragment.memberapprove.KtMemberApproveInnerFragment
import java.util.Date

class KtAttentionChildFragment : KtChildBaseFragment<NoticeVo>() {

    companion object {
		/**
		 * The tab name and position go into the arguments under the base class keys, while the
		 * HomeView is set directly on the new instance.
		 */
		fun newInstance(currentTabPosition: Int, tabName: String, mHomeViewer: HomeView): KtChildBaseFragment<*> {
            val f = KtAttentionChildFragment()
            val bundle = Bundle()
            bundle.putString(KtChildBaseFragment.tabNameKey, tabName)
            bundle.putInt(KtChildBaseFragment.positionKey, currentTabPosition)
            f.arguments = bundle
            f.setHomeViewer(mHomeViewer)
			return f
        }
    }

	/**
	 * Paging cursor taken from the last successful response; it stays null until the first
	 * response and is reused by later load-more requests.
	 */
	private var nextFromDate: Date? = null
    /**
     * Starts true so that the refreshIfNeeded call in onActivityCreated can load even if
     * setUserVisibleHint has not been called yet.
     */
    private var userVisible = true

	override val itemDecoration: RecyclerView.ItemDecoration? get() = null
	override fun useSharedRecycledPool(): Boolean = false
	/**
	 * Must be true for the onEvent handlers below to receive bus events.
	 */
	override val isEventBusEnabled: Boolean get() = true

    /**
     * Both listeners are debounced; view is looked up through the nullable fragment view.
     */
    private fun bindClickListeners() {
		ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<Button>(R.id.btn_gologin), ::goLogin)
		ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<TextView>(R.id.click_follow_more), ::followMore)
    }

	/**
	 * The bounds check skips click positions that fall past mDataList, and only notices carrying a
	 * pin open anything.
	 */
	override fun createAdapter(): KtChildBaseFragment.ChildBaseAdapter<NoticeVo> {
		val adapter = MyAdapter(R.layout.item_news_publish, mDataList)
		adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
			if (position < mDataList.size) {
				val noticeVo = mDataList[position]
				if (noticeVo.pinVo != null) {
					KtMemberApproveInnerFragment.openPin(mContext, noticeVo.pinVo)
				}
			}
		})
		return adapter
	}

	override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(mContext)

    /**
     * Runs after a successful response: with no items the follow-more prompt replaces the list.
     */
    private fun updateFollowVisibility(hasItems: Boolean) {
        if (hasItems) {
            ViewUtils.hideView(followMoreLayout)
            ViewUtils.showView(recyclerView)
        } else {
            ViewUtils.showView(followMoreLayout)
            ViewUtils.hideView(recyclerView)
        }
    }

    /**
     * Here empty means logged out, so the empty background hides both the list and the prompt; the
     * false branch leaves followMoreLayout for updateFollowVisibility to set once data arrives.
     */
    private fun updateNoticeVisibility(empty: Boolean) {
        if (empty) {
            ViewUtils.showView(emptyBgView)
            ViewUtils.hideView(recyclerView)
            ViewUtils.hideView(followMoreLayout)
        } else {
            ViewUtils.hideView(emptyBgView)
            ViewUtils.showView(recyclerView)
        }
    }

    fun followMore() {
        UserRecommendActivity.start(mContext)
    }

    fun goLogin() {
		NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The recycler is set up only while no adapter exists, so a recreated view does not build
		// a second adapter.
		if (adapter == null) setUpRecyclerView()
        bindClickListeners()
    }

	/**
	 * This can run before the view exists; refreshIfNeeded checks isViewCreated, and
	 * onActivityCreated retries once it does.
	 */
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		userVisible = isVisibleToUser
		refreshIfNeeded()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		refreshIfNeeded()
	}

	/**
	 * Each of the three events reloads from scratch, clearing the list when the response arrives.
	 */
	fun onEvent(event: RefreshEvent) {
		loadData(true)
	}

	fun onEvent(event: HomeTabEvent) {
		loadData(true)
	}

	fun onEvent(event: FollowChangedEvent) {
		loadData(true)
	}

	fun refreshIfNeeded() {
		// Loads only when the tab is visible, the view exists and the list is empty, so returning
		// to a tab that already has data does not reload it.
		if (userVisible && isViewCreated && !ViewFormatUtils.isNotEmpty(mDataList)) {
			loadData(true)
		}
	}

	/**
	 * When logged out, only the empty view is shown and the viewer is told through onLoadError;
	 * when logged in, FEED notices limited to IMAGE and VIDEO are requested from the chosen date
	 * back to a fixed lower bound.
	 */
	override fun loadData(isClear: Boolean) {
		val loggedIn = UserSession.isLoggedIn()
		updateNoticeVisibility(!loggedIn)
		if (loggedIn) {
			// Once a response has supplied nextFromDate, that cursor is used for every later
			// request without isClear set. A request with isClear set, or one made while
			// nextFromDate is still null, uses resolveFromDate.
			val from = if (!isClear && nextFromDate != null) nextFromDate else resolveFromDate(isClear)
			// For example, a first load with isClear true has a null cursor, so
			// resolveFromDate(true) returns the current time and that is formatted here.
			val fromString = AppUtils.formatDateTime(from)
			val fileTypes = ArrayList<FeedType>()
			fileTypes.add(FeedType.IMAGE)
			fileTypes.add(FeedType.VIDEO)
			addSubscription(NoticeRequests.findMyNotices(NoticeType.FEED, fromString, "2015-01-01 00:00:00", fileTypes,
					object : ErrorHandlingSubscriber<NoticeListVo>() {
						// Marking the load-more as failed lets the adapter footer offer a retry;
						// the current items are kept.
						override fun onError(e: Throwable?) {
							super.onError(e)
							homeViewer?.onLoadError()
							adapter?.loadMoreFail()
						}

						override fun onSuccess(noticeListVo: NoticeListVo?) {
							homeViewer?.onLoadError()
							if (noticeListVo != null) {
								// The cursor is stored before the list is cleared, and clearing
								// happens only on a non-null response, so a failed refresh keeps
								// the old rows.
								nextFromDate = noticeListVo.nextFromDate
								if (isClear) mDataList.clear()
								// The response's items are appended; load-more ends when it reports no
								// more pages.
								val list = noticeListVo.noticeVos
								if (ViewFormatUtils.isNotEmpty(list)) {
									mDataList.addAll(list!!)
									// The same mDataList instance is handed back to the adapter
									// after the append.
									adapter?.setNewData(mDataList)
								}
								if (noticeListVo.isHasMore) {
									adapter?.loadMoreComplete()
								} else {
									adapter?.loadMoreEnd()
								}
								// Decided from the whole list, so a later page with no items does
								// not hide rows that are already loaded.
								updateFollowVisibility(mDataList.size > 0)
							}
						}
					}))
		} else {
			homeViewer?.onLoadError()
		}
	}

	/**
	 * Paging falls back to the createDate of the last loaded notice when no cursor is known; with
	 * isClear set, an empty list or a null createDate the result is the current time.
	 */
	fun resolveFromDate(isClear: Boolean): Date {
		var date: Date? = null
		if (ViewFormatUtils.isNotEmpty(mDataList) && !isClear) {
			val noticeVo = mDataList[mDataList.size - 1]
			date = noticeVo.createDate
		}
		return date ?: Date()
	}

	/**
	 * The widths and heights arrays are shared by all rows: layoutImageSizes rewrites them for
	 * each row just before that row's setImages callback reads them.
	 */
	class MyAdapter(layoutResId: Int, data: List<NoticeVo>) : KtChildBaseFragment.ChildBaseAdapter<NoticeVo>(layoutResId, data) {
		/**
		 * Spacing is in dp; it goes straight to the flow layout and is converted to pixels only in
		 * init, and maxImages caps the thumbnails per row.
		 */
		private var spacing: Int = 6
		private var maxImages = 6

		private var large_image_width: Int = 0
		private var small_image_width: Int = 0
		/**
		 * Nine slots, though layoutImageSizes writes at most the first six.
		 */
		private val widths = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
		private val heights = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)

		private var total_images_width = 0


		init {
			// Example: a 1080 px screen at density 3 gives 1080 − 72 = 1008; two 18 px gaps leave
			// (1008 − 36) / 3 = 324 px for a small square and 648 px for a large one.
			total_images_width = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(24f)
			val singleWithoutPadding = (total_images_width - ConvertUtils.dp2px(spacing.toFloat()) * 2) / 3
			small_image_width = singleWithoutPadding
			large_image_width = singleWithoutPadding * 2
		}

		/**
		 * One image gets a large square, and two to six images each get a small square; any other
		 * count, such as 0, leaves the arrays unchanged.
		 */
		private fun layoutImageSizes(svCount: Int) {
			if (svCount == 1) {
				widths[0] = large_image_width
				heights[0] = widths[0]
			} else if (svCount == 2) {
				widths[1] = small_image_width
				heights[1] = widths[1]
				widths[0] = widths[1]
				heights[0] = widths[0]
			} else if (svCount == 3) {
				widths[2] = small_image_width
				heights[2] = widths[2]
				widths[1] = widths[2]
				heights[1] = widths[1]
				widths[0] = widths[1]
				heights[0] = widths[0]
			} else if (svCount == 4) {
				widths[3] = small_image_width
				heights[3] = widths[3]
				widths[2] = widths[3]
				heights[2] = widths[2]
				widths[1] = widths[2]
				heights[1] = widths[1]
				widths[0] = widths[1]
				heights[0] = widths[0]
			} else if (svCount == 5) {
				widths[4] = small_image_width
				heights[4] = widths[4]
				widths[3] = widths[4]
				heights[3] = widths[3]
				widths[2] = widths[3]
				heights[2] = widths[2]
				widths[1] = widths[2]
				heights[1] = widths[1]
				widths[0] = widths[1]
				heights[0] = widths[0]
			} else if (svCount == 6) {
				widths[5] = small_image_width
				heights[5] = widths[5]
				widths[4] = widths[5]
				heights[4] = widths[4]
				widths[3] = widths[4]
				heights[3] = widths[3]
				widths[2] = widths[3]
				heights[2] = widths[2]
				widths[1] = widths[2]
				heights[1] = widths[1]
				widths[0] = widths[1]
				heights[0] = widths[0]
			}
		}

		override fun convertItem(holder: BaseViewHolder, item: NoticeVo, position: Int) {
			// The notice is read from mData by position; both click handlers are registered before
			// the null-pin return below, so they are set on every row.
			val noticeVo = mData.get(position)
			val pinVo: PinVo?
			val urlVo: URLVo?
			val feedVo: FeedVo?
			var folderVo: FolderVo

			// 点击头像跳转到对应页面
		ViewClickUtil.setOnDebouncedInvoke(holder.getView(R.id.item_news_publish_avatar), {
			// it is the noticeVo passed as the payload: authed user types open the member page
			// with the pin's authorId (0 when absent), and other users open the feed author's page
			// when a feed exists.
			if (UserSession.isAuthedUserType(it.pinVo?.userVo?.userType)) {
				KtMemberApproveAct.start(mContext, item.pinVo?.authorId ?: 0L)
				} else if (item.pinVo != null && item.pinVo.feedVo != null) {
					UserActivity.start(mContext, item.pinVo.feedVo.authorId)
				}
		}, noticeVo)

		// 点击文件夹名称跳转到文件夹详情
		ViewClickUtil.setOnDebouncedInvoke(holder.getView(R.id.item_news_publish_pin_folder_name), {
			if (item.pinVo != null && item.pinVo.folderVo != null) {
				FolderDetailActivity.start(mContext, item.pinVo.folderVo)
				}
		}, noticeVo)

			pinVo = noticeVo.pinVo

			// A notice without a pin stops binding here, so the fields below are not set for that
			// row.
			if (pinVo == null) return
			feedVo = pinVo.feedVo
			urlVo = pinVo.urlVo
			val date = pinVo.createDate
			folderVo = pinVo.folderVo
			val date_example = AppUtils.formatRelativeTime(date)


			var flowLayout = holder.getView<FlowImageLayoutNew>(R.id.item_news_publish_pin_images_layout)
			flowLayout.setHorizontalSpacing(spacing)
			flowLayout.setVerticalSpacing(spacing)
			flowLayout.setAvailableWidth(total_images_width, total_images_width)
			var count = 0
			var viewNums = holder.getView<TextView>(R.id.item_news_publish_pin_images_count)
			var userVo: UserBasicInfo? = null
			var like_count = "0"
			// A URL pin shows at most one image, its cover, so count is 1 or 0.
			if ("URL" == item.pinVo.entityType && urlVo != null) {
				//动态
				userVo = urlVo.author
				//单张图片
				count = if (!StringUtils.isEmpty(urlVo.getvCoverImg())) 1 else 0
				layoutImageSizes(count)
				flowLayout.setImages(count, FlowImageLayoutNew.OnImageLayoutFinishListener { images, others ->
					for (i in images.indices) {
						// Only slots below count get sizes and images, because only those entries
						// were written by layoutImageSizes for this row.
						if (i < count) {
							val ff = FrameLayout.LayoutParams(widths[i], heights[i])
							ff.gravity = Gravity.CENTER
							images[i].setLayoutParams(ff)
							ImageLoader.loadRoundedWithRadius(mContext, urlVo.getvCoverImg(), images[i], widths[i], heights[i],12)
							others[i].setVisibility(View.GONE)
						}
					}
				})

				//动态文字
				var contentTv = holder.getView<TextView>(R.id.item_news_publish_pin_title)
				if (urlVo.title != null && urlVo.title != "") {
					contentTv.setVisibility(View.VISIBLE)
					val len = urlVo.title.length
					var st = 0
					var en = len - 1
					var chE = false
					// Strips characters at or below a space from both ends: "  hi \n" stops at st
					// = 2 and en = 3, giving "hi"; an all-blank title leaves st = len and shows an
					// empty, visible text.
					while (st <= en) {
						val index = if (chE == false) st else en
						val ch = urlVo.title[index]
						val isEmptyCharacter = ch <= ' '
						if (chE == false) {
							if (!isEmptyCharacter) {
								chE = true
							} else {
								st++
							}
						} else {
							if (!isEmptyCharacter) {
								break
							}
							en--
						}
					}

					contentTv.setText(urlVo.title.subSequence(st, en + 1).toString())
				} else {
					contentTv.setVisibility(View.GONE)
				}
				// A null like count is shown as "0".
				like_count = if (urlVo.likeCount == null) "0" else urlVo.likeCount.toString()
				holder.setText(R.id.item_news_publish_pin_like_count, like_count)

			} else if ("FEED" == item.pinVo.entityType && feedVo != null) {
				//照片
				userVo = feedVo.author
				// count keeps the full file count for the overflow badge, while imgCount is capped
				// at maxImages for the grid.
				count = feedVo.fileNames.size
				var imgCount = if (feedVo.fileNames.size <= maxImages) feedVo.fileNames.size else maxImages

				//多张图片
				layoutImageSizes(imgCount)
				flowLayout.setImages(if (feedVo.fileNames.size <= maxImages) feedVo.fileNames.size else maxImages, FlowImageLayoutNew.OnImageLayoutFinishListener { images, others ->
					for (i in images.indices) {
						if (i < count) {
							val ff = FrameLayout.LayoutParams(widths[i], heights[i])
							ff.gravity = Gravity.CENTER
							images[i].setLayoutParams(ff)
							// Each slot uses the fileTypes entry at the same index: images load
							// the file itself and videos load the matching videoCovers entry.
							if (feedVo.fileTypes.get(i) == FileType.IMAGE) {
								ImageLoader.loadRoundedWithRadius(mContext, feedVo.fileNames.get(i), images[i], widths[i], heights[i],12)
								others[i].setVisibility(View.GONE)
							} else if(feedVo.fileTypes.get(i) == FileType.VIDEO) {
								ImageLoader.loadRoundedWithRadius(mContext, feedVo.videoCovers.get(i), images[i], widths[i], heights[i],12)
								others[i].setVisibility(View.GONE)
							}
						}
					}
				})

				//动态文字
				var contentTv = holder.getView<TextView>(R.id.item_news_publish_pin_title)
				if (feedVo.title != null && feedVo.title != "") {
					contentTv.setVisibility(View.VISIBLE)
					val len = feedVo.title.length
					var st = 0
					var en = len - 1
					var chE = false
					while (st <= en) {
						val index = if (chE == false) st else en
						val ch = feedVo.title[index]
						val isEmptyCharacter = ch <= ' '
						if (chE == false) {
							if (!isEmptyCharacter) {
								chE = true
							} else {
								st++
							}
						} else {
							if (!isEmptyCharacter) {
								break
							}
							en--
						}
					}

					contentTv.setText(feedVo.title.subSequence(st, en + 1).toString())
				} else {
					contentTv.setVisibility(View.GONE)
				}
				like_count = if (feedVo.likeCount == null) "0" else feedVo.likeCount.toString()
				holder.setText(R.id.item_news_publish_pin_like_count, like_count)
			}

			//设置昵称
			holder.setText(R.id.item_news_publish_pin_author_name, userVo?.userName)

			//日期
			holder.setText(R.id.item_news_publish_pin_create_time, date_example)

			val writeAvatar = holder.getView<UserLevelAvatar>(R.id.item_news_publish_avatar)

			// The avatar is 40 dp; with no author the level falls back to UserLevel.NONE and the
			// other fields pass as null.
			writeAvatar.setAvatarWithLevel(ConvertUtils.dp2px(40f), userVo?.avatar, if (userVo == null) UserLevel.NONE else userVo.level, userVo?.currentTalent, userVo?.userType)

			//如果图片多于最大显示数量，则带个角标显示剩余数量
			if (count > maxImages) {
				viewNums.setVisibility(View.VISIBLE)
				val ff = viewNums.getLayoutParams() as FrameLayout.LayoutParams
				ff.width = small_image_width
				ff.height = small_image_width
				viewNums.setLayoutParams(ff)
				viewNums.setText("+" + (count - maxImages))
			} else {
				viewNums.setVisibility(View.GONE)
			}

			// name
			var name = folderVo.name
			val len = name.length
			var st = 0
			var en = len - 1
			var chE = false
			while (st <= en) {
				val index = if (chE == false) st else en
				val ch = name[index]
				val isEmptyCharacter = ch <= ' '
				if (chE == false) {
					if (!isEmptyCharacter) {
						chE = true
					} else {
						st++
					}
				} else {
					if (!isEmptyCharacter) {
						break
					}
					en--
				}
			}
			name = name.subSequence(st, en + 1).toString()
			holder.setText(R.id.item_news_publish_pin_folder_name, name)

			var comment_count = "0"
			// A null comment count is shown as "0".
			if (pinVo.commentCount != null) {
				comment_count = pinVo.commentCount.toString()
			}
			holder.setText(R.id.item_news_publish_pin_comment_count, comment_count)


		}
	}
}
