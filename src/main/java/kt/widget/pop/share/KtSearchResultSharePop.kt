/*
 * Search-result share pop that adds nothing to KtWebSharePop and keeps all of its behavior.
 */
package kt.widget.pop.share

import android.content.Context

class KtSearchResultSharePop(context: Context) : KtWebSharePop(context)
