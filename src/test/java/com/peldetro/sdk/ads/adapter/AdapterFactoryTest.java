/*
 * Checks AdapterFactory.createAdapter. Each known network name yields its own adapter class, while
 * an unknown name gives null, and so does "toutiao" with a context that is not an Activity. The
 * second test loads the SDK classes again through a loader that hides every com.vungle. class.
 * With that loader the factory returns null for "vungle", and SdkSwitches then reports "vungle" as
 * unsupported while "unity" stays supported.
 */
package com.peldetro.sdk.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ads.adapter.network.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

@RunWith(RobolectricTestRunner.class)
public class AdapterFactoryTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity);
    }

    @Test
    public void createsTheAdapterOfEachNameAndNullForAnUnknownOne() {
        Object[][] table = {
                {"admob_new", AdmobNewRewardAdapter.class}, {"vungle", VungleRewardAdapter.class},
                {"facebook", FacebookRewardAdapter.class}, {"vk", VKRewardAdapter.class},
                {"nend", NendRewardAdapter.class}, {"adcolony", AdColonyAdapter.class},
                {"applovin", AppLovinAdapter.class}, {"extra", ExtraRewardAdapter.class},
                {"toutiao", ToutiaoRewardAdapter.class}, {"unity", UnityRewardAdapter.class},
                {"maio", MaioRewardAdapter.class}, {"admob", AdmobRewardAdapter.class},
                {"ironsource", IronSourceRewardAdapter.class}, {"chartboost", ChartboostAdapter.class},
                {"chartboost_n", ChartboostNRewardAdapter.class}, {"playableads", PlayableAdsAdapter.class},
                {"playableads_inner", PlayableRecommendedAdapter.class},
        };
        AdapterFactory factory = new AdapterFactory();
        for (Object[] row : table) {
            // The classes must match exactly, so a subclass of the expected adapter would fail
            // this check.
            assertEquals(row[1], factory.createAdapter(activity, (String) row[0]).getClass());
        }
        assertNull(factory.createAdapter(activity, "nosuchnetwork"));
        // Toutiao shows against an Activity, so another context gets none.
        assertNull(factory.createAdapter(activity.getApplicationContext(), "toutiao"));
    }

    @Test
    public void aNetworkWhoseSdkIsMissingIsSwitchedOff() throws Exception {
        // The SDK code loaded again, by a loader that can't find Vungle's SDK.
        ClassLoader withoutVungle = new URLClassLoader(new URL[]{new File("target/classes").toURI().toURL()},
                getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Checked before anything else, so no Vungle class can reach the reloaded code
                // through the parent either.
                if (name.startsWith("com.vungle.")) {
                    throw new ClassNotFoundException(name);
                }
                if (!name.startsWith("com.peldetro.")) {
                    return super.loadClass(name, resolve);
                }
                // Holding the class-loading lock and asking findLoadedClass first keeps a class
                // from being defined twice by this loader, which would throw LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        };
        // This AdapterFactory is a different class from the test's own, so it is used only through
        // reflection; a cast would throw ClassCastException.
        Class<?> factoryClass = withoutVungle.loadClass(AdapterFactory.class.getName());
        Object factory = factoryClass.getConstructor().newInstance();
        Method create = factoryClass.getMethod("createAdapter", Context.class, String.class);

        assertNull(create.invoke(factory, activity, "vungle"));
        assertNotNull(create.invoke(factory, activity, "unity"));
        // SdkSwitches is loaded through the same loader, so its state is the one the reloaded
        // factory just changed, not the copy the test's loader holds.
        Method supported = withoutVungle.loadClass("com.peldetro.sdk.config.SdkSwitches").getMethod("isSupported", String.class);
        assertEquals(false, supported.invoke(null, "vungle"));
        assertEquals(true, supported.invoke(null, "unity"));
    }
}
