/*
 * Four notice kinds; declaration order sets each constant's ordinal value.
 */
package kt.bean

enum class MiniprogNoticeType {
  CONFIRM,
  CONFIRM_WITH_INFO,
  SIGN_UP,
  VOTE,
}
