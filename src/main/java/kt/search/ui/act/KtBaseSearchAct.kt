/*
 * Base for transition screens that must also accept a submitted search query.
 */
package kt.search.ui.act

abstract class KtBaseSearchAct : KtBaseTransitionAct() {

    abstract fun submitQuery(query: String)

}
