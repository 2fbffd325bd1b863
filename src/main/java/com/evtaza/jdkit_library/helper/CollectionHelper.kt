package com.evtaza.jdkit_library.helper

import com.evtaza.jdkit_library.util.KitUtil

/** The same checks as [KitUtil], under the name some screens use. */
typealias CollectionHelper = KitUtil
