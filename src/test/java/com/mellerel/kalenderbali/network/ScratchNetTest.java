package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mellerel.kalenderbali.screen.AboutScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScratchNetTest {
    @Test
    public void glide() throws Exception {
        File png = File.createTempFile("news", ".png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        AboutScreen a = Robolectric.buildActivity(AboutScreen.class).setup().get();
        final ImageView iv = new ImageView(a);
        final String[] st = {null};
        System.out.println("MGR " + Glide.with(a).getClass());
        Glide.with(a).load(png.getPath()).override(100, 100).listener(new RequestListener<Drawable>() {
            public boolean onResourceReady(Drawable r, Object m, Target<Drawable> t, DataSource d, boolean f) { st[0] = "ok " + r; return false; }
            public boolean onLoadFailed(GlideException e, Object m, Target<Drawable> t, boolean f) { st[0] = "fail"; e.logRootCauses("X"); e.printStackTrace(System.out); return false; }
        }).into(iv);
        try { waitFor("glide", () -> st[0] != null); } finally { System.out.println("STATE " + st[0] + " " + iv.getDrawable()); }
    }
}
