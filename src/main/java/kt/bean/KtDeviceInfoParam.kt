/*
 * Bundles idfa, device token, platform and jpush token as four mutable non-null strings.
 */
package kt.bean

data class KtDeviceInfoParam(var idfa: String, var deviceToken: String, var platform: String, var jpushToken: String)
