/*
 * Tests LoginScreen's Facebook and Google sign-in with Robolectric: a button starts the provider's
 * sign-in activity, the test answers it with RESULT_OK, and then checks the user CommonUtils saved
 * and which buttons and views show. LoginManager.setLocalAccount and GoogleSignIn.setLocalAccount
 * are called before the screen is built, and the saved user's id and name must match what was set
 * there. The user is saved asynchronously, hence the waits; logout must clear it again. The local
 * server is started once per class but its URL is not kept.
 */
package com.mellerel.kalenderbali.network;

import static com.mellerel.kalenderbali.network.Server.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.UserObject;
import com.mellerel.kalenderbali.screen.LoginScreen;
import com.mellerel.kalenderbali.util.CommonUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Login and logout with Facebook or Google: the server saves the user and the app keeps it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() {
        // The returned URL is dropped; these tests reach the server only through LoginScreen.
        Server.start();
    }

    /** Taps the button and answers the sign-in screen it opens with OK, as the user would; returns that screen's intent. */
    private static Intent signIn(LoginScreen screen, int button) {
        screen.findViewById(button).performClick();
        // The button must start an activity for result; feeding RESULT_OK with an empty Intent
        // back to the screen plays the user's approval.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        // The sign-in intent is returned so a test can check what it asked for, such as the
        // Facebook permissions.
        return signIn;
    }

    private static int visibility(LoginScreen screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void facebookLoginSavesTheUserAndLogoutForgetsIt() throws Exception {
        // The account carries an email, matching the email permission the login asks for.
        LoginManager.setLocalAccount(new JSONObject()
                .put("id", "100009876543210").put("name", "Wayan Sudarma").put("email", "wayan@mail.example"));
        final LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // Before any login the avatar area is hidden.
        assertEquals(View.GONE, visibility(screen, R.id.avatarContainer));

        Intent facebook = signIn(screen, R.id.btfb);
        // The Facebook login must ask for exactly public_profile and email, in that order.
        assertEquals(Arrays.asList("public_profile", "email"), facebook.getStringArrayListExtra("permissions"));
        // Saving happens after the result is handled, off the click, so the test waits until a
        // user is stored.
        waitFor("the saved user", () -> CommonUtils.getSavedUser(screen) != null);
        UserObject user = CommonUtils.getSavedUser(screen);
        assertEquals("100009876543210", user.getFbId());
        assertEquals("Wayan Sudarma", user.getFbUsername());
        // via 1 marks a Facebook login; the Google test expects 2 in the same field.
        assertEquals(1, user.getVia());
        assertEquals("Wayan Sudarma", ((TextView) screen.findViewById(R.id.fbname)).getText().toString());
        assertEquals(View.VISIBLE, visibility(screen, R.id.btfb_logout));
        assertEquals(View.GONE, visibility(screen, R.id.btfb));

        screen.findViewById(R.id.btfb_logout).performClick();
        // Facebook logout must clear the saved user at once: no idle or wait comes before this
        // check.
        assertNull(CommonUtils.getSavedUser(screen));
        assertEquals(View.VISIBLE, visibility(screen, R.id.btfb));
        assertEquals(View.GONE, visibility(screen, R.id.avatarContainer));
    }

    @Test
    public void facebookProfileThatFailsEndsTheLogin() throws Exception {
        LoginManager.setLocalAccount(new JSONObject().put("id", "100009876543210").put("name", "Wayan Sudarma"));
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        signIn(screen, R.id.btfb);
        // The token is gone before the profile request answers, so it answers with no profile.
        LoginManager.getInstance().logOut();
        // Idling runs the queued profile answer; with no profile the screen must finish and save
        // no user.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(CommonUtils.getSavedUser(screen));
    }

    @Test
    public void googleLoginSavesTheUserAndLogoutForgetsIt() {
        // The Google account id ends up in the same fbId field a Facebook id uses, as the
        // assertions below show.
        GoogleSignIn.setLocalAccount("108800000000000000001", "Komang Ari", "komang@mail.example", null);
        final LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();

        signIn(screen, R.id.btgoogle);
        waitFor("the saved user", () -> CommonUtils.getSavedUser(screen) != null);
        UserObject user = CommonUtils.getSavedUser(screen);
        assertEquals("108800000000000000001", user.getFbId());
        assertEquals("Komang Ari", user.getFbUsername());
        // via 2 marks a Google login.
        assertEquals(2, user.getVia());
        assertEquals(View.VISIBLE, visibility(screen, R.id.btgoogle_logout));

        screen.findViewById(R.id.btgoogle_logout).performClick();
        // Unlike the Facebook logout, this one is checked only after the main looper is idled,
        // because its effect is not visible until queued work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CommonUtils.getSavedUser(screen));
        assertEquals(View.VISIBLE, visibility(screen, R.id.btgoogle));
    }
}
