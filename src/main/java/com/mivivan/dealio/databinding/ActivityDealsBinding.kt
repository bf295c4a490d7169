/*
 * Looks up the deals layout's web view and progress bar once, from the root view given, for the
 * activity to use.
 */
package com.mivivan.dealio.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.mivivan.dealio.R

// The binding of activity_deals.xml, as the data binding compiler would make it: one field per view the activity uses.
class ActivityDealsBinding(root : View)
{
    val webView : WebView = root.findViewById(R.id.webView)
    val progress : ProgressBar = root.findViewById(R.id.progress)
}
