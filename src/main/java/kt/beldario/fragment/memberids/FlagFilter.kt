package kt.beldario.fragment.memberids

import rx.functions.Func1

/**
 * Lets every item through only while [flag] is set.
 */
class FlagFilter(val flag:Boolean):Func1<Int?, Boolean>{

    /**
     * Ignores the item, so false drops every item and true passes all.
     */
    override fun call(t: Int?): Boolean {
        return flag
    }
}
