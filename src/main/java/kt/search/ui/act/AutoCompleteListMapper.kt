/*
 * Turns one list of autocomplete strings into an observable that emits a single list of pairs,
 * each with a null first element.
 */
package kt.search.ui.act

import rx.Observable
import rx.functions.Func1

class AutoCompleteListMapper : Func1<List<String>, Observable<List<Pair<String?, String>>>> {

    override fun call(strings: List<String>): Observable<List<Pair<String?, String>>> {
        return Observable.from(strings).map(SearchTermPairMapper()).toList()
    }
}
