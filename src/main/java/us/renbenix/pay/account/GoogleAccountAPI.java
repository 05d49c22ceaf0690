/*
 * Wraps Google Play services sign-in through one GoogleApiClient. onCreate builds the client with
 * default sign-in options plus email and ties it to the activity, so it must run before any other
 * method. onStart tries a silent sign-in and hands the result to a listener, either at once or
 * later from a callback. signIn launches the interactive sign-in screen, handleSignInResult turns
 * the returned Intent into a GoogleSignInResult, and onStop releases the client.
 */
package us.renbenix.pay.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;

import us.renbenix.common.log.L;

/**
 * 用于Google账号登录
 */
public class GoogleAccountAPI implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GoogleAccountAPI";

    private GoogleApiClient mGoogleApiClient;
    private Context mContext;

    public void onCreate(FragmentActivity context) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage registers this object as the connection-failure listener, so failures
        // arrive in onConnectionFailed; it needs a FragmentActivity, which is why onCreate takes
        // one.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .enableAutoManage(context, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Kept so onStop can cast it back to the same FragmentActivity for stopAutoManage.
        mContext = context;

        L.it(TAG, "onCreate");
    }

    public void onStart(final GoogleAccountListener googleAccountListener) {
        L.it(TAG, "onStart");

        // The pending result may already be done, from cached credentials, or may finish later;
        // the two branches below cover both cases.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // The silent sign-in result is already available.
            L.it(TAG, "onStart done");
            GoogleSignInResult result = opr.get();
            L.it(TAG,"onStart done loadAccount");
            // With a null listener the silent sign-in result is simply dropped.
            if (googleAccountListener != null)
                googleAccountListener.loadAccount(result);
        } else {
            // Otherwise wait for the asynchronous silent sign-in to finish.
            L.it(TAG, "onStart not done");
            // Tells the listener that loadAccount will come later from the callback rather than
            // now.
            if (googleAccountListener != null)
                googleAccountListener.startResultCallBack();
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    L.it(TAG, "onStart not done onResult");
                    if (googleAccountListener != null)
                        googleAccountListener.loadAccount(googleSignInResult);
                }
            });
        }
    }

    public void signIn(Activity context, int requestcode) {
        L.it(TAG, "signIn");
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The caller's onActivityResult must pass the returned Intent and this same request code
        // to handleSignInResult.
        context.startActivityForResult(signInIntent, requestcode);
    }

    public GoogleSignInResult handleSignInResult(Intent data, int requestCode, int expectCode) {
        L.it(TAG, "handleSignInResult");
        // Returns null when the codes differ, e.g. requestCode 10023 against expectCode 9002, so
        // callers must check for null.
        if (requestCode == expectCode) {
            L.it(TAG, "handleSignInResult code");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            return result;
        }
        return null;
    }

    /**
     * startResultCallBack is called only when silent sign-in is still pending; loadAccount is
     * called once per onStart that has a listener.
     */
    public interface GoogleAccountListener {
        void startResultCallBack();
        void loadAccount(GoogleSignInResult result);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        L.it(TAG, "onConnectionFailed:" + connectionResult);
    }

    public void onStop() {
        Log.e("xxx5", "onStop mGoogleApiClient = " + mGoogleApiClient);
        // stopAutoManage needs the same activity passed to onCreate and is called before
        // disconnect.
        mGoogleApiClient.stopAutoManage((FragmentActivity) mContext);
        mGoogleApiClient.disconnect();
    }
}
