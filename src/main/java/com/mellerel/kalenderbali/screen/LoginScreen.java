/*
 * Runs a sign-in screen that lets the user log in with Facebook or Google, sends the profile and
 * device details to the app's backend, and keeps the user record the backend returns. For Google,
 * a button click opens the sign-in intent through signInLauncher, then handleGoogleSignInResult,
 * saveGoogleLogin, a POST, and handleLoginResponse. For Facebook, LoginManager reports to the
 * callback registered in setupFacebookLogin, which makes a Graph "me" request, then
 * saveFacebookLogin, a POST, and handleLoginResponse. Both paths end by storing currentUser and
 * calling updateLoginState, which chooses buttons and colours from that one field. Logging out
 * sets currentUser to null and saves null as the stored profile.
 */
package com.mellerel.kalenderbali.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.UserObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.GlideRequestProvider;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Acts as the click listener for all four login and logout buttons; onConnectionFailed only writes
 * to the log.
 */
public class LoginScreen extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Used as the log tag and also passed to ApiClient.post as the request tag.
     */
    public static String TAG = "LoginScreen";
    /**
     * Set to this in onCreate before any setup runs; the network and sign-in callbacks use it for
     * toasts and CommonUtils calls.
     */
    private Context context;
    /**
     * Written into the saved instance state under the key "data", and only when it is non-null.
     */
    private String data = null;

    private Toolbar toolbar;
    /**
     * The toolbar's progress bar, looked up in setupToolbar; it is shown while a sign-in is being
     * processed and hidden when the backend answers or the sign-in fails.
     */
    private ProgressBar progressBar;

    /**
     * Taken from the application in onCreate; onResume checks it for null before sending a screen
     * view.
     */
    private Tracker tracker;

    /**
     * Every use checks it for null before hiding or cancelling it.
     */
    private ProgressDialog progressDialog;

    //Facebook
    private CallbackManager callbackManager;
    private TextView usernameText;
    private ImageView avatarImage;
    private LinearLayout avatarContainer;
    /**
     * The only state that updateLoginState reads: non-null means signed in. It is loaded from
     * storage in setupViews, replaced in handleLoginResponse, and set to null on either logout.
     */
    private UserObject currentUser;
    private Button facebookLoginButton;
    private Button googleLoginButton;
    private Button googleLogoutButton;

    private Button facebookLogoutButton;

    //Google
    private String googleClientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Built in setupGoogleSignIn; signOutGoogle uses it, including on the error paths of
     * saveGoogleLogin and handleLoginResponse.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Registered in onCreate; startGoogleSignIn launches through it, and its callback delivers the
     * Google result.
     */
    private ActivityResultLauncher<Intent> signInLauncher;


    /**
     * Sends a Facebook profile to the backend. getString("id") throws if the Graph response has no
     * id, and getToken throws if there is no current access token. Either exception goes to the
     * catch, which logs out of Facebook, shows a toast and closes the screen. Because of the "" +
     * prefix, a null value is sent as the text "null", and optString gives "" for a missing name
     * or email.
     */
    private void saveFacebookLogin(GraphResponse response) {
        try {
            JSONObject jsonObject = response.getJSONObject();
            DebugLogger.warning(TAG, "ID ==> " + jsonObject.getString("id"));

            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // Endpoint URL: host, API path, the save script, and a ver query parameter.
            String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/fb_login_save.php?ver=" + BaliCalendar.appSecret;

            androidx.collection.ArrayMap<String, Object> params = new androidx.collection.ArrayMap<>();
            // These five device fields are sent the same way by saveGoogleLogin.
            params.put("androidid", "" + CommonUtils.getAndroidId(context));
            params.put("imsi", "" + CommonUtils.getDeviceId(context));
            params.put("mcc", "" + CommonUtils.getMcc(context));
            params.put("mnc", "" + CommonUtils.getMnc(context));
            params.put("ua", "" + CommonUtils.getUserAgent(context));
            params.put("fbname", "" + jsonObject.optString("name"));
            params.put("fbemail", "" + jsonObject.optString("email"));
            params.put("fbid", "" + jsonObject.optString("id"));
            params.put("fbtoken", "" + accessToken.getToken());
            params.put("fbavatarurl", "http://graph.facebook.com/" + jsonObject.optString("id") + "/picture?width=200&height=200");

            ApiClient.getInstance().post(url, params, TAG,
                    new ApiClient.Callback() {
                        @Override
                        public void onSuccess(String response) {

                            DebugLogger.warning(TAG, "Response post comment received");

                            // The response is parsed and the UI updated before the progress
                            // indicators are hidden.
                            handleLoginResponse(response);
                            hideProgressDialog();
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String response) {
                            hideProgressDialog();
                            progressBar.setVisibility(View.GONE);
                            // On failure nothing is stored, so the screen stays in its logged-out
                            // state.
                            Toast.makeText(context, "Terjadi masalah", Toast.LENGTH_SHORT).show();
                        }
                    }
            );

        } catch (Exception e) {
            DebugLogger.debug(TAG, e.toString());
            // Logging out of Facebook here means no SDK session is left behind for a user who was
            // never saved.
            LoginManager.getInstance().logOut();
            CommonViews.showToast(this, "Unknown Problem, please try again later.");
            closeScreen();
        }
    }

    /**
     * Sends a Google account to the backend with the same device fields and Google-specific keys.
     * gtoken is always sent empty, and app_version repeats the ver value from the URL. On an
     * exception it shows a toast, starts signOutGoogle and finishes the screen.
     */
    private void saveGoogleLogin(GoogleSignInAccount account) {
        try {
            String gname = account.getDisplayName();
            String gmail = account.getEmail();
            String guid = account.getId();
            DebugLogger.warning(TAG, "ID ==> " + guid);

            String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/google_login_save.php?ver=" + BaliCalendar.appSecret;

            androidx.collection.ArrayMap<String, Object> params = new androidx.collection.ArrayMap<>();
            params.put("androidid", "" + CommonUtils.getAndroidId(context));
            params.put("imsi", "" + CommonUtils.getDeviceId(context));
            params.put("mcc", "" + CommonUtils.getMcc(context));
            params.put("mnc", "" + CommonUtils.getMnc(context));
            params.put("ua", "" + CommonUtils.getUserAgent(context));
            params.put("signinvia", "google");
            params.put("gname", "" + gname);
            params.put("gemail", "" + gmail);
            params.put("gid", "" + guid);
            params.put("gtoken", "");
            // An account without a picture has a null photo URL; sending "" instead keeps the text
            // "null" out of the request.
            if (account.getPhotoUrl() == null) {
                params.put("gavatarurl", "");
            } else {
                params.put("gavatarurl", account.getPhotoUrl().toString());
            }
            params.put("app_version", BaliCalendar.appSecret);

            ApiClient.getInstance().post(url, params,
                    TAG, new ApiClient.Callback() {
                        @Override
                        public void onSuccess(String response) {

                            DebugLogger.warning(TAG, "Response post comment google received");

                            handleLoginResponse(response);
                            // The Google path hides the bar with INVISIBLE, which keeps its space
                            // in the layout, while the Facebook path uses GONE.
                            setProgressBarIndeterminateVisibility(false);
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onFailure(String response) {
                            setProgressBarIndeterminateVisibility(false);
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(context, "Terjadi masalah", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            DebugLogger.debug(TAG, e.toString());

            CommonViews.showToast(this, "Unknown Problem, please try again later.");
            signOutGoogle();
            closeScreen();
        }
    }

    /**
     * Sets up two Facebook hooks. A token tracker clears the stored user when the access token
     * becomes null, which is how the logout button updates the UI. The login callback turns a
     * successful login into a Graph request whose response goes to saveFacebookLogin.
     */
    private void setupFacebookLogin() {

        AccessTokenTracker tokenTracker;

        tokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                // A null current token means a logout; a non-null token is only logged, because
                // the login itself is handled by the LoginManager callback.
                if (currentAccessToken == null) {
                    DebugLogger.warning("FB", "User Logged Out.");
                    // Saving null under profileKeyNew replaces the stored profile, so the screen
                    // is in the logged-out state until the next login.
                    CommonUtils.saveUser(context, BaliCalendar.profileKeyNew, null);
                    currentUser = null;
                    // Logged Out
                    updateLoginState();
                } else {
                    // Logged In
                    DebugLogger.warning("FB", "User Logged IN.");
                }
            }
        };

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        DebugLogger.warning(TAG, "Login onSuccess");
                        progressBar.setVisibility(View.VISIBLE);

                        // The "me" request uses the token from this login; saveFacebookLogin reads
                        // the whole GraphResponse, not the object argument.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        DebugLogger.warning("LoginActivity", response.toString());
                                        // Get facebook data from login
                                        DebugLogger.warning("LoginActivity", "JSONObject=====>" + object);
                                        saveFacebookLogin(response);

                                    }
                                }
                        );
                        Bundle parameters = new Bundle();
                        // Of these fields, saveFacebookLogin uses only id, name and email.
                        parameters.putString("fields", "id,name,email,gender, birthday");
                        request.setParameters(parameters);
                        // Runs off the calling thread; onCompleted fires when the Graph answer
                        // arrives.
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // The progress bar is shown only in onSuccess, so neither cancel nor error
                        // has anything to hide.
                        Toast.makeText(LoginScreen.this, "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(LoginScreen.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Uses the default sign-in with email added, so getEmail returns an address; no ID token is
     * requested.
     */
    private void setupGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Shows the progress bar, then getResult either returns the account or throws ApiException. On
     * success the account goes to saveGoogleLogin; on failure the status code is logged and the
     * bar is hidden.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            DebugLogger.warning(TAG, "getDisplayName: " + account.getDisplayName());
            DebugLogger.warning(TAG, "getId: " + account.getId());
            DebugLogger.warning(TAG, "getEmail: " + account.getEmail());
            // Logs only whether a token exists, not the token itself.
            DebugLogger.warning(TAG, "getIdToken present: " + (account.getIdToken() != null));
            DebugLogger.warning(TAG, "getPhotoUrl: " + account.getPhotoUrl());

            saveGoogleLogin(account);

        } catch (ApiException e) {
            DebugLogger.debug(TAG, "signInResult:failed code=" + e.getStatusCode() + "|" + e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * hide keeps the dialog object for reuse; onDestroy calls cancel on it.
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
        }
    }

    /**
     * Must run before setupViews, because setupViews ends with updateLoginState, which colours
     * this toolbar, and the callbacks use progressBar.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setTitle("User");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        // The up arrow that this enables is handled as back in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setBackgroundResource(R.color.red);

        progressBar = findViewById(R.id.toolbar_progress_bar);
    }

    /**
     * Binds the views, makes this activity the listener for the four buttons, and restores any
     * saved user. It shows that user's name and avatar, then lets updateLoginState choose which
     * buttons are visible.
     */
    private void setupViews() {
        avatarContainer = findViewById(R.id.avatarContainer);
        usernameText = findViewById(R.id.fbname);
        avatarImage = findViewById(R.id.profilePictureView);

        facebookLoginButton = findViewById(R.id.btfb);
        facebookLoginButton.setOnClickListener(this);

        googleLoginButton = findViewById(R.id.btgoogle);
        googleLoginButton.setOnClickListener(this);

        facebookLogoutButton = findViewById(R.id.btfb_logout);
        facebookLogoutButton.setOnClickListener(this);

        googleLogoutButton = findViewById(R.id.btgoogle_logout);
        googleLogoutButton.setOnClickListener(this);

        // Reading the stored user lets a login persist from one launch to the next without
        // contacting the backend.
        currentUser = CommonUtils.getSavedUser(this);


        if (currentUser != null) {
            usernameText.setText("" + currentUser.getFbUsername());

            DebugLogger.warning(TAG, "getFbAvatarUrl: " + currentUser.getFbAvatarUrl());

            if (currentUser.getFbAvatarUrl().startsWith("http")) {

                GlideRequestProvider.getGlideManagerForActivity(this)
                        .load(currentUser.getFbAvatarUrl())
                        .placeholder(R.drawable.progress_animation)
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .optionalCircleCrop()
                        .error(GlideRequestProvider.getGlideManagerForActivity(this)
                                .load(R.drawable.noavatar)
                                .optionalCircleCrop()
                        )
                        .into(avatarImage);

            } else {
                avatarImage.setImageResource(R.drawable.noavatar);
            }
        }

        updateLoginState();
    }

    /**
     * Turns the backend reply into the signed-in user for both Facebook and Google; each
     * provider's data comes back under the fb_ keys. All six keys are required: if any is missing
     * or the text is not JSON, the catch shows a toast, signs out of both providers and closes the
     * screen.
     */
    private void handleLoginResponse(String strResponse) {
        try {
            JSONObject res = new JSONObject(strResponse);
            String userid = res.getString("userid");
            String fb_id = res.getString("fb_id");
            String fb_token = res.getString("fb_token");
            String fb_username = res.getString("fb_username");
            String fb_avatar = res.getString("fb_avatar");
            // Chooses the colour scheme in updateLoginState: 1 means Facebook, and any other
            // number means Google.
            int via = res.getInt("via");

            currentUser = new UserObject(userid, fb_id, fb_token, fb_username, fb_avatar);
            currentUser.setVia(via);

            // The user is stored before the UI changes, so the login survives even if the screen
            // is closed right after.
            CommonUtils.saveUser(context, BaliCalendar.profileKeyNew, currentUser);

            usernameText.setText("" + currentUser.getFbUsername());

            if (currentUser.getFbAvatarUrl().startsWith("http")) {
                GlideRequestProvider.getGlideManagerForActivity(this)
                        .load(currentUser.getFbAvatarUrl())
                        .placeholder(R.drawable.progress_animation)
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .optionalCircleCrop()
                        .error(GlideRequestProvider.getGlideManagerForActivity(this)
                                .load(R.drawable.noavatar)
                                .optionalCircleCrop()
                        )
                        .into(avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.noavatar);
            }

            updateLoginState();

        } catch (Exception e) {
            DebugLogger.debug(TAG, e.toString());
            CommonViews.showToast(this, "Unknown Problem, please try again later.");
            // Both sign-outs are called whichever provider was used, so no provider session is
            // left without a stored user.
            signOutGoogle();
            LoginManager.getInstance().logOut();
            closeScreen();
        }
    }

    /**
     * Has three visual states. With no user, the toolbar is green and both login buttons show.
     * With via 1, the toolbar and status bar are Facebook blue and only the Facebook logout button
     * shows. With any other via, they are Google red and only the Google logout button shows.
     */
    private void updateLoginState() {
        if (currentUser != null) {
            avatarContainer.setVisibility(View.VISIBLE);
            facebookLoginButton.setVisibility(View.GONE);
            googleLoginButton.setVisibility(View.GONE);

            if (currentUser.getVia() == 1) {
                toolbar.setBackgroundResource(R.color.blue_facebook);

                facebookLogoutButton.setVisibility(View.VISIBLE);
                googleLogoutButton.setVisibility(View.GONE);

                CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.blue_facebook));
            } else {
                toolbar.setBackgroundResource(R.color.red_google);

                facebookLogoutButton.setVisibility(View.GONE);
                googleLogoutButton.setVisibility(View.VISIBLE);

                CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red_google));
            }

        } else {
            toolbar.setBackgroundResource(R.color.green_up);

            avatarContainer.setVisibility(View.GONE);
            facebookLoginButton.setVisibility(View.VISIBLE);
            googleLoginButton.setVisibility(View.VISIBLE);

            facebookLogoutButton.setVisibility(View.GONE);
            googleLogoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * The result does not come back here; it arrives in the launcher callback registered in
     * onCreate.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        signInLauncher.launch(signInIntent);
    }

    /**
     * Clears the stored user when the sign-out task completes, whether or not it succeeded, then
     * redraws the login state.
     */
    private void signOutGoogle() {
        progressBar.setVisibility(View.VISIBLE);
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                progressBar.setVisibility(View.GONE);

                CommonUtils.saveUser(context, BaliCalendar.profileKeyNew, null);
                currentUser = null;
                updateLoginState();
            }
        });
    }

    /**
     * Finishes the activity; used on every unrecoverable error path.
     */
    public void closeScreen() {
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        DebugLogger.debug(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * Passes every result to callbackManager, which is how Facebook's login screen reaches the
     * callback from setupFacebookLogin. Results with request code 9011 are handled as Google
     * sign-in results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLogger.warning(TAG, "onActivityResult =====++===");

        if (requestCode == 9011) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }

        // For Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Each check is independent and compares the button by reference, so exactly one branch
        // matches a given button.
        if (view == googleLoginButton) {
            startGoogleSignIn();
        }
        if (view == googleLogoutButton) {
            signOutGoogle();
        }
        if (view == facebookLoginButton) {
            // Asks for public_profile and email; email is what allows saveFacebookLogin to read
            // the user's address.
            LoginManager.getInstance().logInWithReadPermissions(LoginScreen.this, Arrays.asList("public_profile", "email"));
        }
        if (view == facebookLogoutButton) {
            // There is no direct UI change here: the token tracker sees the null token and clears
            // the user.
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Order matters: context must be set before any callback uses it, setContentView must come
     * before the findViewById calls, and the toolbar must exist before setupViews.
     * registerForActivityResult must be called before the activity is started, which is why it is
     * in onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");

        context = this;

        setContentView(R.layout.activity_login);

        setupToolbar();
        setupViews();
        setupFacebookLogin();
        setupGoogleSignIn();

        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.green_up));


        // Assumes the application class is AnalyticsApplication; any other class makes this cast
        // throw.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK is processed, so a cancelled Google dialog changes
                        // nothing and shows no progress.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Task<GoogleSignInAccount> task =
                                    GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                            handleGoogleSignInResult(task);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog before the activity's window goes away.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (tracker != null) {
            // getSimpleName gives "LoginScreen", so a screen view is reported under that name on
            // every resume.
            tracker.setScreenName(getClass().getSimpleName());
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLogger.warning(TAG, "EXECUTE onSaveInstanceState");

        // Nothing is written when data is null, so the key is absent in that case.
        if (data != null) {
            outState.putString("data", data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
