/*
 * Base for fragments: onCreateView takes the subclass's root view, binds its fields against it and
 * returns it, while one lazily made loading dialog serves both show and hide.
 */
package com.elnorio.mrbz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elnorio.mrbz.view.LoadingDialog;

import butterknife.ButterKnife;

/**
 * Subclasses give their view through setLayoutView; its ButterKnife fields are bound here.
 */
public abstract class BaseFragment extends Fragment {

    private LoadingDialog mLoadingDialog;

    /**
     * The returned view is what onCreateView binds against and hands back to the system, so every
     * field the subclass binds must live inside it.
     */
    public abstract View setLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setLayoutView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    public void showLoading() {
        // getContext() is read on the first show, so that call needs the fragment attached; the
        // dialog keeps that context afterwards.
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(getContext());
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never made or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }
}
