/*
 * Loads the cumulative sign-in exchange page and pushes its values into observable fields for data
 * binding, while driving the fragment's exchange button directly through its binding.
 * loadCumulateInfo is the single entry point: its success callback derives an unlock count, then
 * uses that count to set the five split icons, the tip text, the button style, the button's click
 * action and an unlock popup gated by a stored preference. The button and popup steps read
 * fragment.binding when the response arrives, so they act on whatever binding the fragment holds
 * at that moment.
 */
package kt.beldario.activity.signin.presenter

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.RefreshEvent2
import com.velbemex.client.ui.activity.MainActivity
import de.greenrobot.event.EventBus
import kt.api.helper.WealHelper
import kt.bean.weal.WelfareSignInExchangePageViewVo
import kt.beldario.activity.signin.KtWealSignCumulateFragment
import kt.widget.pop.signin.KtWealSignUnlockPop

class WealSignCumulateViewModel(val fragment: KtWealSignCumulateFragment) : BaseObservable() {

    /**
     * Bound to the view; signInDays is built by string interpolation, so a null response produces
     * the text "null".
     */
    val signInDays = ObservableField<String>()
    val peopleText = ObservableField<String>()
    /**
     * Each holds a drawable resource id for one of the five split icons, chosen as locked or
     * unlocked by setSplitIcons.
     */
    val unlockSplit1 = ObservableField<Int>()
    val unlockSplit2 = ObservableField<Int>()
    val unlockSplit3 = ObservableField<Int>()
    val unlockSplit4 = ObservableField<Int>()
    val unlockSplit5 = ObservableField<Int>()
    val tipText = ObservableField<String>()

