// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this app calls.
package com.kingja.loadsir.callback;

/** The "content" state: LoadService.showCallback(SuccessCallback.class) shows the target itself. */
public final class SuccessCallback extends Callback {
}
