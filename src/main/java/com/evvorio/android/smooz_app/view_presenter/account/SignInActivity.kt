/*
 * Each provider button first checks the connection, then starts that provider's flow. Results come
 * back through onActivityResult: the Google request code is handled here in a coroutine, and every
 * other code goes to the callback manager registered in onCreate. Coroutines run on the main
 * thread under job, which onDestroy cancels, so a sign-in still in flight is dropped when the
 * screen goes away.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.evvorio.android.smooz_app.dialog.ToastHelper
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.CallbackManagerProvider
import com.evvorio.android.smooz_app.migration.FacebookLoginCallback
import com.evvorio.android.smooz_app.migration.LoginCallback
import com.evvorio.android.smooz_app.migration.LoginManagerProvider
import com.evvorio.android.smooz_app.migration.TwitterIdentityFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Sign-in with Google, Twitter or Facebook: the provider's token is sent to the app's backend (/signup), which
 * switches the app's account. The extras this screen was started with go back with RESULT_OK.
 */
class SignInActivity : AppCompatActivity(), CoroutineScope {
    companion object {
        private const val REQUEST_GOOGLE_SIGN_IN = 9001
    }

    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Both helpers are made on first use by factory objects that receive this activity.
     */
    internal val googleSign by lazy(AuthHelperFactory(this))
    private val networkHelper by lazy(NetworkHelperFactory(this))
    /**
     * Created with the activity and registered once in onCreate, so results passed on from
     * onActivityResult find their callback.
     */
    private val callbackManager = CallbackManagerProvider()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        title = getString(R.string.title_sign_in)
        findViewById<Button>(R.id.sign_in_google).setOnClickListener(FirstLoginClickListener(this))
        findViewById<Button>(R.id.sign_in_twitter).setOnClickListener(SecondLoginClickListener(this))
        findViewById<Button>(R.id.sign_in_facebook).setOnClickListener(ThirdLoginClickListener(this))
        findViewById<Button>(R.id.sign_in_close).setOnClickListener(CloseButtonClickListener(this))
        LoginManagerProvider().registerCallback(callbackManager, FacebookLoginCallback(FacebookSignInCallback(this)))
    }

    fun showGoogleSignIn() {
        if (networkHelper.isConnected()) googleSign.signIn(REQUEST_GOOGLE_SIGN_IN)
    }

    fun showTwitterSignIn() {
        if (networkHelper.isConnected()) TwitterIdentityFactory().authorize(this, LoginCallback(TwitterSignInCallback(this)))
    }

    fun showFacebookSignIn() {
        if (networkHelper.isConnected()) LoginManagerProvider().logInWithReadPermissions(this, listOf("public_profile"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            // resultCode is not checked. A null Intent counts as a failure at once; any other
            // Intent is read in a coroutine tied to job.
            if (data == null) onSignInFailed() else launch { OnActivityResultSuspend(this@SignInActivity, data).invoke(this) }
        } else {
            // Every request code other than Google's is passed on, whatever its result code.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onSignInSucceeded() {
        // putExtras copies every extra of the starting intent into the result.
        setResult(RESULT_OK, Intent().putExtras(intent))
        finish()
    }

    fun onSignInFailed() {
        ToastHelper(this).show(getString(R.string.status_failure))
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
