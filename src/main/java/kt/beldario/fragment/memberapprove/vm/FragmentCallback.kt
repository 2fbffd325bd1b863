/*
 * Declares an empty interface that KgManagerVm takes as a constructor argument.
 */
package kt.beldario.fragment.memberapprove.vm

interface FragmentCallback{
}
