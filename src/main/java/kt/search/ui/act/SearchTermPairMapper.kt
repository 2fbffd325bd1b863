/*
 * Wraps one suggestion string as a pair whose first element is null.
 */
package kt.search.ui.act

import rx.functions.Func1

class SearchTermPairMapper : Func1<String, Pair<String?, String>> {

    override fun call(string: String): Pair<String?, String> {
        return Pair(null, string)
    }
}
