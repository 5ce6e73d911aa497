/*
 * Runs the home screen, which shows the account's coins and tickets, lists the games in a scaling
 * carousel, and opens game, payout, offer and leaderboard fragments into frameLayout2 when the
 * adapter calls back through CustomActionEvent. Within this activity, tickets and coins change
 * only through mainViewModel.saveTicket and saveAmount, and the new values come back through
 * accountLiveData to the two text views. The daily ticket bonus, the check-in coins and the
 * rewarded video each check a timestamp stored in AccountPrefs against an interval from AppUtil.
 * initVideoAds configures AdColony and builds the listener, and onResume uses that listener to
 * request an interstitial when none is held or the held one has expired.
 */
package com.mirinix.luckymoney

import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.mirinix.luckymoney.base.BaseActivity
import com.mirinix.luckymoney.games.CustomActionEvent
import com.mirinix.luckymoney.games.DiceGameFragment
import com.mirinix.luckymoney.games.SpinGameFragment
import com.mirinix.luckymoney.games.TypeAction
import com.mirinix.luckymoney.games.view.luckyview.model.Item
import com.mirinix.luckymoney.local.AppPreferences
import com.mirinix.luckymoney.remote.Setup
import com.mirinix.luckymoney.remote.manager.StartAppManager
import com.mirinix.luckymoney.utils.AccountPrefs
import com.mirinix.luckymoney.utils.AppUtil
import com.mirinix.luckymoney.utils.NavigationUtil
import com.mirinix.luckymoney.view.offer.OfferFragment
import com.mirinix.luckymoney.view.payout.PayoutFragment
import com.mirinix.luckymoney.view.playgame.ScratchCardFragment
import com.mirinix.luckymoney.view.reward.TopRewardFragment
import com.startapp.sdk.adsbase.StartAppSDK
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*

import mmo.simplemakemoney.freegiftcardreward.util.DialogUtil

import org.koin.android.ext.android.inject

class MainActivity : BaseActivity(), CustomActionEvent {
    /**
     * Application and zone identifiers passed to AdColony.configure; ZONE_ID is also the zone that
     * every interstitial request targets.
     */
    private val APP_ID = "YOUR_ADCOLONY_APP_ID"
    private val ZONE_ID = "YOUR_ADCOLONY_ZONE_ID"
    private val mainViewModel: MainViewModel by inject()
    /**
     * Latest filled interstitial, set by onRequestFilled; it stays null until the first fill.
     */
    private var ad: AdColonyInterstitial? = null
    /**
     * Stays null until initVideoAds runs, and while it is null the ?.let in onResume skips the
     * request.
     */
    private var listener: AdColonyInterstitialListener? = null
    val TAG = "MainActivity"

    override fun getContentViewId() = R.layout.activity_main

    override fun afterView() {
        // First-launch grant of three tickets; clearing the flag afterwards means the grant
        // happens only once.
        if (AppPreferences.getFirstBonus()){
            mainViewModel.saveTicket(ticket = 3)
            AppPreferences.setFirstBonus(false)
        }

        mainViewModel.accountLiveData.observe(this, Observer { account ->
            if (account != null) {
                // Uses the plural only above 1, so 0 shows "0 coin" and 2 shows "2 coins".
                tvCoins.text = if (account.amount > 1) "${account.amount} coins" else "${account.amount} coin"
                tvTicket.text = "${account.ticket}"
            }
        })
        // List order sets the carousel positions, so index 1 is the first video item and is where
        // scrollToPosition(1) starts.
        val itemList: MutableList<Item> = ArrayList()
        itemList.add(Item(R.drawable.ticket_bonus, "Ticket Bonus", "Ticket Bonus", TypeAction.TICKET_BONUS))
        itemList.add(Item(R.drawable.video1, "Spin to Win", "WATCH VIDEO", TypeAction.WATCH_VIDEO))
        itemList.add(Item(R.drawable.video2, "Spin to Win", "VIN VIDEO", TypeAction.WATCH_VIDEO))
        itemList.add(Item(R.drawable.video3, "Spin to Win", "TOP VIDEO", TypeAction.WATCH_VIDEO))
        itemList.add(Item(R.drawable.scratch, "Scratch Card", "SCRATCH GAME", TypeAction.SCRATCH_GAME))
        itemList.add(Item(R.drawable.spin, "Spin to Win", "SPIN GAME", TypeAction.SPIN_GAME))
        itemList.add(Item(R.drawable.dice2, "Dice Lucky", "DICE GAME", TypeAction.DICE_GAME))

        val adapter = MainAdapter(itemList, this, this)
        rcvGames.adapter = adapter
        // Items away from the centre shrink to 95 percent, scaling around their bottom centre.
        rcvGames.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(0.95f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.BOTTOM)
                .build())
        rcvGames.scrollToPosition(1)

