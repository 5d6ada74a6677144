package com.elnorio.mrbz;

import com.elnorio.mrbz.utils.AppPreference;
import com.elnorio.mrbz.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric plugin (META-INF/services), run in the sandbox before each test. Retrofit takes its
 * Android platform, which hands replies to the main looper as on a phone, only where java.vm.name
 * is "Dalvik", so that is the name while Retrofit's Platform loads. The app's singletons that keep
 * the previous test's preferences and subscribers start empty, as on a fresh install.
 */
public class FreshSandbox implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
            clear(SPUtils.class, "instance");
            clear(AppPreference.class, "instance");
            clear(EventBus.class, "defaultInstance");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
