package kt.widget.pop.share

import android.content.Context

/**
 * 分享课程的pop
 */

class KtCourseSharePop(context: Context) : KtWebSharePop(context){

}
