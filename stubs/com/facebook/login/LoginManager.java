// Stand-in for the Facebook SDK's LoginManager: login starts the login activity for a result, with the asked permissions as its "permissions" extra; that result, handed to the CallbackManager, signs in the local account a test sets with setLocalAccount, or is a cancel when none is set or the result is not OK.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    /** The request code of the login activity. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;
    /** The fields ("id", "name", "email", ...) of the account the user would log in with, or null for none. */
    private static JSONObject localAccount;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Sets the account that the next login completes with; null leaves none, so login is cancelled. */
    public static void setLocalAccount(JSONObject fields) {
        localAccount = fields;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || localAccount == null) {
                    callback.onCancel();
                    return true;
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), localAccount);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
