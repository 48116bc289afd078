package com.valdevik.jsxt.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a question's text (with its picture addresses in brackets, as getRichString writes them).
 */
class QuestionTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
