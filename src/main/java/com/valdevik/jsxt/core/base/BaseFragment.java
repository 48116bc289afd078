package com.valdevik.jsxt.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valdevik.jsxt.core.loadsir.callback.EmptyCallBack;
import com.valdevik.jsxt.core.loadsir.callback.ErrorCallBack;
import com.valdevik.jsxt.core.loadsir.callback.LoadingCallBack;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of the pages: the layout, then initView, setListener and initData once the view exists. Java for the same
 * reason as BaseActivity (scope / getScope()).
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private CoroutineScope scope = CoroutineScopeKt.MainScope();
    private LoadService loadService;
    private View root;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void setListener() {
    }

    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        CoroutineScopeKt.cancel(scope, null);
        scope = CoroutineScopeKt.MainScope();
        super.onDestroyView();
    }

    public CoroutineScope getScope() {
        return scope;
    }

    public QMUITipDialog dialog(String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        dialog.show();
        return dialog;
    }

    public LoadSir defaultLoadService() {
        return LoadSir.getDefault();
    }

    public LoadService getLoadService() {
        return loadService;
    }

    public void setLoadService(LoadService loadService) {
        this.loadService = loadService;
    }

    /** The page's layout (or the given view) shows the loading page until showSuccess. */
    public void registerLoadingLoadsir() {
        registerLoadingLoadsir(root);
    }

    public void registerLoadingLoadsir(View view) {
        loadService = defaultLoadService().register(view, v -> {
            showLoading();
            initData();
        });
    }

    public void showSuccess() {
        if (loadService != null) loadService.showSuccess();
    }

    public void showLoading() {
        if (loadService != null) loadService.showCallback(LoadingCallBack.class);
    }

    public void showEmpty() {
        if (loadService != null) loadService.showCallback(EmptyCallBack.class);
    }

    public void showError() {
        if (loadService != null) loadService.showCallback(ErrorCallBack.class);
    }
}
