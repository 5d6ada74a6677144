/*
 * Screen with two tabs, each showing a ContributionListFragment given a different "type" argument,
 * plus a button that opens UploadWallpaperActivity and a back button. The tabs come from the
 * ViewPager, each with a custom view from the adapter. changeTabStatus restyles a tab's text and
 * indicator whenever the listener reports it selected or unselected. Because the listener is
 * attached after setup, a delayed selection of the second tab and then the first makes that
 * styling run for both tabs.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.ui.ContributionListFragment;
import com.elnorio.mrbz.view.GradientColorTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyUploadActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_to_upload)
    GradientColorTextView tvToUpload;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // 预加载
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A null tab returns from onCreate at once, so the listeners and the delayed selection
        // below would not be set up.
        final int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) return;
            tab.setCustomView(tabFragmentAdapter.getTabView(i));
        }
        // Added after the custom views exist, because changeTabStatus reads them. Tab 0 was
        // already selected during setup, before this listener could see it.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setCurrentItem(0);
        // 延迟加载
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Selecting tab 1 and then tab 0 fires the selected and unselected callbacks for
                // both tabs, leaving tab 0 styled as selected and tab 1 as unselected.
                TabLayout.Tab secondTab = tabLayout.getTabAt(1);
                if (secondTab != null) {
                    secondTab.select();
                }
                TabLayout.Tab firstTab = tabLayout.getTabAt(0);
                if (firstTab != null) {
                    firstTab.select();
                }
            }
        }, 500);
        tvToUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UploadWallpaperActivity.class);
                startActivity(intent);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        changeTabStatus(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        changeTabStatus(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Expects a custom view holding tab_text and tab_item_indicator, as inflated by getTabView. A
     * selected tab gets 16sp bold text and a visible indicator; an unselected one gets 14sp normal
     * text and an INVISIBLE indicator, which still keeps its layout space.
     */
    private void changeTabStatus(TabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        TextView tvTabText = tabView.findViewById(R.id.tab_text);
        View indicatorView = tabView.findViewById(R.id.tab_item_indicator);
        indicatorView.setBackgroundResource(R.drawable.img_button_home);
        if (isSelected) {
            tvTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tvTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            tvTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tvTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    class TabFragmentAdapter extends FragmentPagerAdapter {
        // 标题
        private String[] titles = new String[]{"投稿成功", "我上传的"};
        /**
         * Built once in the constructor, so getItem always returns these same two instances. Its
         * size must match titles.length, which getCount returns.
         */
        private List<Fragment> mFragments = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
            // The two pages differ only in their "type" argument: NORMAL for the first and an
            // empty string for the second.
            Fragment fragment = ContributionListFragment.newInstance();
            Bundle firstBundle = new Bundle();
            firstBundle.putString("type", "NORMAL");
            fragment.setArguments(firstBundle);
            mFragments.add(fragment);
            Fragment fragment2 = ContributionListFragment.newInstance();
            Bundle secondBundle = new Bundle();
            secondBundle.putString("type", "");
            fragment2.setArguments(secondBundle);
            mFragments.add(fragment2);
        }


        /**
         * Inflates a new tab_home_item view showing the title for that position; the position must
         * be 0 or 1 to index titles.
         */
        public View getTabView(int position) {
            View v = View.inflate(mContext, R.layout.tab_home_item, null);
            TextView textView = v.findViewById(R.id.tab_text);
            textView.setText(titles[position]);
            return v;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
