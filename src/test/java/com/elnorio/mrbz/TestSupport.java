package com.elnorio.mrbz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.SPUtils;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Drives the main looper while the app's requests go to the stand-in API server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: replies come back on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews (buttons included) under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The dialog shown last, or null when none is showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Logs a fresh mobile in through the app's AuthApi (code, then login) and stores it as LoginActivity does. */
    public static String login() throws Exception {
        String mobile = "13" + (100000000 + new Random().nextInt(900000000));
        AuthApi api = ApiManager.getInstance().create(AuthApi.class);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        JsonObject o = new JsonObject();
        o.addProperty("appName", "WALLPAPER");
        o.addProperty("mobile", mobile);
        api.sendCode(RequestBody.create(json, o.toString())).execute();
        o = ApiHelper.baseParams();
        o.addProperty("mobile", mobile);
        // ApiServer.lastCode of the running server: Robolectric's sandbox holds its own copy of the class
        o.addProperty("verifyCode", (String) ClassLoader.getSystemClassLoader().loadClass("apiserver.ApiServer")
                .getMethod("lastCode", String.class).invoke(null, mobile));
        LoginBean bean = api.login(RequestBody.create(json, o.toString())).execute().body().convertObj(LoginBean.class);
        SPUtils.getInstance().put("ACCOUNT_ID", bean.getAccountId() + "");
        SPUtils.getInstance().put("USER_TOKEN", bean.getToken() + "");
        SPUtils.getInstance().put("USER_PHONE", mobile);
        return mobile;
    }
}
