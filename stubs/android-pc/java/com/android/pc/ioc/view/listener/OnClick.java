// Stand-in for the com.android.pc IoC library (no registry serves it): only what this app calls.
package com.android.pc.ioc.view.listener;

/** Marks a click binding in {@link com.android.pc.ioc.inject.InjectBinder}. */
public interface OnClick {
}
