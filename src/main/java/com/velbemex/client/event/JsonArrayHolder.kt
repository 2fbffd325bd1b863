/*
 * Wraps a possibly-null fastjson JSONArray in a single object for passing.
 */
package com.velbemex.client.event

import com.alibaba.fastjson.JSONArray

class JsonArrayHolder(
       val jsonArray: JSONArray?
)
