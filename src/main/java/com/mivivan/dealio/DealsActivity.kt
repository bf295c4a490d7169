/*
 * Loads a deals web page whose URL is read from the "webLink" node of the Firebase Realtime
 * Database, and shows a banner ad. onCreate binds the layout, registers a value listener on that
 * node, then loads the ad. Each string value the listener receives is loaded into the bound web
 * view. The listener is stored so that onDestroy can detach it.
 */
package com.mivivan.dealio

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mivivan.dealio.databinding.ActivityDealsBinding

class DealsActivity : AppCompatActivity() {

    /**
     * Root database reference, set in getDynamicDealLink and reused in onDestroy to reach the same
     * "webLink" child.
     */
    private lateinit var mFirebaseDatabase: DatabaseReference
    private lateinit var mFirebaseInstance: FirebaseDatabase
    private lateinit var mBinding: ActivityDealsBinding
    /**
     * Holds the object returned by addValueEventListener, so the same listener can be removed
     * later.
     */
    private lateinit var mListener: ValueEventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before the listener is registered, because its callbacks write to
        // mBinding.webView.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_deals)

        getDynamicDealLink()
        loadAd()

    }

    override fun onDestroy() {
        // A finished or recreated screen stops following webLink, so its web view is not reloaded.
        mFirebaseDatabase.child("webLink").removeEventListener(mListener)
        super.onDestroy()
    }

    private fun loadAd() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
    }

    private fun getDynamicDealLink() {

        mFirebaseInstance = FirebaseDatabase.getInstance()
        mFirebaseDatabase = mFirebaseInstance.reference

        // The deals page URL is read from the "webLink" node and reloaded whenever it changes
        mListener = mFirebaseDatabase.child("webLink").addValueEventListener(object : ValueEventListener {
            // Runs once with the current value after registration and again after each change, so
            // the page may be reloaded many times.
            override fun onDataChange(snapshot: DataSnapshot) {

                // Only a string is a link: a missing node (null value) or any other type loads nothing.
                val webLink = snapshot.value as? String ?: return
                Log.d("value", webLink)
                loadWebView(webLink)
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e("value", error.message)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(url : String) {
        // The settings and the chrome client are applied again on every call, so each new link
        // replaces the previous client.
        mBinding.webView.settings.setDisplayZoomControls(false)
        mBinding.webView.settings.javaScriptEnabled = true
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Each progress update shows the indicator and only 100 hides it: 40 keeps it
                // visible, while 100 sets it to GONE.
                mBinding.progress.visibility = View.VISIBLE
                if (newProgress == 100) mBinding.progress.visibility = View.GONE
            }
        }
        mBinding.webView.loadUrl(url)
    }
}
