package com.velbemex.client.widget.pop.base

open class PopDismissHandler{

    // Subclasses are expected to override this; the base implementation throws.
    open fun onDismiss(){
        // A handler that doesn't override onDismiss throws when it is called.
        throw NullPointerException();
    }

}
