// Stand-in for the mobile ads service, which is not rebuilt: lets the code run and shows no ads.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds
{
    fun initialize(context : Context, appId : String) {}
}

class AdRequest private constructor()
{
    class Builder
    {
        fun build() = AdRequest()
    }
}

class AdView(context : Context, attrs : AttributeSet?) : View(context, attrs)
{
    /**
     * Does nothing, while the real AdView requests an ad.
     */
    fun loadAd(request : AdRequest) {}
}
