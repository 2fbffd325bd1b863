/*
 * Holds one mutable product identifier string in a serializable data class.
 */
package kt.bean

import java.io.Serializable

data class KtPreAddData(var groupBargainProductId: String) :Serializable
