package com.elnorio.mrbz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elnorio.mrbz.R;

/**
 * 首页: hosts the HOT wallpaper grid as a child fragment.
 */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored child fragment is re-attached by the child manager, so add only the first time.
        if (getChildFragmentManager().findFragmentById(R.id.fl_home) == null) {
            // newInstance() has no arguments, so the grid loads type HOT.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_home, WallpapersFragment1.newInstance())
                    .commit();
        }
    }
}