    /**
     * Only the success callback updates state; calling this again re-registers the click listener
     * with the newly loaded count.
     */
    fun loadCumulateInfo() {
        WealHelper.loadExchangePage(object : ErrorHandlingSubscriber<WelfareSignInExchangePageViewVo>() {
            override fun onSuccess(vo: WelfareSignInExchangePageViewVo?) {
                signInDays.set("${vo?.signInDays}")
                peopleText.set("有${vo?.totalSignInPeople}人和你一起在坚持")

                // A missing response or count is treated as zero unlocked cards, which leaves
                // every split locked and skips the popup.
                val unlockCount: Int = vo?.unlockCardCount ?: 0
                // A split is locked when its index exceeds the count; with unlockCount 3, splits 1
                // to 3 get the unlock drawable and 4 and 5 the lock drawable.
                setSplitIcons { unlockCount < it }

                // Five cards is the threshold for exchange, used again for the button style and
                // the click action.
                if (unlockCount < 5) {
                    tipText.set("累计签到30天可解锁一张领域卡片\n集齐五张即可兑换个人会员哦~ 年底前有效")
                } else {
                    tipText.set("恭喜您已完成，点击合成兑换个人会员吧~\n兑换完成可开启新一年累计")
                }
                updateExchangeButton(unlockCount < 5)

                // The listener captures this response's unlockCount, so a tap below five does
                // nothing and the exchange request is sent only at five or more; the debounced
                // wrapper limits rapid repeated taps.
                ViewClickUtil.setOnDebouncedClickListener(fragment.binding?.textOne, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        if (unlockCount >= 5) {
                            // The current count is sent along with the exchange request.
                            WealHelper.exchange(unlockCount, object : ErrorHandlingSubscriber<Boolean>() {
                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                }

                                override fun onSuccess(result: Boolean?) {
                                    // Only an explicit true result shows the dialog; false or null
                                    // leaves the screen unchanged.
                                    if (result == true) {
                                        AlertDialog.Builder(fragment.activity).setTitle("提示").setMessage("您已成为尊贵的个人会员，去使用特权吧~")
                                                .setPositiveButton("确定") { dialog, which ->
                                                    dialog.dismiss()
                                                    // Dismissing posts RefreshEvent2(1) before opening
                                                    // MainActivity and finishing the current activity.
                                                    EventBus.getDefault().post(RefreshEvent2(1))
                                                    fragment.activity?.startActivity(Intent(fragment.activity, MainActivity::class.java))
                                                    fragment.activity?.finish()
                                                }.show()
                                    }
                                }
                            })
                        }
                    }
                })

                // With zero cards there is no card to announce, so no popup is considered.
                if (unlockCount > 0) {
                    var text = ""
                    // Maps the count to a label; any count above five shares the fifth label.
                    when {
                        unlockCount == 1 -> text = "健康"
                        unlockCount == 2 -> text = "语言"
                        unlockCount == 3 -> text = "社会"
                        unlockCount == 4 -> text = "科学"
                        unlockCount >= 5 -> text = "艺术"
                    }
                    var drawableRes = 0
                    // Drawable ids cover only exact counts 1 to 5, so a count of 6 keeps
                    // drawableRes at 0 and the check below skips the popup even though a label was
                    // chosen.
                    when (unlockCount) {
                        1 -> drawableRes = R.drawable.ic_weal_cumulate_unlock_split1
                        2 -> drawableRes = R.drawable.ic_weal_cumulate_unlock_split2
                        3 -> drawableRes = R.drawable.ic_weal_cumulate_unlock_split3
                        4 -> drawableRes = R.drawable.ic_weal_cumulate_unlock_split4
                        5 -> drawableRes = R.drawable.ic_weal_cumulate_unlock_split5
                    }
                    val host = fragment.activity
                    val root = fragment.binding?.root
                    // Besides a label and a drawable, the popup also needs
                    // AppPreferences.isWealsignCumulateEnabled to return true for this count.
                    if (!StringUtils.isEmpty(text) && drawableRes != 0 && host != null && root != null && AppPreferences.isWealsignCumulateEnabled(unlockCount)) {
                        // The popup is shown only while the fragment is still attached with its
                        // binding set.
                        val pop = KtWealSignUnlockPop(host)
                        pop.setUnlockInfo(text, drawableRes)
                        pop.showAtLocation(root, Gravity.CENTER, 0, 0)
                        // The shown count is stored once the popup is displayed.
                        AppPreferences.saveWealsignCumulate(unlockCount)
                    }
                }

            }
        })
    }

    /**
     * Evaluates the predicate for each split index from 1 to 5 and sets that index's field to its
     * lock or unlock drawable.
     */
    private fun setSplitIcons(isLocked: (Int) -> Boolean) {
        unlockSplit1.set(if (isLocked(1)) R.drawable.ic_weal_cumulate_lock_split1 else R.drawable.ic_weal_cumulate_unlock_split1)
        unlockSplit2.set(if (isLocked(2)) R.drawable.ic_weal_cumulate_lock_split2 else R.drawable.ic_weal_cumulate_unlock_split2)
        unlockSplit3.set(if (isLocked(3)) R.drawable.ic_weal_cumulate_lock_split3 else R.drawable.ic_weal_cumulate_unlock_split3)
        unlockSplit4.set(if (isLocked(4)) R.drawable.ic_weal_cumulate_lock_split4 else R.drawable.ic_weal_cumulate_unlock_split4)
        unlockSplit5.set(if (isLocked(5)) R.drawable.ic_weal_cumulate_lock_split5 else R.drawable.ic_weal_cumulate_unlock_split5)
    }

    /**
     * A locked value of true means fewer than five cards and gives the waiting label with a gray
     * background and text; false gives the gold gradient with dark gold text. Only appearance
     * changes here, since whether a tap exchanges is decided by the listener in loadCumulateInfo.
     */
    fun updateExchangeButton(locked: Boolean) {
        if (!locked) {
            ViewUtils.setText("立即合成", fragment.binding?.textOne)
            ViewUtils.setBackgroundResource(fragment.binding?.textOne, R.drawable.bg_rect_gradient_gold_round)
            ViewUtils.setTextColor(fragment.binding?.textOne, Color.parseColor("#7C5200"))
        } else {
            ViewUtils.setText("等待合成", fragment.binding?.textOne)
            ViewUtils.setBackgroundResource(fragment.binding?.textOne, R.drawable.rect_gray_corner_20dp_f8)
            ViewUtils.setTextColor(fragment.binding?.textOne, Color.parseColor("#999999"))
        }
    }

}
