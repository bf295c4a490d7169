/*
 * Robolectric tests that DealsActivity loads whatever string is stored under webLink, follows
 * later changes, ignores values that are not strings, stops following once destroyed, and hides
 * its progress bar at 100.
 */
package com.mivivan.dealio

import android.view.View
import android.webkit.WebView
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DealsActivityTest
{
    // The database is one shared instance, so a value outlasts its test, and each test therefore
    // writes its own link first.
    private val webLink = FirebaseDatabase.getInstance().reference.child("webLink")

    private fun open() : DealsActivity
    {
        // Written before building, so the listener the activity registers is handed this link at
        // once.
        webLink.setValue("https://deals.example/today")
        return Robolectric.buildActivity(DealsActivity::class.java).setup().get()
    }

    @Test
    fun loadsTheWebLinkAndLoadsAgainWhenItChanges()
    {
        val webView = open().findViewById<WebView>(R.id.webView)
        assertEquals("https://deals.example/today", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertFalse(webView.settings.displayZoomControls)
        webLink.setValue("https://deals.example/tomorrow")
        assertEquals("https://deals.example/tomorrow", shadowOf(webView).lastLoadedUrl)
        // Null, then a number, must both leave the last loaded URL unchanged.
        webLink.setValue(null)
        webLink.setValue(7)
        assertEquals("https://deals.example/tomorrow", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun stopsFollowingTheWebLinkOnceDestroyed()
    {
        webLink.setValue("https://deals.example/today")
        val controller = Robolectric.buildActivity(DealsActivity::class.java).setup()
        val webView = controller.get().findViewById<WebView>(R.id.webView)
        // Destroying must remove the listener, or the next write would reload the web view.
        controller.destroy()
        webLink.setValue("https://deals.example/tomorrow")
        assertEquals("https://deals.example/today", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun progressBarShowsWhileLoadingAndHidesAtHundred()
    {
        val activity = open()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val progress = activity.findViewById<View>(R.id.progress)
        // No page really loads, so the callback is driven by hand: at 40 the bar shows, and at 100
        // it is gone.
        webView.webChromeClient!!.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, progress.visibility)
        webView.webChromeClient!!.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progress.visibility)
    }
}