        // Each navigation button shows a StartApp interstitial, hides llRedeem and opens its
        // fragment into frameLayout2; closeRedeem makes llRedeem visible again.
        ivRedeem.setOnClickListener {
            StartAppManager.showInterstitial(this)
            llRedeem.visibility = View.GONE
            NavigationUtil.startFragment(PayoutFragment(), R.id.frameLayout2, this, true)
        }

        ivOffer.setOnClickListener {
            StartAppManager.showInterstitial(this)
            llRedeem.visibility = View.GONE
            NavigationUtil.startFragment(OfferFragment(), R.id.frameLayout2, this, true)
        }

        ivOpen.setOnClickListener {
            clickOpen()
        }
        ivTopUser.setOnClickListener {
            StartAppManager.showInterstitial(this)
            llRedeem.visibility = View.GONE
            NavigationUtil.startFragment(TopRewardFragment(), R.id.frameLayout2, this, true)
        }
        initVideoAds()

        // The emitted value is only a trigger; the choice comes from Setup.adsManager. Only when
        // StartApp is selected is the SDK started, the banner shown and an interstitial prepared.
        mainViewModel.dataAdsLd.observe(this, Observer {
            it?.let { _ ->
                val adsManager =  Setup.adsManager
                if (adsManager !=null && adsManager.isStartApp()){
                    StartAppSDK.init(this, adsManager.startapp, false)
                    startAppBanner.visibility = View.VISIBLE
                    StartAppManager.initializeInterstitialAd()
                }else{
                    startAppBanner.visibility = View.GONE
                }
            }

        })
    }

    override fun watchVideo() {
        watchVideoAdColony()
    }

    override fun playSpin() {
        StartAppManager.showInterstitial(this)
        // With zero tickets the dialog appears and no fragment opens.
        if (mainViewModel.ticket == 0L){
            DialogUtil.showDialogPayoutFail(this, R.string.no_ticket)
            return
        }
        rcvGames.visibility = View.GONE
        NavigationUtil.startFragment(SpinGameFragment(), R.id.frameLayout2, this, true)
    }

    override fun playScratch() {
        StartAppManager.showInterstitial(this)
        if (mainViewModel.ticket == 0L){
            DialogUtil.showDialogPayoutFail(this, R.string.no_ticket)
            return
        }
        // Takes one ticket before the scratch fragment opens.
        mainViewModel.saveTicket(-1)
        rcvGames.visibility = View.GONE
        NavigationUtil.startFragment(ScratchCardFragment(), R.id.frameLayout2, this, true)
    }

    override fun playDice() {
        StartAppManager.showInterstitial(this)
        if (mainViewModel.ticket == 0L){
            DialogUtil.showDialogPayoutFail(this, R.string.no_ticket)
            return
        }
        rcvGames.visibility = View.GONE
        NavigationUtil.startFragment(DiceGameFragment(), R.id.frameLayout2, this, true)
    }

    override fun ticketBonus() {
        StartAppManager.showInterstitial(this)
        val lastTime = AccountPrefs.getLongValue(AccountPrefs.BONUS_TICKET, this, 0)
        val toDay = Date().time
        // Remaining wait before the next claim. For example, with an interval of 86,400,000 ms and
        // a claim 20 hours ago, time is 4 hours and timeLeft reads "4:0:0", because the parts are
        // not zero-padded.
        val time = lastTime + AppUtil.DAILY_BONUS_TICKET - toDay
        val hours: Int = (time / 1000 / 3600).toInt()
        val minutes: Int = (time / 1000 / 60 % 60).toInt()
        val secondes: Int = (time / 1000 % 60).toInt()
        val timeLeft = "$hours:$minutes:$secondes"
        // Integer division is at least 1 once a full interval has passed. A stored value of 0,
        // meaning never claimed, always passes. The timestamp is saved before the dialog appears,
        // and the three tickets are added only in its callback.
        if ((toDay - lastTime)/ AppUtil.DAILY_BONUS_TICKET >= 1) {
            AccountPrefs.putLongValue(AccountPrefs.BONUS_TICKET, toDay, this)
            DialogUtil.showDialogBonusTicket(this){
                mainViewModel.saveTicket(ticket = 3)
            }
        }else{
            DialogUtil.showDialogFail(
                this,
                getString(R.string.time_left),
                getString(R.string.time_left_des),
                timeLeft
            )
        }
    }

    fun clickOpen() {
        // check-in reward, available once per DAILY_TIME_REWARD interval
        val lastTime = AccountPrefs.getLongValue(AccountPrefs.DAILY_TIME_BONUS_coin, this, 0)
        val toDay = Date().time
        val time = lastTime + AppUtil.DAILY_TIME_REWARD - toDay
        val hours: Int = (time / 1000 / 3600).toInt()
        val minutes: Int = (time / 1000 / 60 % 60).toInt()
        val secondes: Int = (time / 1000 % 60).toInt()
        val timeLeft = "$hours:$minutes:$secondes"
        // Same timing scheme as ticketBonus, but with DAILY_TIME_REWARD and its own key. A
        // successful claim adds 50 coins through the dialog callback.
        if ((toDay - lastTime)/ AppUtil.DAILY_TIME_REWARD >= 1) {
            AccountPrefs.putLongValue(AccountPrefs.DAILY_TIME_BONUS_coin, toDay, this)
            DialogUtil.showDialogOk(this, 50, R.string.check_in_ok) {
                mainViewModel.saveAmount(50)
            }
        } else {
            DialogUtil.showDialogFail(
                this,
                getString(R.string.time_left),
                getString(R.string.time_left_des),
                timeLeft
            )
        }

    }

    /**
     * Restores the carousel and llRedeem, which game launches and navigation buttons hide.
     */
    override fun closeRedeem() {
        StartAppManager.showInterstitial(this)
        llRedeem.visibility = View.VISIBLE
        rcvGames.visibility = View.VISIBLE
    }

    private fun watchVideoAdColony(){
        // Playing needs the watch delay to have passed, getShowBonus not to equal 3, and a held ad
        // whose show() returns true. Any failing check leads to the same failure dialog.
        if (isEnoughTime() && AppUtil.getShowBonus(this) != 3) {
            ad?.let {
                val isAvailable = it.show()
                if (!isAvailable) showVideoFail()
            } ?: showVideoFail()
        }else{
            showVideoFail()
        }
    }

    private fun showVideoFail() {
        DialogUtil.showDialogFail(
            this,
            getString(R.string.load_video_fail),
            getString(R.string.video_not_avaiable),
            ""
        )
    }

    private fun isEnoughTime() : Boolean {
        val appData = AppUtil.getAppData(this)
        // A score of zero or below falls back to WATCH_VIDEO_TIME, so a zero score is never the
        // divisor.
        val reach = if (appData.score > 0) appData.score else AppUtil.WATCH_VIDEO_TIME
        val lastTime = AccountPrefs.getLongValue(AccountPrefs.TIME_WATCH_DELAY, this, 0)
        val toDay = Date().time
        // A stored value of 0 means no video has been rewarded yet, so this returns true.
        return (toDay - lastTime)/reach >= 1
    }

    fun initVideoAds(){
        val appOptions = AdColonyAppOptions()
            .setUserID("unique_user_id")
            .setKeepScreenOn(true)

        AdColony.configure(this, appOptions, APP_ID, ZONE_ID)
        // The reward stamps TIME_WATCH_DELAY, which isEnoughTime reads, and adds 5 coins. Both
        // happen only inside the dialog callback.
        AdColony.setRewardListener { Log.d(TAG, "onReward")
            DialogUtil.showDialogOk(this, 5, 0){
                val toDay = Date().time
                AccountPrefs.putLongValue(AccountPrefs.TIME_WATCH_DELAY, toDay, this)
                mainViewModel.saveAmount(5)
            }
        }
        listener = object : AdColonyInterstitialListener() {
            override fun onRequestFilled(ad: AdColonyInterstitial) {
                // The qualified this is needed because the parameter named ad shadows the activity
                // field.
                this@MainActivity.ad = ad
                // The spinner shown by onResume is hidden on both fill and no fill.
                progress.visibility = View.INVISIBLE
                Log.d(TAG, "onRequestFilled")
            }

            override fun onRequestNotFilled(zone: AdColonyZone) {
                progress.visibility = View.INVISIBLE
                Log.d(TAG, "onRequestNotFilled")
            }

            override fun onOpened(ad: AdColonyInterstitial) {
                progress.visibility = View.VISIBLE
                Log.d(TAG, "onOpened")
            }

            override fun onExpiring(ad: AdColonyInterstitial) {
                progress.visibility = View.VISIBLE

                // Passes this listener again, so a fresh fill replaces the expiring ad in the
                // activity field.
                AdColony.requestInterstitial(ZONE_ID, this, null)
                Log.d(TAG, "onExpiring")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests only when nothing usable is held; the progress spinner stays visible until the
        // listener reports fill or no fill.
        if (ad == null || ad?.isExpired() == true) {
            progress.visibility = View.VISIBLE
            listener?.let { AdColony.requestInterstitial(ZONE_ID, it, null) }
        }
    }
}
