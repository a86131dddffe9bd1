package com.mellerel.kalenderbali.tmpsearches;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.TabHost;
import com.mellerel.kalenderbali.screen.OdalanScreenTabbed;
import com.mellerel.kalenderbali.screen.OdalanScreenPawukon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbgTabTest {
    @Test
    public void dbg() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(new com.android.sdksandbox.flags.FeatureFlagsImpl());
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
        OdalanScreenTabbed a = Robolectric.buildActivity(OdalanScreenTabbed.class).setup().get();
        TabHost h = a.findViewById(android.R.id.tabhost);
        System.out.println("DBG current=" + h.getCurrentTab() + " view=" + h.getCurrentView());
        java.lang.reflect.Field f = OdalanScreenTabbed.class.getDeclaredField("activityManager");
        f.setAccessible(true);
        LocalActivityManager lam = (LocalActivityManager) f.get(a);
        try {
            System.out.println("DBG start=" + lam.startActivity("X", new Intent(a, OdalanScreenPawukon.class)));
        } catch (Throwable t) { t.printStackTrace(System.out); }
        Object at = android.app.ActivityThread.currentActivityThread();
        System.out.println("DBG at=" + at);
        System.out.println("DBG ai=" + ((android.app.ActivityThread) at).resolveActivityInfo(new Intent(a, OdalanScreenPawukon.class)));
    }
}
