package com.valdevik.jsxt.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kingja.loadsir.core.LoadService;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valdevik.jsxt.core.R;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of the pages: the layout, then initView, setListener and initData once the view exists. Java for the same
 * reason as BaseActivity (scope / getScope()).
 */
public abstract class BaseFragment extends Fragment implements LoadPage {
    protected Context mContext;
    /**
     * Not final: onDestroyView swaps in a fresh scope.
     */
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
        // mContext is null until the fragment is attached.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root is the layout itself, not the toolbar wrapper, so registerLoadingLoadsir covers
        // only the layout.
        root = inflater.inflate(getLayoutId(), container, false);
        // The toolbar's back button gets no click listener here.
        return hasToolbar() ? BaseActivity.withToolbar(root) : root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In this order: views exist before listeners are set, and both before data is loaded.
        initView();
        setListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Cancels requests of the old view, then makes a new scope, because the fragment can
        // create its view again and needs a live scope.
        CoroutineScopeKt.cancel(scope, null);
        scope = CoroutineScopeKt.MainScope();
        super.onDestroyView();
    }

    public CoroutineScope getScope() {
        return scope;
    }

    /** The title of the toolbar that BaseActivity gives its screens, over the page where hasToolbar. */
    public void setToolbar(String title) {
        ((TextView) requireView().findViewById(R.id.tv_toolbar_title)).setText(title);
    }

    /** The app's logo on the toolbar's left, in place of the back button. */
    public void setLeftLogo() {
        // Needs hasToolbar: without it the find returns null and the calls below throw.
        TextView left = requireView().findViewById(R.id.tv_toolbar_back);
        // Cleared so only the logo drawable shows.
        left.setText("");
        left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logo, 0, 0, 0);
    }

    public QMUITipDialog dialog(String msg) {
        // Uses mContext, so only call it while attached.
        QMUITipDialog dialog = new QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        dialog.show();
        return dialog;
    }

    public LoadService getLoadService() {
        return loadService;
    }

    public void setLoadService(LoadService loadService) {
        this.loadService = loadService;
    }

    /** The page's layout shows the loading page until showSuccess. */
    public void registerLoadingLoadsir() {
        // root is null before onCreateView, so call this from initView or later.
        registerLoadingLoadsir(root);
    }
}
