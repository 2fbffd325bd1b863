package kt.search.ui.act

import k.e_2
import k.n.n

/**
 * Each suggestion goes through SearchTermPairMapper, so every pair has a null first element.
 */
class AutoCompleteListMapper : n<List<String>, e_2<List<Pair<String?, String>>>> {

    override fun call(strings: List<String>): e_2<List<Pair<String?, String>>> {
        return e_2.a(strings).d(SearchTermPairMapper()).f()
    }
}
