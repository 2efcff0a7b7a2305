/*
 * Shows a non-cancelable consent dialog whose message contains two tappable link ranges. Each link
 * opens PolicyActivity with a title and a body built from a string resource. Confirm stores false
 * under POLICY_FLAG in the default MMKV store and then dismisses. Cancel only dismisses and writes
 * nothing. The message spans are built in onStart, after the dialog's content view exists, because
 * initialText finds the TextView through the dialog.
 */
package com.landera.learnjapanese.policy

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.landera.learnjapanese.R
import com.tencent.mmkv.MMKV

class PolicyDialog :DialogFragment() {
    companion object{
        /**
         * Key of the MMKV entry that the confirm button sets to false.
         */
        const val POLICY_FLAG="policy_flag"
    }
    /**
     * Created on first use, which happens only when confirm is tapped.
     */
    private val mmkv by lazy {
        MMKV.defaultMMKV()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.dialog_fragment_policy,container,false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Full width with height fitted to the content, and the window's default background
            // replaced by a transparent one.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // Back presses and outside taps do not close it, so it ends only through one of the
            // two buttons.
            isCancelable = false
            initialText()
            findViewById<Button>(R.id.cancelButton).setOnClickListener {
                dismiss()
            }
            findViewById<Button>(R.id.confirmButton).setOnClickListener {
                mmkv.encode(POLICY_FLAG,false)
                dismiss()
            }
        }
    }

    private fun initialText(){
        val  finalText= getString(R.string.dialog)
        val finalSpannableString = SpannableString(finalText)

// 两段链接文字设为蓝色
        val colorSpan = ForegroundColorSpan(Color.BLUE)
        val colorSpan2= ForegroundColorSpan(Color.BLUE)
        // Offsets are fixed positions in R.string.dialog with an exclusive end, so 17 to 23 covers
        // six characters. They must be changed if that string's wording changes.
        finalSpannableString.setSpan(colorSpan, 17, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        finalSpannableString.setSpan(colorSpan2, 24, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

// 设置可以点击的
        val clickableSpan = object : ClickableSpan() {

            override fun onClick(view: View) {
                // The *** and ### placeholders in the resource are replaced before the text
                // becomes the content extra.
                startActivity(Intent(requireContext(),PolicyActivity::class.java).apply {
                    putExtra("title","用户协议")
                    putExtra("content",getString(R.string.fuwu).replace("***","学日语日语翻译").replace("###","示例软件工作室")
                    )
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                // Removes the default link underline, so the links are marked only by colour.
                ds.isUnderlineText = false
            }

        }

        val clickableSpan2= object : ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(requireContext(),PolicyActivity::class.java).apply {
                    putExtra("title","隐私政策")
                    putExtra("content",getString(R.string.yinsiMsg).replace("***","学日语日语翻译").replace("###","示例软件工作室"))
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        // Same ranges as the colour spans, so the blue text is exactly the tappable text.
        finalSpannableString.setSpan(clickableSpan, 17, 23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        finalSpannableString.setSpan(clickableSpan2, 24, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // 设置TextView
        dialog?.findViewById<TextView>(R.id.messageText)?.apply {
            // Hides the highlight painted on a tapped span; without LinkMovementMethod the
            // ClickableSpans would not receive taps.
            highlightColor= Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            text = finalSpannableString
        }
    }
}
