package mmo.simplemakemoney.freegiftcardreward.util

import android.app.Activity

import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.utils.AlertDialogUtil

/**
 * The app's reward and failure dialogs, each one AlertDialogUtil message dialog; OK closes it and
 * then runs reward.
 */
object DialogUtil {

    /**
     * Shows the amount, and under it the message unless messageId is 0.
     */
    fun showDialogOk(activity: Activity, coin: Long, messageId: Int, reward: () -> Unit) {
        // With coin 50, messageId 0 gives "+50", and any other id gives "+50" followed by the
        // message on a new line.
        val message = if (messageId == 0) "+$coin" else "+$coin\n${activity.getString(messageId)}"
        AlertDialogUtil.showMessageDialog(activity, message, false, reward)
    }

    fun showDialogFail(activity: Activity, title: String, description: String, timeLeft: String) {
        // trim drops the trailing space when timeLeft is empty. OK runs nothing here.
        AlertDialogUtil.showMessageDialog(activity, "$title\n$description $timeLeft".trim(), false) {}
    }

    fun showDialogPayoutFail(activity: Activity, messageId: Int) {
        AlertDialogUtil.showMessageDialog(activity, activity.getString(messageId), false) {}
    }

    fun showDialogBonusTicket(activity: Activity, reward: () -> Unit) {
        AlertDialogUtil.showMessageDialog(activity, activity.getString(R.string.bonus_ticket), false, reward)
    }
}
