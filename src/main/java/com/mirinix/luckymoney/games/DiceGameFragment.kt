/*
 * Runs a five-dice game screen. A shake, from the shake button or a strong enough accelerometer
 * reading, spends one ticket from the view model. It then rerolls the unlocked dice, draws
 * dice-face views over the five buttons and offers the sum of the faces as a coin reward.
 * oldResults, isLocked and dice are shared state indexed by die position. afterView must fill dice
 * and isLocked and set the sizes before any roll. It must also set sensorMgr before onResume,
 * because onResume dereferences it with !!.
 */
package com.mirinix.luckymoney.games

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope

import com.mirinix.luckymoney.MainViewModel
import com.mirinix.luckymoney.R
import com.mirinix.luckymoney.base.BaseFragment
import com.mirinix.luckymoney.games.view.diceview.DiceFive
import com.mirinix.luckymoney.games.view.diceview.DiceFour
import com.mirinix.luckymoney.games.view.diceview.DiceOne
import com.mirinix.luckymoney.games.view.diceview.DiceSix
import com.mirinix.luckymoney.games.view.diceview.DiceThree
import com.mirinix.luckymoney.games.view.diceview.DiceTwo

import java.security.SecureRandom

import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.launch

import mmo.simplemakemoney.freegiftcardreward.util.DialogUtil

import org.koin.android.ext.android.inject

class DiceGameFragment : BaseFragment(), SensorEventListener {
    private var diceSize = 0
    private var dotWidth = 0f

    val viewModel: MainViewModel by inject()

    lateinit var dice: Array<Button>
    lateinit var isLocked: Array<Boolean>
    /**
     * Latest face value, 1 to 6, for each die. Locked dice keep their entry across rolls, and
     * total() sums this array, so it must hold the values that were just displayed.
     */
    private var oldResults: Array<Int> = arrayOf(1, 2, 3, 4, 5)
    /**
     * Receives a copy of oldResults at the start of every rollDice call, before any unlocked entry
     * is overwritten.
     */
    private var backResults: Array<Int> = arrayOf(1, 2, 3, 4, 5)

