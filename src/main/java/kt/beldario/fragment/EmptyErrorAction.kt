package kt.beldario.fragment

// Ignores errors from the content text change stream.
object EmptyErrorAction : rx.functions.Action1<Throwable> {
    /**
     * The body stays empty, so the error reaches no log or caller.
     */
    override fun call(t: Throwable) {

    }

}
