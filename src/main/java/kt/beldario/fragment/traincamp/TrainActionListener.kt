/*
 * Callback contract from train page fragments to their host: reload requests and bottom-button
 * clicks by position.
 */
package kt.beldario.fragment.traincamp

interface TrainActionListener {
    fun reload()
    fun onButtonClick(position: Int)
}
