// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this app calls.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A target view moved into a container (the load layout), which shows either the target
 * (SuccessCallback) or the page of one callback. A tap on a page runs the OnReloadListener unless
 * the callback's onReloadEvent consumes it.
 */
public class LoadService {

    private final Context context;
    private final View target;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();
    private Class<? extends Callback> current = SuccessCallback.class;

    LoadService(View target, List<Callback> callbackList, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener onReloadListener) {
        this.context = target.getContext();
        this.target = target;
        this.onReloadListener = onReloadListener;
        for (Callback callback : callbackList) {
            // Every LoadService in this stub keeps the same Callback objects the LoadSir was built
            // with, so all services share one instance per callback class; the real LoadSir gives
            // each service its own copy of each callback.
            callbacks.put(callback.getClass(), callback);
        }
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            // The container takes the target's place and layout params in its parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(final Class<? extends Callback> callbackClass) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCallback(callbackClass);
                }
            });
            return;
        }
        if (callbackClass != SuccessCallback.class && !callbacks.containsKey(callbackClass)) {
            throw new IllegalArgumentException(callbackClass.getName() + " was not added to LoadSir");
        }
        if (current != SuccessCallback.class) {
            pages.get(current).setVisibility(View.GONE);
            callbacks.get(current).hidden();
        }
        current = callbackClass;
        if (callbackClass == SuccessCallback.class) {
            target.setVisibility(View.VISIBLE);
            return;
        }
        target.setVisibility(View.INVISIBLE);
        final Callback callback = callbacks.get(callbackClass);
        View page = pages.get(callbackClass);
        if (page == null) {
            page = callback.createView(context, loadLayout);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!callback.consumesTap(context, v) && onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            loadLayout.addView(page, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pages.put(callbackClass, page);
        }
        page.setVisibility(View.VISIBLE);
        callback.shown(context, page);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    /** The container that now stands where the target stood (a fragment returns it as its view). */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }
}
