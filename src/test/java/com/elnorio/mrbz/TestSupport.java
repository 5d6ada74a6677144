package com.elnorio.mrbz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorio.mrbz.entity.LoginBean;
import com.elnorio.mrbz.entity.XResult;
import com.elnorio.mrbz.request.ApiHelper;
import com.elnorio.mrbz.request.ApiManager;
import com.elnorio.mrbz.request.AuthApi;
import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.UnknownHostException;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;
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

    /** The first clickable TextView under a view showing this text, or null. */
    public static View withText(View view, String text) {
        for (View v : view.getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    /** The activity the given one started last, checked to be of the expected class. */
    public static Intent started(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog shown last, or null when none is showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * A fresh install as the system starts it: the manifest's PicassoProvider created (Robolectric creates no
     * providers) and, as Robolectric keeps static singletons across tests, the app's stores re-opened on this
     * test's (empty) application and EventBus without the subscribers of earlier tests.
     */
    public static void freshInstall() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        for (Class<?> c : new Class<?>[]{AppPreference.class, SPUtils.class, EventBus.class}) {
            Field f = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppPreference.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Sends the app's requests (ApiManager's Retrofit as it is built) through the given client until the
     * returned Runnable puts the app's own client back.
     */
    public static Runnable useClient(OkHttpClient client) throws Exception {
        Field f = ApiManager.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        Retrofit online = (Retrofit) f.get(ApiManager.getInstance());
        f.set(ApiManager.getInstance(), online.newBuilder().client(client).build());
        return () -> {
            try {
                f.set(ApiManager.getInstance(), online);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        };
    }

    /** Lets the app's requests in flight come back and their replies run. */
    public static void requestsDone() throws Exception {
        Field field = ApiManager.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Dispatcher d = ((OkHttpClient) ((Retrofit) field.get(ApiManager.getInstance())).callFactory()).dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        waitFor(() -> true);
    }

    /** A client without network: the phone cannot resolve the server's name. */
    public static OkHttpClient offline() {
        return new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build();
    }

    /** A fresh mobile number for a new account on the server. */
    public static String newMobile() {
        return "139" + (10000000 + (int) (Math.random() * 90000000));
    }

    /** ApiServer.lastCode of the running server: the run listener loaded it outside Robolectric's sandbox. */
    public static String lastCode(String mobile) {
        try {
            return (String) ClassLoader.getSystemClassLoader().loadClass("apiserver.ApiServer")
                    .getMethod("lastCode", String.class).invoke(null, mobile);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs a fresh mobile in through the app's AuthApi (send code, then the server's code) and
     * stores ACCOUNT_ID and USER_TOKEN as LoginActivity does; returns the mobile.
     */
    public static String login() throws Exception {
        String mobile = newMobile();
        AuthApi api = ApiManager.getInstance().create(AuthApi.class);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        JsonObject send = new JsonObject();
        send.addProperty("appName", "WALLPAPER");
        send.addProperty("mobile", mobile);
        api.sendCode(RequestBody.create(json, send.toString())).execute();
        JsonObject login = ApiHelper.baseParams();
        login.addProperty("mobile", mobile);
        login.addProperty("verifyCode", lastCode(mobile));
        XResult result = api.login(RequestBody.create(json, login.toString())).execute().body();
        LoginBean bean = result.convertObj(LoginBean.class);
        SPUtils.getInstance().put("ACCOUNT_ID", bean.getAccountId());
        SPUtils.getInstance().put("USER_TOKEN", bean.getToken());
        return mobile;
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class that SDK 35 lacks, so the class
     * cannot load; this empty shadow (robolectric.properties) lets the framework's WallpaperManager run as is.
     */
    @Implements(WallpaperManager.class)
    public static class FrameworkWallpaperManager {
    }
}
