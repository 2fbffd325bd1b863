/*
 * Gson deserializer that turns a JSON number holding epoch milliseconds into a Date, as used by
 * PublishRecordHandler2.
 */
package kt.beldario.fragment.mainfragments

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Date

/**
 * Date 类型 JSON 反序列化器
 */
class DateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): Date? {
        // A null element yields null; an object or array fails in asJsonPrimitive, and a
        // non-numeric string fails in asLong, so Gson sees an exception. A value of 1000 becomes
        // one second after the epoch.
        json?.let {
            val jsonPrimitive = it.asJsonPrimitive
            val timestamp = jsonPrimitive.asLong
            return Date(timestamp)
        }
        return null
    }
}