    var event: CustomActionEvent? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_dice
    }

    /**
     * The host activity must implement CustomActionEvent. If it doesn't, the cast failure is
     * rethrown with an extra message and the attach fails.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            event = context as CustomActionEvent
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "${e.message}"
                        + " not implement CustomActionEvent"
            )
        }

    }

    override fun afterView() {
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        val screenWidth = displaymetrics.widthPixels
        // Both sizes scale with screen width. For a 1080 px wide screen, dots are 27 px and each
        // die is 270 px square.
        setSizes(screenWidth.toFloat() / 40, Math.round(screenWidth.toFloat() / 4))

        sensorMgr = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Stays null when the device has no accelerometer.
        sensor = sensorMgr?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        val bt_dice_one = requireView().findViewById<Button>(R.id.button_dice_one)
        val bt_dice_two = requireView().findViewById<Button>(R.id.button_dice_two)
        val bt_dice_three = requireView().findViewById<Button>(R.id.button_dice_three)
        val bt_dice_four = requireView().findViewById<Button>(R.id.button_dice_four)
        val bt_dice_five = requireView().findViewById<Button>(R.id.button_dice_five)

        dice = arrayOf(bt_dice_one, bt_dice_two, bt_dice_three, bt_dice_four, bt_dice_five)

        for (d in dice.indices) {
            dice[d].width = diceSize
            dice[d].height = diceSize
        }

        // One lock flag per button, matched by index. rollDice reads isLocked[i] for every die, so
        // its length must equal dice.size.
        isLocked = arrayOf(false, false, false, false, false)

        for (i in dice.indices) {
            dice[i].background = resources.getDrawable(R.drawable.invisible_button)
        }


        requireView().findViewById<Button>(R.id.bt_shake).setOnClickListener { shakeEvent() }

        // The opening roll uses win = false, so no ticket is spent and no reward dialog appears.
        setDice(
            requireView(),
            rollDice(dice.size),
            false
        )

        for (i in dice.indices) {
            dice[i].background = resources.getDrawable(R.drawable.dice)
        }
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            event?.closeRedeem()
            backScreen()
        }

    }

    /**
     * Removes only this fragment with its own transaction. The back handler calls closeRedeem on
     * the host before this.
     */
    fun backScreen() {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.beginTransaction().remove(this).commit()
    }

    private fun shakeEvent() {
        lifecycleScope.launch {
            // The ticket check and the decrement run in sequence inside the coroutine. The ticket
            // is spent before the dice are rolled, and a count of zero or less shows the no-ticket
            // dialog instead.
            if (viewModel.ticket > 0) {
                viewModel.saveTicket(-1)
                roleDice(requireView())
            } else {
                DialogUtil.showDialogPayoutFail(
                    requireActivity(),
                    R.string.no_ticket
                )
            }
        }
    }

    private fun roleDice(v: View) {
        // When every die is locked the round ends with no roll. The buttons get the final
        // background, the shake button is relabelled and all locks are cleared for the next round.
        val allLocked = allTrue(isLocked)
        if (allLocked) {
            for (i in dice.indices) {
                dice[i].background = resources.getDrawable(R.drawable.dice_final)
            }
            requireView().findViewById<Button>(R.id.bt_shake).text =
                getString(R.string.new_round_button)
            for (i in isLocked.indices) {
                isLocked[i] = false
            }
        } else {
            // Old face views are removed from both frames first. Otherwise each roll would stack
            // new faces on top of the previous ones.
            if (requireView().findViewById<RelativeLayout>(R.id.dice_frame).childCount > 0) {
                requireView().findViewById<RelativeLayout>(R.id.dice_frame).removeAllViews()
            }
            if (requireView().findViewById<RelativeLayout>(R.id.dice_frame_second).childCount > 0) {
                requireView().findViewById<RelativeLayout>(R.id.dice_frame_second).removeAllViews()
            }
            setDice(v, rollDice(dice.size), true)
            for (i in dice.indices) {
                dice[i].background = resources.getDrawable(R.drawable.dice)
            }
            flashResult(v)
        }

    }

    /**
     * Results 0 to 2 go to dice_frame and the rest to dice_frame_second, so results needs at least
     * as many entries as dice, and at least three. With win set, the sum is offered in a dialog
     * and credited through saveAmount from the dialog's callback. Any exception thrown while
     * showing the dialog is swallowed.
     */
    fun setDice(v: View?, results: IntArray, win: Boolean) {
        if (v == null) {
            return
        }

        for (i in 0..2) {
            requireView().findViewById<RelativeLayout>(R.id.dice_frame)
                .addView(displayResults(v, results[i], dice[i]))
        }
        for (i in 3 until dice.size) {
            requireView().findViewById<RelativeLayout>(R.id.dice_frame_second)
                .addView(displayResults(v, results[i], dice[i]))
        }

        if (win) {

            // Read from oldResults, which rollDice has just updated. Faces 3, 6, 1, 4, 2 give a
            // reward of 16.
            val total = total()
            try {
                DialogUtil.showDialogOk(
                    requireActivity(),
                    total,
                    R.string.earn_coin
                ) {
                    viewModel.saveAmount(total)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Picks the face class by value and passes the target button and dot width. A value outside 1
     * to 6 returns an empty plain View.
     */
    fun displayResults(v: View, diceRoll: Int, button: Button): View {
        var dice = View(requireActivity())
        when (diceRoll) {
            1 -> dice = DiceOne(requireActivity(), button, dotWidth)
            2 -> dice = DiceTwo(requireActivity(), button, dotWidth)
            3 -> dice = DiceThree(requireActivity(), button, dotWidth)
            4 -> dice = DiceFour(requireActivity(), button, dotWidth)
            5 -> dice = DiceFive(requireActivity(), button, dotWidth)
            6 -> dice = DiceSix(requireActivity(), button, dotWidth)
        }

        return dice
    }

    private fun total(): Long {
        var total: Long = 0
        for (i in oldResults.indices) {
            total += oldResults.get(i).toLong()
        }
        return total
    }

    /**
     * Locked dice repeat their stored value. Each unlocked die draws nextInt(6) + 1, which is in
     * 1..6, and writes it back to oldResults. The copy loop is fixed at five entries, matching the
     * five buttons.
     */
    private fun rollDice(poolSize: Int): IntArray {
        for (i in 0..4) {
            backResults[i] = oldResults[i]
        }

        val resultVals = IntArray(poolSize)

        for (i in 0 until poolSize) {
            if (isLocked[i]) {
                resultVals[i] = oldResults[i]
            } else {
                val sr = SecureRandom()
                resultVals[i] = sr.nextInt(6) + 1
                oldResults[i] = resultVals[i]
            }
        }
        return resultVals
    }

    fun flashResult(view: View) {

        // Fades from transparent to opaque over 1000 ms after a 20 ms delay. One Animation
        // instance is shared by every die that starts it.
        val blink: Animation = AlphaAnimation(0.0f, 1.0f)
        blink.setDuration(1000)
        blink.setStartOffset(20)
        blink.setRepeatMode(Animation.REVERSE)


        for (i in dice.indices) {
            // Only the dice that were just rerolled blink. Locked ones stay still.
            if (!isLocked[i]) {
                dice[i].startAnimation(blink)
            }
        }
    }

    private fun allTrue(booleans: Array<Boolean>): Boolean {
        for (b in booleans) {
            if (!b) return false
        }
        return true
    }


    var sensor: Sensor? = null
    var sensorMgr: SensorManager? = null
    private var mLastShakeTime: Long = 0
    /**
     * Has to run before any face view is built, because displayResults passes dotWidth and
     * afterView sizes the buttons from diceSize.
     */
    fun setSizes(dotSize: Float, diceSize: Int) {
        this.dotWidth = dotSize
        this.diceSize = diceSize
    }


    /**
     * Measures how far the total acceleration exceeds gravity. Readings (0, 0, 9.81) give about 0,
     * so no shake. Readings (8, 6, 9.8) give sqrt(196.04) ≈ 14.0 minus 9.81 ≈ 4.19, which is above
     * 3.25 and triggers a shake.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val mSensor: Sensor = event.sensor
        if (mSensor.type == Sensor.TYPE_ACCELEROMETER) {
            val curTime = System.currentTimeMillis()
            // Throttles readings so that at most one shake per second can spend a ticket.
            if (curTime - mLastShakeTime > MIN_TIME_BETWEEN_SHAKES_MILLISECS) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                // Magnitude of the acceleration vector without gravity
                val acc = sqrt(
                    x.toDouble().pow(2.0) +
                            y.toDouble().pow(2.0) +
                            z.toDouble().pow(2.0)
                ) - SensorManager.GRAVITY_EARTH
                Log.d("Dice", "Acceleration is ${acc}m/s^2")
                if (acc > SHAKE_THRESHOLD) {
                    // The time is stored only when a shake fires, so later spikes within the next
                    // 1000 ms are ignored.
                    mLastShakeTime = curTime
                    shakeEvent()
                }
            }
        }
    }

    /**
     * Excess acceleration in m/s², over gravity, that counts as a shake.
     */
    private val SHAKE_THRESHOLD = 3.25f
    private val MIN_TIME_BETWEEN_SHAKES_MILLISECS = 1000

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered in onResume and removed again in onPause, so shakes are only
        // read while the screen is in the foreground.
        sensorMgr!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onPause() {
        sensorMgr!!.unregisterListener(this, sensor)
        super.onPause()
    }
}
