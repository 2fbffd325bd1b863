/*
 * Holds a color, title, earned score and limit count, all kept as strings.
 */
package kt.bean

import java.io.Serializable

data class KtEarnScoreViewVo(var color: String, var title: String, var earnScore: String, var limitCount: String): Serializable
