package com.elnorio.mrbz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.lang.reflect.Field;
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

    /** Logs a fresh mobile in through AuthApi (sendCode, then login with the code sent) and stores
     *  ACCOUNT_ID / USER_TOKEN as LoginActivity does; returns the login reply. */
    public static LoginBean login() throws Exception {
        String mobile = "13" + String.format("%09d", new Random().nextInt(1_000_000_000));
        AuthApi api = ApiManager.getInstance().create(AuthApi.class);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        api.sendCode(RequestBody.create(json, "{\"appName\":\"WALLPAPER\",\"mobile\":\"" + mobile + "\"}")).execute();
        JsonObject o = ApiHelper.baseParams();
        o.addProperty("mobile", mobile);
        // The running server is the one the run listener loaded, outside Robolectric's sandbox.
        o.addProperty("verifyCode", (String) ClassLoader.getSystemClassLoader().loadClass("apiserver.ApiServer")
                .getMethod("lastCode", String.class).invoke(null, mobile));
        LoginBean bean = api.login(RequestBody.create(json, o.toString())).execute().body().convertObj(LoginBean.class);
        SPUtils.getInstance().put("ACCOUNT_ID", bean.getAccountId() + "");
        SPUtils.getInstance().put("USER_TOKEN", bean.getToken() + "");
        return bean;
    }

    /** Each test runs as a fresh install and leaves its stored settings behind: the app's preference
     *  singletons would outlive Robolectric's per-test application. Also creates the manifest's content
     *  providers, as Android does at process start and Robolectric does not (Picasso.get() needs its own). */
    public static TestRule freshInstall() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                forgetPreferences();
                Application app = RuntimeEnvironment.getApplication();
                AppPreference.init(app);
                for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                    Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
                }
            }

            @Override
            protected void after() {
                forgetPreferences();
            }
        };
    }

    private static void forgetPreferences() {
        try {
            for (Class<?> c : new Class<?>[]{AppPreference.class, SPUtils.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
