// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this app calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One state page (loading, empty, error...) that a LoadService can show in place of its target.
 * A subclass gives the page as a layout (onCreateView) or builds it in code (onBuildView).
 */
public abstract class Callback {

    /** Told when the user taps a state page whose callback lets the tap reload. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** Layout of the page; 0 when onBuildView builds it. */
    protected int onCreateView() {
        return 0;
    }

    /** The page built in code; null to inflate onCreateView() instead. */
    protected View onBuildView(Context context) {
        return null;
    }

    /** True keeps a tap on the page from reaching the OnReloadListener (e.g. a loading page). */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called once, after the page view of one LoadService is made. */
    protected void onViewCreate(Context context, View view) {
    }

    /** Called each time the page is shown. */
    protected void onAttach(Context context, View view) {
    }

    /** Called each time the page is hidden again. */
    protected void onDetach() {
    }

    // The hooks above are protected, as subclasses declare them; LoadService (another package)
    // reaches them through these.

    public final View createView(Context context, ViewGroup parent) {
        View view = onBuildView(context);
        if (view == null) {
            int layout = onCreateView();
            view = layout != 0 ? LayoutInflater.from(context).inflate(layout, parent, false) : new FrameLayout(context);
        }
        onViewCreate(context, view);
        return view;
    }

    public final boolean consumesTap(Context context, View view) {
        return onReloadEvent(context, view);
    }

    public final void shown(Context context, View view) {
        onAttach(context, view);
    }

    public final void hidden() {
        onDetach();
    }
}
