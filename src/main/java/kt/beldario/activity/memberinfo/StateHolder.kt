/*
 * Exposes one shared, read-write state object of type T.
 */
package kt.beldario.activity.memberinfo

interface StateHolder<T> {
    var state: T
}
