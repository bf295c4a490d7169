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

    private lateinit var mFirebaseDatabase: DatabaseReference
    private lateinit var mFirebaseInstance: FirebaseDatabase
    private lateinit var mBinding: ActivityDealsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_deals)

        getDynamicDealLink()
        loadAd()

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
        mFirebaseDatabase.child("webLink").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {

                // The node must hold a string: a missing node (null value) or any other type makes
                // this cast throw inside the listener callback.
                val str_value = snapshot.value as String
                Log.d("value", str_value)
                loadWebView(snapshot.value as String)
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(url : String) {
        // These settings and the progress client are reapplied on each reload triggered by a
        // webLink change.
        mBinding.webView.settings.setDisplayZoomControls(false)
        mBinding.webView.settings.javaScriptEnabled = true
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Any progress below 100 re-shows the bar, so each new load shows it again until
                // it completes.
                mBinding.progress.visibility = View.VISIBLE
                if (newProgress == 100) mBinding.progress.visibility = View.GONE
            }
        }
        mBinding.webView.loadUrl(url)
    }
}
