/*
 * Base for the app's screens: onCreate sets the subclass layout and binds its views, and a single
 * loading dialog is made on first use and shared by the show and hide calls.
 */
package com.elnorio.mrbz;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elnorio.mrbz.view.LoadingDialog;

import butterknife.ButterKnife;

/**
 * Sets the layout from getContentViewId, binds ButterKnife fields and offers a loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mContext;
    private LoadingDialog mLoadingDialog;

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewId());
        // ButterKnife.bind looks views up in the window, so it must follow setContentView; a
        // subclass may read bound fields only after super.onCreate returns.
        ButterKnife.bind(this);
    }

    public void showLoading() {
        // The dialog is created once and reused, so repeated calls show one dialog instead of
        // stacking new ones.
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never made or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }
}
