/*
 * Shows the stored classifications in a two-column grid and opens ClassificationActivity for a
 * tapped one, passing its collectionId and title. The search bar opens WallpaperSearchActivity.
 * The list is parsed from the JSON string kept by AppPreference. onResume and reload both refill
 * the fragment's list in place before notifying the adapter, so each return to the fragment shows
 * the latest stored value. initView runs from onCreateView, so the adapter exists before onResume
 * uses it.
 */
package com.elnorio.mrbz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Classification;
import com.elnorio.mrbz.ui.activity.ClassificationActivity;
import com.elnorio.mrbz.ui.activity.WallpaperSearchActivity;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.widgets.ClassificationAdapter2;
import com.dinuscxj.itemdecoration.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = ClassificationFragment.class.getSimpleName();

    private ClassificationAdapter2 mAdapter;
    /**
     * Filled in place by onResume and reload rather than replaced, so the reference passed to the
     * adapter in initView stays the one that is refilled.
     */
    private List<Classification> mClassifications = new ArrayList<>();


    public static ClassificationFragment newInstance() {
        return new ClassificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_classification, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {

        // onClick ignores which view was clicked, so this registration is what opens search.
        view.findViewById(R.id.layout_search).setOnClickListener(this);

        mAdapter = new ClassificationAdapter2(mClassifications);
        // Item taps read the Classification at the adapter position and pass its collection id and
        // title as the collection_id and title extras.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Classification item = (Classification) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), ClassificationActivity.class);
            intent.putExtra("collection_id", item.collectionId);
            intent.putExtra("title", item.title);
            startActivity(intent);
        });

        RecyclerView rcvPages = view.findViewById(R.id.rcv_pages);
        rcvPages.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Fixed size lets RecyclerView skip remeasuring itself when its content changes.
        rcvPages.setHasFixedSize(true);
        //创建分割线
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
        // Both dividers are resolved against a fresh theme from newTheme rather than the
        // activity's theme.
        gridDividerItemDecoration.setHorizontalDivider(getResources().getDrawable(R.drawable.divider_white_10dp, getResources().newTheme()));
        gridDividerItemDecoration.setVerticalDivider(getResources().getDrawable(R.drawable.divider_white_10dp, getResources().newTheme()));
        //添加分割线
        rcvPages.addItemDecoration(gridDividerItemDecoration, 0);
        mAdapter.setList(mClassifications);
        rcvPages.setAdapter(mAdapter);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void reload() {
        // Before onCreateView has run there is no adapter, so reload does nothing; the next
        // onResume loads the list anyway.
        if (mAdapter != null) {
            List<Classification> classifications = JSONArray.parseArray(AppPreference.getInstance().getClassification(),
                    Classification.class);
            mClassifications.clear();
            mClassifications.addAll(classifications);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Classification> classifications = JSONArray.parseArray(AppPreference.getInstance().getClassification(),
                Classification.class);
        mClassifications.clear();
        mClassifications.addAll(classifications);
        // Runs on every resume, so classifications stored while another screen was shown appear on
        // return.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(getActivity(), WallpaperSearchActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Does the same as the grid's item listener but for an AdapterView, reading the item with
        // getItemAtPosition.
        Classification classification = (Classification) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(getActivity(), ClassificationActivity.class);
        intent.putExtra("collection_id", classification.collectionId);
        intent.putExtra("title", classification.title);
        startActivity(intent);
    }
}
