// Stand-in for the data binding runtime, which is not served: sets the layout and binds its views.
package androidx.databinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object DataBindingUtil
{
    inline fun <reified T> setContentView(activity : Activity, layoutId : Int) : T
    {
        activity.setContentView(layoutId)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Builds T by its View constructor, unlike the library's generated binding mapper.
        return T::class.java.getConstructor(View::class.java).newInstance(root)
    }
}
