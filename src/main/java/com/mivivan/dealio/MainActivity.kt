/*
 * Runs a deal calculator screen where a price, a flat discount, a percent discount, a tax rate and
 * a tip rate are typed with on-screen buttons, and the matching dollar amounts down to a total are
 * shown. Touching one of the five input fields stores it in selectedEditText, which the digit,
 * decimal and clear buttons then edit, and most of those presses call calculateOutput at once.
 * calculateOutput keeps each stage's result as a plain two-decimal string in a private field,
 * feeds it to the next stage and shows it behind a dollar sign. The screen also loads a banner ad
 * and opens DealsActivity from an image.
 */
package com.mivivan.dealio

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.mivivan.dealio.databinding.ActivityMainBinding
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class MainActivity : AppCompatActivity()
{
    lateinit var mBinding : ActivityMainBinding
    /**
     * Stays uninitialized until a price is first entered, so calculateOutput checks isInitialized
     * before reading it; the clear buttons reset it to empty so a stale price is not reused.
     */
    private lateinit var priceOut : String
    private lateinit var sale1Out : String
    private lateinit var sale2Out : String
    private lateinit var taxOut : String
    private lateinit var tipOut : String
    /**
     * The input field the keypad writes into; onCreate points it at the price field before any
     * listener can fire.
     */
    lateinit var selectedEditText : AppCompatEditText

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, because a window feature can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The layout is inflated here, so loadAd's findViewById and the selectedEditText
        // assignment below must come after this call.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        loadAd()

        selectedEditText = mBinding.edtPriceIn

        initListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    @Suppress("LocalVariableName")
    private fun initListeners()
    {
        mBinding.imgDeals.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                startActivity(Intent(this@MainActivity, DealsActivity::class.java))
            }
        })

        // The five touch listeners are identical: each hands the event to the field itself so it
        // still takes focus and places its cursor, records the field as the keypad target, hides
        // the soft keyboard and consumes the event. The keyboard is hidden on every touch event,
        // not only on the first.
        mBinding.edtPriceIn.setOnTouchListener(object : View.OnTouchListener
        {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v : View?, event : MotionEvent?) : Boolean
            {
                v!!.onTouchEvent(event)
                selectedEditText = v as AppCompatEditText
                hideSoftKeyboard(v)
                return true
            }
        })
        mBinding.edtSale1In.setOnTouchListener(object : View.OnTouchListener
        {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v : View?, event : MotionEvent?) : Boolean
            {
                v!!.onTouchEvent(event)
                selectedEditText = v as AppCompatEditText
                hideSoftKeyboard(v)
                return true
            }
        })
        mBinding.edtSale2In.setOnTouchListener(object : View.OnTouchListener
        {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v : View?, event : MotionEvent?) : Boolean
            {
                v!!.onTouchEvent(event)
                selectedEditText = v as AppCompatEditText
                hideSoftKeyboard(v)
                return true
            }
        })
        mBinding.edtTaxIn.setOnTouchListener(object : View.OnTouchListener
        {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v : View?, event : MotionEvent?) : Boolean
            {
                v!!.onTouchEvent(event)
                selectedEditText = v as AppCompatEditText
                hideSoftKeyboard(v)
                return true
            }
        })
        mBinding.edtTipIn.setOnTouchListener(object : View.OnTouchListener
        {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v : View?, event : MotionEvent?) : Boolean
            {
                v!!.onTouchEvent(event)
                selectedEditText = v as AppCompatEditText
                hideSoftKeyboard(v)
                return true
            }
        })

        mBinding.btnClearAll.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                mBinding.edtPriceIn.setText("")
                mBinding.edtPriceOut.setText("")
                // Blanking priceOut matters because calculateOutput keeps the last priceOut when
                // the price field is empty and would otherwise recompute the old amounts. This
                // handler does not call calculateOutput, so all output fields stay blank.
                priceOut = ""
                mBinding.edtSale1In.setText("")
                mBinding.edtSale1Out.setText("")
                sale1Out = ""
                mBinding.edtSale2In.setText("")
                mBinding.edtSale2Out.setText("")
                sale2Out = ""
                mBinding.edtTaxIn.setText("")
                mBinding.edtTaxOut.setText("")
                taxOut = ""
                mBinding.edtTipIn.setText("")
                mBinding.edtTipOut.setText("")
                tipOut = ""
                mBinding.edtTotalOut.setText("")

                // Focus and keypad target are both moved back to the price field so the next digit
                // starts a new calculation.
                mBinding.edtPriceIn.requestFocus()
                selectedEditText = mBinding.edtPriceIn
            }
        })

        mBinding.btnClear.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText("")
                when (selectedEditText)
                {
                    // Clearing the price empties every output and priceOut, so the calculateOutput
                    // call that follows skips its whole block and the screen stays blank.
                    mBinding.edtPriceIn ->
                    {
                        priceOut = ""
                        listOf(mBinding.edtPriceOut, mBinding.edtSale1Out, mBinding.edtSale2Out, mBinding.edtTaxOut,
                            mBinding.edtTipOut, mBinding.edtTotalOut).forEach { it.setText("") }
                        calculateOutput()
                    }

                    // For the other four fields the stage string is reset, but calculateOutput
                    // rebuilds every stage from the price, so that stage simply passes the
                    // previous amount through unchanged.
                    mBinding.edtSale1In ->
                    {
                        sale1Out = ""
                        calculateOutput()
                    }

                    mBinding.edtSale2In ->
                    {
                        sale2Out = ""
                        calculateOutput()
                    }

                    mBinding.edtTaxIn ->
                    {
                        taxOut = ""
                        calculateOutput()
                    }

                    mBinding.edtTipIn ->
                    {
                        tipOut = ""
                        calculateOutput()
                    }
                }
            }
        })

        mBinding.btnEquals.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                calculateOutput()
            }
        })

        // Each digit button appends its digit to the selected field, moves the cursor to the end
        // and recalculates, so outputs update live as the user types.
        mBinding.btn0.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "0")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn1.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "1")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn2.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "2")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn3.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "3")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn4.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "4")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn5.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "5")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn6.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "6")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn7.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "7")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn8.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "8")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btn9.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                selectedEditText.setText(selectedEditText.text.toString() + "9")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })

        mBinding.btnDecimal.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(p0 : View?)
            {
                // One point per field, led by a zero in an empty one, keeps the text a number.
                if (!selectedEditText.text.toString().contains("."))
                    // If the field is empty this gives "0." and if it holds "12" it gives "12.";
                    // both parse as doubles in calculateOutput.
                    selectedEditText.setText(selectedEditText.text.toString().ifEmpty { "0" } + ".")
                selectedEditText.setSelection(selectedEditText.text!!.length)
                calculateOutput()
            }
        })
    }

    // Each stage builds on the previous one: price, flat discount, percent discount, tax, tip.
    @SuppressLint("SetTextI18n")
    private fun calculateOutput()
    {
        if (!mBinding.edtPriceIn.text.isNullOrEmpty())
            priceOut = String.format(Locale.US, "%.2f", mBinding.edtPriceIn.text.toString().toDouble())

        // The stage chain runs only once a price exists; with no price yet, every output field
        // keeps its current text.
        if (this::priceOut.isInitialized && priceOut.isNotEmpty())
        {
            // Only the displayed text gets the "$ " prefix; the stage fields keep bare numbers so
            // that the next stage can parse them.
            mBinding.edtPriceOut.setText("$ " + priceOut)

            // For example, price 100 and flat discount 10 give "90.00"; an empty discount field
            // gives "100.00".
            sale1Out = if (!mBinding.edtSale1In.text.isNullOrEmpty())
                String.format(Locale.US, "%.2f", priceOut.toDouble() - mBinding.edtSale1In.text.toString().toDouble())
            else
                String.format(Locale.US, "%.2f", priceOut.toDouble())

            mBinding.edtSale1Out.setText("$ " + sale1Out)

            sale2Out = if (!mBinding.edtSale2In.text.isNullOrEmpty())
                // Continuing the example, a 20 percent discount gives 90 - 18 = "72.00". %.2f
                // rounds each stage half up before it is passed on.
                String.format(Locale.US, "%.2f", sale1Out.toDouble() - (sale1Out.toDouble() * (mBinding.edtSale2In.text
                    .toString().toDouble() / 100)))
            else
                String.format(Locale.US, "%.2f", sale1Out.toDouble())

            mBinding.edtSale2Out.setText("$ " + sale2Out)

            taxOut = if (!mBinding.edtTaxIn.text.isNullOrEmpty())
                // With 8 percent tax, 72 + 5.76 gives "77.76".
                String.format(Locale.US, "%.2f", sale2Out.toDouble() + (sale2Out.toDouble() * (mBinding.edtTaxIn.text
                    .toString().toDouble() / 100)))
            else
                String.format(Locale.US, "%.2f", sale2Out.toDouble())

            mBinding.edtTaxOut.setText("$ " + taxOut)

            tipOut = if (!mBinding.edtTipIn.text.isNullOrEmpty())
                // The tip percent applies to the amount after tax: with a 15 percent tip, 77.76 +
                // 11.664 = 89.424, which is stored as "89.42".
                String.format(
                    Locale.US,
                    "%.2f",
                    taxOut.toDouble() + (taxOut.toDouble() * (mBinding.edtTipIn.text.toString().toDouble() / 100))
                )
            else
                String.format(Locale.US, "%.2f", taxOut.toDouble())

            mBinding.edtTipOut.setText("$ " + tipOut)
            // The total is the tip stage reformatted, so in the example both fields show "$
            // 89.42".
            mBinding.edtTotalOut.setText("$ " + String.format(Locale.US, "%.2f", tipOut.toDouble()))
        }
    }

    private fun loadAd()
    {
        // Initializes the ads SDK with the app ID and then loads a default request into the
        // layout's adView.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
    }

    fun roundOffDecimal(number: Double): Double?
    {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    /**
     * Closes the soft keyboard tied to the window of the touched view, using no extra flags.
     */
    private fun hideSoftKeyboard(v : View)
    {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }
}
