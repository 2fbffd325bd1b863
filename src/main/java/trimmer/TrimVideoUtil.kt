package trimmer

import java.util.Locale

/**
 * Time text for the trimming commands: 3725 seconds give "01:02:05".
 */
object TrimVideoUtil {
    fun convertSecToTime(seconds: Long): String {
        val total = if (seconds < 0) 0 else seconds
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }
}
