/*
 * Keeps up to eight recent search queries as a JSON string array in private shared preferences,
 * newest first, and turns query arrays into tappable tags in a FlexboxLayout. refreshRecent first
 * fetches popular queries through QueryHelper, then on completion reads the stored recent queries
 * and hands both lists to the search activity.
 */
package h.h.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.GsonBuilder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import rx.Observable
import kt.api.helper.QueryHelper
import kt.search.ui.act.KtBaseSearchAct
import kt.search.ui.act.KtSearchActivity

class SearchHistory {
    companion object {
        fun refreshRecent(act: KtSearchActivity) {
             QueryHelper.findPopQuery(object : ErrorHandlingSubscriber<Array<String>>() {
                override fun onSuccess(data: Array<String>) {
                    act.showHotQueries(data)
                }

                override fun onCompleted() {
                    super.onCompleted()
                    // The emitted 1 is ignored; it only triggers the map step that reads
                    // preferences, and the transformer decides the threads for the read and the
                    // callback.
                    Observable.just(1).map {
                         getRecentQueries(act)
                    }.compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe({ queries -> act.showRecentQueries(queries) }, { error -> error.printStackTrace() })
                }
            })
        }

        /**
         * Returns an empty array when nothing is stored or the stored text is "[]"; otherwise the
         * parsed array, cut to its first eight entries, e.g. ten stored queries give the first
         * eight.
         */
        fun getRecentQueries(act: Activity): Array<String> {
            val pref = act.getSharedPreferences(preferenceFileName(), Context.MODE_PRIVATE)
            var json: String? = pref.getString(recentQueryKey(), "")
            if ("" != json) {
                if ("[]" == json) {
                    return emptyArray()
                }
                val gson = GsonBuilder().create()
                var queries = gson.fromJson(json, Array<String>::class.java)
                if (queries.size > 8) {
                    queries = queries.slice(0..7).toTypedArray()
                }
                return queries
            }
            return emptyArray()
        }

        /**
         * commit writes synchronously instead of apply, so the data is saved before this method
         * returns; the annotation silences the lint warning about that.
         */
        @SuppressLint("ApplySharedPref")
        fun saveRecentQuery(act: Activity, query: String) {
            val pref = act.getSharedPreferences(preferenceFileName(), Context.MODE_PRIVATE)
            val editor = pref.edit()
            val json = pref.getString(recentQueryKey(), "")
            val gson = GsonBuilder().create()
            if ("" == json) {
                val queries = arrayOf(query)
                editor.putString(recentQueryKey(), gson.toJson(queries))
                editor.commit()
            } else {
                // A stored "[]" also lands here and parses to an empty list, so the query simply
                // becomes its only entry.
                val array = gson.fromJson(json, Array<String>::class.java)
                val recentQueries = array.toMutableList()
                val existed = recentQueries.contains(query)
                // Keep at most 8 recent queries, newest first
                if (recentQueries.size > 8) {
                    val elements = recentQueries.slice(0..7)
                    recentQueries.clear()
                    recentQueries.addAll(elements)
                }
                // An existing query moves to the front, e.g. [a, b, c] saving b gives [b, a, c];
                // any exception from the move is caught and ignored.
                if (existed) {
                    try {
                        recentQueries.removeAt(recentQueries.indexOf(query))
                        recentQueries.add(0, query)
                    } catch (error: Exception) {
                    }
                } else {
                    // A new query goes in front, and a full list drops its last entry first, e.g.
                    // [q1..q8] saving x gives [x, q1..q7].
                    if (recentQueries.size < 8) {
                        recentQueries.add(0, query)
                    } else {
                        recentQueries.removeAt(7)
                        recentQueries.add(0, query)
                    }
                }
                editor.putString(recentQueryKey(), gson.toJson(recentQueries.toTypedArray()))
                editor.commit()
            }
        }

        /**
         * Both helpers supply the file and key shared by getRecentQueries and saveRecentQuery;
         * changing either makes queries stored under the old name unreadable.
         */
        private fun preferenceFileName(): String {
            return "userPreference"
        }

        private fun recentQueryKey(): String {
            return "recentQuery"
        }

        /**
         * Appends one tag per query without removing existing children, so callers wanting a fresh
         * set must clear the layout first.
         */
        fun showQueryTags(act: KtBaseSearchAct, flexboxLayout: FlexboxLayout, querys: Array<String>) {
            if (act.isFinishing) {
                return
            }
            val margin = ConvertUtils.dp2px(10.0f)
            // One LayoutParams instance with 10 dp bottom and right margins is shared by every
            // added tag.
            val layoutParams: FlexboxLayout.LayoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = margin
            layoutParams.rightMargin = margin
            for (`object` in querys) {
                val  textView : TextView = act.inflateView(R.layout.search_flex_item, null) as TextView
                textView.text = `object`
                textView.layoutParams = layoutParams
                flexboxLayout.addView(textView)
                ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        act.submitQuery(`object`)
                    }
                })
            }
        }
    }
}
