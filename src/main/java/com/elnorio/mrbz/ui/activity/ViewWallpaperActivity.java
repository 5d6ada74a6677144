/*
 * Shows a swipeable full-screen viewer over a window of wallpapers, one ViewWallpaperFragment per
 * page. viewWallpaper cuts the caller's list around the tapped item and remaps its index, and
 * onCreate reads both back from the intent extras. Favorites are parsed once from AppPreference
 * and handed to every fragment along with mCurStatus, which fragments can change through
 * resetStatus. Each page selection pushes that status to every fragment created so far and counts
 * toward a full-screen ad. Sliding the layout fades the pager and then closes the screen.
 */
package com.elnorio.mrbz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.advertissdk.FullVideoAdModel;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.ui.ViewWallpaperFragment;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.elnorio.mrbz.utils.ShareUtil;
import com.elnorio.mrbz.utils.StatusBarUtil;
import com.elnorio.mrbz.utils.Utils;
import com.elnorio.mrbz.view.SlideCloseLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewWallpaperActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {
    private List<Wallpaper> mWallpapers;
    private int mPosition;
    private PagerAdapter mPageAdapter;
    private ArrayList<Wallpaper> mFavoriteWallpapers = new ArrayList<>();
    /**
     * Status shared by all pages: new fragments receive it through getItem, and existing ones
     * through update(). It stays -1 until resetStatus is called.
     */
    private int mCurStatus = -1;
    private ShareUtil mShareUtil = new ShareUtil();

    /**
     * Keeps up to 15 items before the tapped one and 14 after it, since end is exclusive. Example:
     * size 100, position 40 gives end 55, start 25, new position 15, and 30 items. When position
     * is 15 or less, start stays 0 and the index is unchanged. The slice is copied because the
     * extra needs an ArrayList.
     */
    public static void viewWallpaper(Context context, List<Wallpaper> wallpapers, int position) {
        int size = wallpapers.size();
        int end = (size > position + 15) ? (position + 15) : wallpapers.size();
        int start = 0;
        if (position > 15) {
            start = position - 15;
            position = position - start;
        }
        List<Wallpaper> subList = wallpapers.subList(start, end);
        Intent intent = new Intent(context, ViewWallpaperActivity.class);
        intent.putParcelableArrayListExtra("wallpaper", new ArrayList<>(subList));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_view_wallpaper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        // Opening the viewer counts as one view toward the ad threshold, in addition to each page
        // change.
        showAd();

        mWallpapers = getIntent().getParcelableArrayListExtra("wallpaper");
        mPosition = getIntent().getIntExtra("position", 0);
        mShareUtil.regToWX(this);

        initView();
        initValues();
    }

    private void initView() {
        SlideCloseLayout slideCloseLayout = findViewById(R.id.slide_close_layout);
        final ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(mPageAdapter = new PagerAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side alive, and these are the fragments that update()
        // can reach.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(mPosition);
        viewPager.addOnPageChangeListener(this);

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        slideCloseLayout.setGradualBackground(getWindow().getDecorView().getBackground());
        slideCloseLayout.setLayoutScrollListener(new SlideCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutClosed() {
                onBackPressed();
            }

            @Override
            public void onLayoutScrolling(float percent) {
                // The pager becomes fully transparent at half of the slide distance.
                viewPager.setAlpha(1 - percent * 2);
            }

            @Override
            public void onLayoutScrollRecover() {
                viewPager.setAlpha(1);
            }
        });
    }

    /**
     * A missing or empty favorites JSON becomes an empty list, so fragments always get a non-null
     * list.
     */
    private void initValues() {
        List<Wallpaper> wallpapers = JSONArray.parseArray(
                AppPreference.getInstance().getFavorite(), Wallpaper.class);
        if (Utils.isEmpty(wallpapers)) {
            wallpapers = new ArrayList<>();
        }
        mFavoriteWallpapers.addAll(wallpapers);
    }

    public void resetStatus(int status) {
        mCurStatus = status;
    }

    /**
     * Recreates and re-registers the share helper if it has become null.
     */
    public ShareUtil getShareUtil() {
        if (mShareUtil == null) {
            mShareUtil = new ShareUtil();
            mShareUtil.regToWX(this);
        }
        return mShareUtil;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPageAdapter.update();
        showAd();
    }

    /**
     * Until the counter exceeds 8 it is only incremented. From a count of 0, nine calls raise it
     * to 9, and the tenth loads the ad. Each later call loads the ad again until videoClose resets
     * the count to 0. videoError leaves the count as it is.
     */
    private void showAd() {
        //浏览壁纸次数超过阈值时播放全屏视频广告

        int watchNum = SPUtils.getInstance().getInt("WATCH_WALLPAPER_NUM", 0);

        if (watchNum > 8) {

            FullVideoAdModel instance = FullVideoAdModel.getInstance();

            instance.setConfig(this, new FullVideoAdModel.FullVideoInterfaces() {

                @Override
                public void videoClose() {
                    //重置值
                    SPUtils.getInstance().put("WATCH_WALLPAPER_NUM", 0);
                }

                @Override
                public void videoError(String msg) {

                }
            });

            instance.load();
        } else {
            watchNum += 1;
            SPUtils.getInstance().put("WATCH_WALLPAPER_NUM", watchNum);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reports POSITION_UNCHANGED so existing pages are never recreated. It records each fragment
     * tag in the "android:switcher:<viewId>:<itemId>" form that FragmentPagerAdapter uses, so
     * update() can find live fragments. A tag is added on every instantiateItem call, so it can
     * repeat, and such a fragment then receives the status once per entry.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private List<String> tagList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called by FragmentPagerAdapter only when no fragment with that tag exists yet.
            return ViewWallpaperFragment.newInstance(mWallpapers.get(position), mFavoriteWallpapers, mCurStatus);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_UNCHANGED;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String name = makeFragmentName(container.getId(), (int) getItemId(position));
            tagList.add(name);
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return mWallpapers.size();
        }

        private String makeFragmentName(int viewId, int index) {
            return "android:switcher:" + viewId + ":" + index;
        }

        public void update() {
            for (String name : tagList) {
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag(name);
                if (fragment != null && fragment instanceof ViewWallpaperFragment) {
                    ((ViewWallpaperFragment) fragment).updateStatusView(mCurStatus);
                }
            }
        }
    }
}
