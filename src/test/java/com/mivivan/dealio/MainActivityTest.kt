/*
 * Robolectric tests that drive MainActivity as a user would: each test starts it through the
 * launcher intent, touches an input field to select it, presses keypad buttons, and reads the six
 * output fields as text. Together they pin down the price chain of two sales, tax and tip, the
 * formatting of each amount as "$" plus two decimals, the two clear buttons, the equals button,
 * the rounding helper and the window setup at start. The expected numbers below are worked through
 * so that a change to the chain shows up as a specific wrong amount.
 */
package com.mivivan.dealio

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest
{
    // Starts the activity that the manifest's launcher intent names, as the launcher does.
    private fun launch() : MainActivity
    {
        // Resolving the class from the launcher intent also checks that the manifest makes
        // MainActivity the launcher entry.
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(activity, intent).setup().get() as MainActivity
    }

    // A single ACTION_DOWN at the origin is enough, since the activity is expected to select a
    // field when it is touched.
    private fun select(field : View) = field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

    // Selects the field by a touch, then presses the keypad buttons for the keys.
    private fun MainActivity.type(field : View, keys : String)
    {
        select(field)
        press(keys)
    }

    private fun MainActivity.press(keys : String) = with(mBinding) {
        val digits = listOf(btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9)
        // Char minus '0' gives the digit's index, so any other character would go out of bounds.
        keys.forEach { (if (it == '.') btnDecimal else digits[it - '0']).performClick() }
    }

    private fun MainActivity.outputs() = with(mBinding) {
        listOf(edtPriceOut, edtSale1Out, edtSale2Out, edtTaxOut, edtTipOut, edtTotalOut).map { it.text.toString() }
    }

    @Test
    fun startsFullScreenWithoutTitleWithLayoutAndAd()
    {
        val activity = launch()
        assertTrue(activity.window.hasFeature(Window.FEATURE_NO_TITLE))
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertNotNull(activity.findViewById<AdView>(R.id.adView))
        // Before any touch, keys go to the price field.
        assertSame(activity.mBinding.edtPriceIn, activity.selectedEditText)
    }

    @Test
    fun keypadTypesIntoTouchedFieldAndRecalculatesTheChain()
    {
        val activity = launch()
        with(activity.mBinding) {
            activity.type(edtPriceIn, "20")
            // With only a price, no sale, tax or tip changes it, so all six outputs are 20.
            assertEquals(List(6) { "$ 20.00" }, activity.outputs())
            activity.type(edtSale1In, "5")
            activity.type(edtSale2In, "10")
            activity.type(edtTaxIn, "8")
            activity.type(edtTipIn, "15")
            assertEquals(listOf("20", "5", "10", "8", "15"),
                listOf(edtPriceIn, edtSale1In, edtSale2In, edtTaxIn, edtTipIn).map { it.text.toString() })
        }
        // 20 less a sale of 5 gives 15, 10% off gives 13.50, 8% tax gives 14.58, and 15% tip gives
        // 16.767, shown as 16.77, which is also the total.
        assertEquals(listOf("$ 20.00", "$ 15.00", "$ 13.50", "$ 14.58", "$ 16.77", "$ 16.77"), activity.outputs())
    }

    @Test
    fun decimalKeyStartsAnEmptyFieldWithZeroAndAddsOnePoint()
    {
        val activity = launch()
        // The first point on an empty field gives "0.", and the second point is ignored.
        activity.type(activity.mBinding.edtPriceIn, ".5.")
        assertEquals("0.5", activity.mBinding.edtPriceIn.text.toString())
        assertEquals(List(6) { "$ 0.50" }, activity.outputs())
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun chainAndRoundingWorkWhereTheLocaleWritesDecimalCommas()
    {
        val activity = launch()
        activity.type(activity.mBinding.edtPriceIn, "12.5")
        activity.type(activity.mBinding.edtTaxIn, "10")
        // 12.5 with 10% tax is 13.75.
        assertEquals(listOf("$ 12.50", "$ 12.50", "$ 12.50", "$ 13.75", "$ 13.75", "$ 13.75"), activity.outputs())
        assertEquals(2.35, activity.roundOffDecimal(2.341)!!, 0.0)
    }

    @Test
    fun clearEmptiesOnlyTheSelectedInputAndRecalculates()
    {
        val activity = launch()
        with(activity.mBinding) {
            activity.type(edtPriceIn, "20")
            activity.type(edtSale2In, "10")
            activity.type(edtTaxIn, "8")
            // The field is touched again, so that Clear acts on sale 2 and not on the last field
            // typed.
            select(edtSale2In)
            btnClear.performClick()
            assertEquals("", edtSale2In.text.toString())
            assertEquals("8", edtTaxIn.text.toString())
        }
        // Without sale 2, the chain is 20 plus 8% tax, which gives 21.60.
        assertEquals(listOf("$ 20.00", "$ 20.00", "$ 20.00", "$ 21.60", "$ 21.60", "$ 21.60"), activity.outputs())
    }

    @Test
    fun clearAllEmptiesEveryFieldAndSelectsThePrice()
    {
        val activity = launch()
        with(activity.mBinding) {
            activity.type(edtPriceIn, "20")
            activity.type(edtTipIn, "10")
            btnClearAll.performClick()
            assertTrue(listOf(edtPriceIn, edtSale1In, edtSale2In, edtTaxIn, edtTipIn).all { it.text.isNullOrEmpty() })
            assertEquals(List(6) { "" }, activity.outputs())
            // After Clear All, the keys go to the price field, not to tip, which was the last
            // field selected.
            activity.press("12.5")
            assertEquals("12.5", edtPriceIn.text.toString())
            assertEquals("", edtTipIn.text.toString())
        }
        assertEquals(List(6) { "$ 12.50" }, activity.outputs())
    }

    @Test
    fun equalsCalculatesValuesTypedWithoutTheKeypad()
    {
        val activity = launch()
        with(activity.mBinding) {
            // setText bypasses the keypad, so only the equals button is left to bring the outputs
            // up to date: 10 plus 5% tax gives 10.50.
            edtPriceIn.setText("10")
            edtTaxIn.setText("5")
            btnEquals.performClick()
        }
        assertEquals(listOf("$ 10.00", "$ 10.00", "$ 10.00", "$ 10.50", "$ 10.50", "$ 10.50"), activity.outputs())
    }

    @Test
    fun dealsIconOpensTheDealsScreen()
    {
        val activity = launch()
        activity.mBinding.imgDeals.performClick()
        assertEquals(DealsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun roundOffDecimalRoundsUpToTwoPlaces()
    {
        val activity = launch()
        // 2.341 becomes 2.35 and -2.349 becomes -2.34, so rounding goes toward positive infinity,
        // not to the nearest value.
        assertEquals(2.35, activity.roundOffDecimal(2.341)!!, 0.0)
        assertEquals(-2.34, activity.roundOffDecimal(-2.349)!!, 0.0)
    }
}
