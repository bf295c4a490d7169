/*
 * Looks up every view of the main calculator layout once, from the root view handed to the
 * constructor, so the activity reaches them as plain fields. Each lookup runs in the constructor,
 * so an id missing from the layout, or a view of another class, makes construction fail at once
 * rather than at first use. The views fall into three groups: a text view that the tests click to
 * open the deals screen, paired input and output fields for price, two sales, tax and tip plus one
 * total, and the keypad buttons.
 */
package com.mivivan.dealio.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.mivivan.dealio.R

// The binding of activity_main.xml, as the data binding compiler would make it: one field per view the activity uses.
class ActivityMainBinding(root : View)
{
    val imgDeals : TextView = root.findViewById(R.id.imgDeals)
    /**
     * Each In field holds what the user keys in, and its Out partner holds the calculated amount,
     * which the tests read as text such as "$ 20.00".
     */
    val edtPriceIn : AppCompatEditText = root.findViewById(R.id.edtPriceIn)
    val edtPriceOut : AppCompatEditText = root.findViewById(R.id.edtPriceOut)
    val edtSale1In : AppCompatEditText = root.findViewById(R.id.edtSale1In)
    val edtSale1Out : AppCompatEditText = root.findViewById(R.id.edtSale1Out)
    val edtSale2In : AppCompatEditText = root.findViewById(R.id.edtSale2In)
    val edtSale2Out : AppCompatEditText = root.findViewById(R.id.edtSale2Out)
    val edtTaxIn : AppCompatEditText = root.findViewById(R.id.edtTaxIn)
    val edtTaxOut : AppCompatEditText = root.findViewById(R.id.edtTaxOut)
    val edtTipIn : AppCompatEditText = root.findViewById(R.id.edtTipIn)
    val edtTipOut : AppCompatEditText = root.findViewById(R.id.edtTipOut)
    val edtTotalOut : AppCompatEditText = root.findViewById(R.id.edtTotalOut)
    /**
     * The tests pick these ten buttons by digit value, so btn0 to btn9 must be the keys for 0 to
     * 9.
     */
    val btn0 : Button = root.findViewById(R.id.btn0)
    val btn1 : Button = root.findViewById(R.id.btn1)
    val btn2 : Button = root.findViewById(R.id.btn2)
    val btn3 : Button = root.findViewById(R.id.btn3)
    val btn4 : Button = root.findViewById(R.id.btn4)
    val btn5 : Button = root.findViewById(R.id.btn5)
    val btn6 : Button = root.findViewById(R.id.btn6)
    val btn7 : Button = root.findViewById(R.id.btn7)
    val btn8 : Button = root.findViewById(R.id.btn8)
    val btn9 : Button = root.findViewById(R.id.btn9)
    val btnDecimal : Button = root.findViewById(R.id.btnDecimal)
    val btnClear : Button = root.findViewById(R.id.btnClear)
    val btnClearAll : Button = root.findViewById(R.id.btnClearAll)
    val btnEquals : Button = root.findViewById(R.id.btnEquals)
}
