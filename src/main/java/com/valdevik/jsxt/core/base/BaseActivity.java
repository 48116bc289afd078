package com.valdevik.jsxt.core.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kingja.loadsir.core.LoadService;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valdevik.jsxt.core.R;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of every screen: the content (a layout id or a view) under an optional toolbar, then initView, setListener
 * and initData. Written in Java so that subclasses may use both the property and the getter forms
 * (activity / getActivity(), scope / getScope()).
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, LoadPage {
    /**
     * Cancelled in onDestroy, so requests launched in it end with the screen.
     */
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();
    private LoadService loadService;
    private View contentRoot;
    private TextView toolbarTitle;
    private TextView toolbarBack;

    /** The screen's layout id, or its view. */
    public abstract Object getContentView();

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
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object content = getContentView();
        // Content that is not a View must be an Integer layout id, or the cast throws. It is
        // inflated without a parent, so its root's layout_* attributes are ignored.
        contentRoot = content instanceof View ? (View) content
                : LayoutInflater.from(this).inflate((Integer) content, null);
        // The toolbar fields stay null without a toolbar; setToolbar then does nothing.
        if (hasToolbar()) {
            View root = withToolbar(contentRoot);
            toolbarTitle = root.findViewById(R.id.tv_toolbar_title);
            toolbarBack = root.findViewById(R.id.tv_toolbar_back);
            toolbarBack.setOnClickListener(v -> finish());
            setContentView(root);
        } else {
            setContentView(contentRoot);
        }
        // In this order: views exist before listeners are set, and both before data is loaded.
        initView();
        setListener();
        initData();
    }

    /** The content under the toolbar (base_toolbar: a title, and a back button on its left). */
    static View withToolbar(View content) {
        LinearLayout root = new LinearLayout(content.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated against root for its layout params but not attached; addView attaches it.
        root.addView(LayoutInflater.from(content.getContext()).inflate(R.layout.base_toolbar, root, false));
        // Height 0 with weight 1: the content fills whatever the toolbar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no request result reaches a destroyed screen.
        CoroutineScopeKt.cancel(scope, null);
        super.onDestroy();
    }

    public BaseActivity getActivity() {
        return this;
    }

    public CoroutineScope getScope() {
        return scope;
    }

    public void setToolbar(String title) {
        setToolbar(title, true);
    }

    /** The toolbar's title, and whether its back button shows. */
    public void setToolbar(String title, boolean hasBack) {
        // No toolbar (hasToolbar false): the title is ignored.
        if (toolbarTitle == null) {
            return;
        }
        toolbarTitle.setText(title);
        toolbarBack.setVisibility(hasBack ? View.VISIBLE : View.GONE);
    }

    /** A loading dialog with the given text, already showing. */
    public QMUITipDialog dialog(String msg) {
        // Shown at once; the caller must dismiss it.
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        dialog.show();
        return dialog;
    }

    /** A loading dialog that the caller shows. */
    public Dialog getDialog() {
        return new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
    }

    public LoadService getLoadService() {
        return loadService;
    }

    public void setLoadService(LoadService loadService) {
        this.loadService = loadService;
    }

    /** The screen's content shows the loading page until showSuccess. */
    public void registerLoadingLoadsir() {
        // contentRoot, not the toolbar wrapper, so the toolbar stays visible over the loading
        // page. Needs the content set, so call it from initView or later.
        registerLoadingLoadsir(contentRoot);
    }
}
