/*
 * Declares one check whose answer may be true, false or null.
 */
package kt.beldario.activity.memberinfo

interface AuthCheckable {
    fun checkAuthed():Boolean?
}
