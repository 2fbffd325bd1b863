package com.velbemex.client;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * The app's DeepLinkDispatch module: the processor gathers every @DeepLink route of the app into
 * the AppDeepLinkModuleLoader that it generates beside this class.
 */
@DeepLinkModule
public class AppDeepLinkModule {
}
