// Stand-in for the Shanyan one-key login SDK's auth page theme: the page never opens here, so settings are ignored.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {

    /**
     * Every setter here ignores its argument and just returns the same builder, unlike the Shanyan
     * SDK, whose builder keeps each setting to style its one-key login page.
     */
    public static class Builder {
        public Builder setNavText(String s) { return this; }
        public Builder setLogBtnText(String s) { return this; }
        public Builder setNavColor(int v) { return this; }
        public Builder setNavTextColor(int v) { return this; }
        public Builder setNavReturnBtnWidth(int v) { return this; }
        public Builder setNavReturnBtnHeight(int v) { return this; }
        public Builder setNavReturnBtnOffsetRightX(int v) { return this; }
        public Builder setLogoWidth(int v) { return this; }
        public Builder setLogoHeight(int v) { return this; }
        public Builder setLogoOffsetY(int v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setNumFieldOffsetY(int v) { return this; }
        public Builder setNumberSize(int v) { return this; }
        public Builder setNumFieldHeight(int v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnOffsetY(int v) { return this; }
        public Builder setLogBtnTextSize(int v) { return this; }
        public Builder setLogBtnWidth(int v) { return this; }
        public Builder setLogBtnHeight(int v) { return this; }
        public Builder setPrivacyOffsetBottomY(int v) { return this; }
        public Builder setPrivacyTextSize(int v) { return this; }
        public Builder setPrivacyOffsetX(int v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganOffsetY(int v) { return this; }
        public Builder setSloganTextSize(int v) { return this; }
        public Builder setShanYanSloganTextColor(int v) { return this; }
        public Builder setLogoHidden(boolean b) { return this; }
        public Builder setPrivacyState(boolean b) { return this; }
        public Builder setCheckBoxHidden(boolean b) { return this; }
        public Builder setFullScreen(boolean b) { return this; }
        public Builder setStatusBarHidden(boolean b) { return this; }
        public Builder setPrivacyGravityHorizontalCenter(boolean b) { return this; }
        public Builder setSloganHidden(boolean b) { return this; }
        public Builder setDialogDimAmount(float f) { return this; }
        public Builder setAuthBGImgPath(Drawable d) { return this; }
        public Builder setNavReturnImgPath(Drawable d) { return this; }
        public Builder setLogoImgPath(Drawable d) { return this; }
        public Builder setLogBtnImgPath(Drawable d) { return this; }
        public Builder setUncheckedImgPath(Drawable d) { return this; }
        public Builder setCheckedImgPath(Drawable d) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setActivityTranslateAnim(String enter, String exit) { return this; }
        public Builder setAppPrivacyColor(int base, int link) { return this; }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return this; }
        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom) { return this; }
        public Builder addCustomView(View view, boolean finish, boolean inNav, ShanYanCustomInterface listener) { return this; }

        /**
         * The config built here carries none of the settings above, since the login page never
         * opens.
         */
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
