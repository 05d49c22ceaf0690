/*
 * Sets up a Google Sign-In client that asks for the user's email, and reads sign-in results back
 * from activity results. initialize must run first: it stores the client and the activity that
 * release later uses to stop auto-management and disconnect. Connection failures are only logged,
 * through the listener this class registers as itself.
 */
package us.renbenix.pay.vip;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import us.renbenix.common.log.LogHelper;

public class GoogleAccountApi implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient client;
    private Context context;

    public GoogleAccountApi() {
    }


    /**
     * Returns null when the request code is not googleSignInCode, so any activity result can be
     * passed through.
     */
    public GoogleSignInResult getSignInResult(Intent data, int requestCode, int googleSignInCode) {
        LogHelper.debug("GoogleAccountAPI", "handleSignInResult");
        if (requestCode == googleSignInCode) {
            LogHelper.debug("GoogleAccountAPI", "handleSignInResult code");
            return Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        }
        return null;
    }

    public void initialize(FragmentActivity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        client = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Kept because release casts it back to FragmentActivity for stopAutoManage.
        context = activity;
        LogHelper.debug("GoogleAccountAPI", "onCreate");
    }

    public void release() {
        Log.e("xxx5", "onStop mGoogleApiClient = " + client);
        // Auto-management is stopped before disconnecting, undoing what initialize enabled for the
        // same activity.
        client.stopAutoManage((FragmentActivity) context);
        client.disconnect();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        LogHelper.debug("GoogleAccountAPI", "onConnectionFailed:" + connectionResult);
    }
}
