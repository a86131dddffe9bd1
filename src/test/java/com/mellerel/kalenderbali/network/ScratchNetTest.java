package com.mellerel.kalenderbali.network;

import com.mellerel.kalenderbali.AllRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchNetTest {
    @Test
    public void root() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ActivityController<AllRootView> c = Robolectric.buildActivity(AllRootView.class);
        System.out.println("STEP create"); System.out.flush();
        c.create();
        System.out.println("STEP start"); System.out.flush();
        c.start();
        System.out.println("STEP postCreate"); System.out.flush();
        c.postCreate(null);
        System.out.println("STEP resume"); System.out.flush();
        c.resume();
        System.out.println("STEP visible"); System.out.flush();
        c.visible();
        System.out.println("STEP idle"); System.out.flush();
        for (int i = 0; i < 30; i++) { Server.idle(1); System.out.println("STEP idle " + i); System.out.flush(); }
    }
}
