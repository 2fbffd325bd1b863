package com.velbemex.client;

/**
 * The ids of the bindable variables of the app's binding layouts, as setVariable takes them.
 */
public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int viewModel = 2;
}
