// Stand-in for Google Sign-In's GoogleSignIn: the result intent of the sign-in intent yields the local account a test sets with setLocalAccount; with none set, sign-in is cancelled (status 12501), as when the user backs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    private static final int SIGN_IN_CANCELLED = 12501;

    /** The account the user would choose on the sign-in screen, or null for none. */
    private static GoogleSignInAccount localAccount;

    private GoogleSignIn() {
    }

    /** Sets the account that the next sign-in completes with; a null id leaves none, so sign-in is cancelled. */
    public static void setLocalAccount(String id, String displayName, String email, Uri photoUrl) {
        localAccount = id == null ? null : new GoogleSignInAccount(id, displayName, email, photoUrl);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        if (localAccount == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(localAccount);
    }
}
