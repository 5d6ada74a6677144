/*
 * Main screen: three bottom radio buttons switch a ViewPager between home, classification and
 * personal fragments, and selecting the classification page asks that fragment to reload. On
 * creation it schedules a version check 500 ms later, registers with EventBus, and shows two image
 * views that load a full-screen video ad unless ApiHelper.isHide() returns true. A sticky
 * UpDateMessage either loads an interstitial ad or, when the agreed flag is not yet set, only sets
 * that flag. The back key must be pressed twice within two seconds to leave; mBackPressCount
 * tracks this and a delayed handler message decrements it.
 */
package com.elnorio.mrbz.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elnorio.mrbz.BaseActivity;
import com.elnorio.mrbz.R;
import com.elnorio.mrbz.advertissdk.ChapingAdModel;
import com.elnorio.mrbz.advertissdk.FullVideoAdModel;
import com.elnorio.mrbz.advertissdk.hb.ChangeGifManager;
import com.elnorio.mrbz.entity.UpDateMessage;
import com.elnorio.mrbz.entity.XVersion;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.ui.ClassificationFragment;
import com.elnorio.mrbz.ui.HomeFragment;
import com.elnorio.mrbz.ui.MyFragment;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.StatusBarUtil;
import com.elnorio.mrbz.utils.ToastHelper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final int EXTERNAL_DIRECTION_PERM = 123;
    /**
     * Must match the cases in PagerAdapter.getItem; a position outside 0..2 throws there.
     */
    private static final int ITEM_COUNT = 3;
    // 首页
    private static final int ITEM_HOME = 0;
    // 分类
    private static final int ITEM_CLASSIFICATION = 1;
    // 我的
    private static final int ITEM_MINE = 2;
    public static final String XIEYI_KEY = "XIEYI_KEY";

    private RadioGroup mContentRg;
    private RadioButton mHomeRb;
    private ViewPager mViewPager;
    private PagerAdapter mPageAdapter;
    /**
     * Main-thread handler used only for the delayed version check; the same Runnable is removed in
     * onDestroy.
     */
    private Handler mHandler = new Handler();
    private ImageView ivHb;
    private ImageView ivHb2;
    private UnifiedInterstitialAD iad; // 插屏广告

    /**
     * Runs XVersion.checkNow against this activity. It is posted 500 ms after creation and removed
     * in onDestroy, so it does not run after the activity is destroyed.
     */
    private Runnable mCheckVersion = new Runnable() {
        @Override
        public void run() {
            new XVersion().checkNow(MainActivity.this);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        initView();
        mHandler.postDelayed(mCheckVersion, 500);
        // The check avoids registering twice. Registration is what delivers the sticky
        // UpDateMessage to onGetStickyEvent.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initReward();

    }

    /**
     * Both views are looked up even when the method returns early, so the fields are set either
     * way. When ApiHelper.isHide() is true, ivHb stays as the layout has it and no click handlers
     * are attached.
     */
    private void initReward() {
        ivHb = findViewById(R.id.iv_hb);
        ivHb2 = findViewById(R.id.iv_hb2);
        if (ApiHelper.isHide()) return;
        ivHb.setVisibility(View.VISIBLE);

        // Passes both image views to ChangeGifManager; the same call runs again each time a video
        // ad closes.
        ChangeGifManager.newInstance().switchRedPackage(mContext, ivHb2, ivHb);
        ivHb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each image configures the shared FullVideoAdModel instance with this activity
                // and a callback, then loads it. An ad error is ignored, so the images are left as
                // they were.
                FullVideoAdModel instance = FullVideoAdModel.getInstance();
                instance.setConfig(MainActivity.this, new FullVideoAdModel.FullVideoInterfaces() {
                    @Override
                    public void videoClose() {
                        ChangeGifManager.newInstance().switchRedPackage(mContext, ivHb2, ivHb);
                    }

                    @Override
                    public void videoError(String msg) {

                    }
                });
                instance.load();
            }
        });
        ivHb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullVideoAdModel instance = FullVideoAdModel.getInstance();
                instance.setConfig(MainActivity.this, new FullVideoAdModel.FullVideoInterfaces() {
                    @Override
                    public void videoClose() {
                        ChangeGifManager.newInstance().switchRedPackage(mContext, ivHb2, ivHb);
                    }

                    @Override
                    public void videoError(String msg) {

                    }
                });
                instance.load();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Because the subscription is sticky, an UpDateMessage posted before registration in onCreate
     * is still delivered, on the main thread. If the agreed flag is already set, the interstitial
     * model is configured and loaded, and isStart is cleared when the ad closes or fails.
     * Otherwise only the flag is set, so the ad loads on a later event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(UpDateMessage message) {
        boolean privacyAgreed = AppPreference.getInstance().getPrivacyAgreed();
        if (privacyAgreed) {
            ChapingAdModel instance = ChapingAdModel.getInstance();
            instance.setConfig(this, new ChapingAdModel.FullVideoInterfaces() {
                @Override
                public void videoClose() {
                    instance.isStart = false;
                }

                @Override
                public void videoError(String msg) {
                    instance.isStart = false;
                }
            });
            instance.load();
        } else {
            AppPreference.getInstance().setPrivacyAgreed(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending version check and unregistering here stops the handler and EventBus
        // from calling into this activity after it is destroyed.
        mHandler.removeCallbacks(mCheckVersion);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    private void initView() {
        mContentRg = findViewById(R.id.rg_tab_content);
        mHomeRb = findViewById(R.id.rb_home);
        mViewPager = findViewById(R.id.view_pager);
        // A tab click jumps to the matching page without the scroll animation; an unknown id
        // changes nothing.
        mContentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_home:
                        mViewPager.setCurrentItem(ITEM_HOME, false);
                        break;
                    case R.id.rb_classification:
                        mViewPager.setCurrentItem(ITEM_CLASSIFICATION, false);
                        break;
                    case R.id.rb_mine:
                        mViewPager.setCurrentItem(ITEM_MINE, false);
                        break;
                }
            }
        });
        mPageAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(this);
        // With only three pages, a limit of 4 keeps every page alive once created, so switching
        // tabs does not rebuild the fragments.
        mViewPager.setOffscreenPageLimit(4);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change lets the adapter reload the classification fragment, but only when that
        // page is the one selected.
        mPageAdapter.update(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // ContentPager
    class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Tags of the fragments instantiated so far, built in FragmentPagerAdapter's own tag
         * format so they can be looked up in the fragment manager. An entry is appended on every
         * instantiateItem call.
         */
        private List<String> tagList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return MainActivity.ITEM_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case ITEM_HOME:
                    return HomeFragment.newInstance();
                case ITEM_CLASSIFICATION:
                    return ClassificationFragment.newInstance();
                case ITEM_MINE:
                    return MyFragment.newInstance();
            }
            throw new IllegalArgumentException("Wrong page given " + position);
        }

        /**
         * POSITION_NONE makes the ViewPager treat every item as changed whenever
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getItemId defaults to the position, so page 1 in a container with id V gets the tag
            // android:switcher:V:1, the same name the superclass gives the fragment it adds.
            tagList.add(makeFragmentName(container.getId(), (int) getItemId(position)));
            return super.instantiateItem(container, position);
        }

        public void update(int position) {

            // Walks every recorded tag and calls reload() on any ClassificationFragment it finds,
            // but only when position is ITEM_CLASSIFICATION; other positions do nothing.
            for (String tag : tagList) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null && fragment instanceof ClassificationFragment && position == ITEM_CLASSIFICATION) {
                    ((ClassificationFragment) fragment).reload();
                }
            }
        }

        private String makeFragmentName(int viewId, int index) {
            return "android:switcher:" + viewId + ":" + index;
        }
    }

    /**
     * True only when both WRITE_EXTERNAL_STORAGE and INTERNET are granted.
     */
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
    }


    @AfterPermissionGranted(EXTERNAL_DIRECTION_PERM)
    private void checkStoragePermission() {
        if (!hasStoragePermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_contacts),
                    EXTERNAL_DIRECTION_PERM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET);

        }
    }


    /**
     * Counts back presses within the last two seconds: each press adds one, and a delayed message
     * subtracts one 2000 ms later.
     */
    private int mBackPressCount;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mBackPressCount++;
            exit();
            // Returning false after counting keeps the default back handling from running here;
            // the activity is left only through exit().
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {

        // Example: the first press makes the count 1, shows the toast and schedules a decrement. A
        // second press within 2 s makes it 2, and the activity finishes. If 2 s pass first, the
        // count drops back to 0 and the next press starts over.
        if (mBackPressCount < 2) {
            ToastHelper.showToast("再按一次，退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Each empty message it receives undoes one counted back press.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mBackPressCount--;
        }
    };

    /**
     * Reads only the top activity of the most recent task and compares its class name with the
     * fully qualified name given; an empty or null task list gives false.
     */
    public static boolean isActivityRunning(Context context, String activityClassName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            if (activityClassName.equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

}
