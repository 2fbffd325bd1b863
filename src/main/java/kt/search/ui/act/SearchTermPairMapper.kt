package kt.search.ui.act

import k.n.n

class SearchTermPairMapper : n<String, Pair<String?, String>> {

    override fun call(string: String): Pair<String?, String> {
        // The first slot stays null; only the fallback "search for" entry fills it with a label.
        return Pair(null, string)
    }
}
