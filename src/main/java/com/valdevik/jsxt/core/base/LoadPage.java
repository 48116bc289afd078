package com.valdevik.jsxt.core.base;

import android.view.View;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.valdevik.jsxt.core.loadsir.callback.EmptyCallBack;
import com.valdevik.jsxt.core.loadsir.callback.ErrorCallBack;
import com.valdevik.jsxt.core.loadsir.callback.LoadingCallBack;

/** The loading, empty and error pages (LoadSir) over a screen's or a page's view: BaseActivity and BaseFragment share them. */
public interface LoadPage {
    LoadService getLoadService();

    void setLoadService(LoadService loadService);

    void initData();

    default LoadSir defaultLoadService() {
        // The builder committed in AppContext, with the loading page as default.
        return LoadSir.getDefault();
    }

    /** The view shows the loading page until showSuccess; a tap on the error page loads the data again. */
    default void registerLoadingLoadsir(View view) {
        // Each call registers a new service and replaces the stored one.
        setLoadService(defaultLoadService().register(view, v -> {
            // Loading is shown first, so the tap is answered while initData runs.
            showLoading();
            initData();
        }));
    }

    default void showSuccess() {
        // Before registerLoadingLoadsir there is no service, and every show* does nothing.
        if (getLoadService() != null) getLoadService().showSuccess();
    }

    default void showLoading() {
        if (getLoadService() != null) getLoadService().showCallback(LoadingCallBack.class);
    }

    default void showEmpty() {
        if (getLoadService() != null) getLoadService().showCallback(EmptyCallBack.class);
    }

    default void showError() {
        if (getLoadService() != null) getLoadService().showCallback(ErrorCallBack.class);
    }
}
