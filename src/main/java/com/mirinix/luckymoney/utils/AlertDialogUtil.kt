/*
 * Builds AlertDialogs from inflated layouts with a transparent window background: a one-button
 * message dialog and a two-button confirm dialog. A flag shared across all contexts allows only
 * one message dialog at a time. showMessageDialog checks and claims the flag, and the dismiss and
 * cancel listeners attached in createDialog release it, but only for MESSAGE dialogs. Every button
 * dismisses its dialog before running the caller's callback.
 */
package com.mirinix.luckymoney.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.mirinix.luckymoney.R

object AlertDialogUtil {
    /**
     * The flag is set by isMessageDialogShowing() just before a message dialog is built and
     * cleared when that dialog is dismissed or cancelled.
     */
    private var isMessageDialogShowing = false

    fun showMessageDialog(
        context: Context,
        message: String,
        cancelable: Boolean,
        onButtonClicked: () -> Unit
    ): AlertDialog? {
        // This check also claims the flag, so the dialog must then be shown, or the flag stays set
        // and blocks every later message dialog.
        if (isMessageDialogShowing()) {
            // Null tells the caller that a message dialog is already on screen and nothing new was
            // shown.
            return null
        }
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_message, null)
        val txtMessage: TextView = view.findViewById(R.id.txtMessage)
        val btnOK: Button = view.findViewById(R.id.btnOK)

        val dialog: AlertDialog =
            createDialog(context, cancelable, view)

        txtMessage.text = message

        btnOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                onButtonClicked()
            }
        })

        dialog.show()

        return dialog
    }

    private fun createDialog(
        context: Context,
        cancelable: Boolean,
        view: View,
        transparentWindow: Boolean = false,
        dialogType: DialogType? = DialogType.MESSAGE
    ): AlertDialog {
        val dialog: AlertDialog = AlertDialog.Builder(context)
            .setCancelable(cancelable)
            .setView(view)
            .create()

        // Clearing the decor background leaves only the inflated layout's own drawing visible.
        dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)

        if (transparentWindow) {
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            dialog.window?.setDimAmount(0f)
        }
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface?) {
                // Only MESSAGE dialogs release the flag, and confirm dialogs pass null, so closing
                // one never frees a message dialog's claim.
                if (dialogType === DialogType.MESSAGE) {
                    isMessageDialogShowing = false
                }
            }
        })
        // Cancelling also leads to a dismiss, so both listeners may clear the flag, and clearing
        // it twice has no further effect.
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface?) {
                if (dialogType === DialogType.MESSAGE) {
                    isMessageDialogShowing = false
                }
            }
        })
        return dialog
    }

    fun showConfirmMessageDialog(
        context: Context,
        message: String,
        cancelable: Boolean,
        textNegativeId: Int,
        textPositiveId: Int,
        onNegativeButtonClicked: () -> Unit,
        onPositiveButtonClicked: () -> Unit
    ) {
        // No showing check is made here, so confirm dialogs can stack over a message dialog.
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_message, null)
        val txtMessage = view.findViewById<TextView>(R.id.txtMessage)
        val btnNegative = view.findViewById<AppCompatButton>(R.id.btnNegative)
        val btnPositive = view
            .findViewById<AppCompatButton>(R.id.btnPositive)

        // Passing dialogType = null keeps this dialog's listeners from touching the message flag.
        val dialog: AlertDialog = createDialog(context, cancelable, view, dialogType = null)

        txtMessage.text = message
        btnNegative.setText(textNegativeId)
        btnPositive.setText(textPositiveId)

        btnNegative.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                onNegativeButtonClicked()
            }
        })

        btnPositive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                onPositiveButtonClicked()
            }
        })
        dialog.show()
    }

    // Returns true if a message dialog is already showing; otherwise marks one as showing.
    private fun isMessageDialogShowing(): Boolean {
        if (isMessageDialogShowing) {
            return true
        }
        isMessageDialogShowing = true
        return false
    }

    enum class DialogType {
        LOADING, MESSAGE
    }
}
