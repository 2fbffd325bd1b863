package com.evtaza.jdkit_library.util

/** The same checks and look-ups as [KitUtil], under the name some screens use. */
typealias KitUtils = KitUtil
