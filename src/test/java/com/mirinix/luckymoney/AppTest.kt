package com.mirinix.luckymoney

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirinix.luckymoney.local.AppPreferences
import com.mirinix.luckymoney.remote.Setup
import com.mirinix.luckymoney.remote.repo.BaseRepo
import com.mirinix.luckymoney.utils.AlertDialogUtil

import java.time.Duration

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app as Android starts it (MyApplication from the manifest, then MainActivity), with the
 * backend served by a MockWebServer that Setup.BASE_URL points at. answers holds each path's reply.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend = MockWebServer()
    val answers = mutableMapOf<String, MockResponse>()

    @Before
    fun startBackend() {
        backend.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers[request.requestUrl!!.pathSegments.last()] ?: MockResponse().setBody("[{}]")
        }
        Setup.BASE_URL = backend.url("/").toString()
        // Setup's fields are static and outlive a test, so each test starts without the last one's
        // config, ads or lists.
        Setup.appDto = null
        Setup.adsManager = null
        Setup.appLinks = arrayListOf()
        Setup.topUsers = arrayListOf()
        // The flag lives in a Kotlin object and would survive a dialog left open by an earlier
        // test. It isn't public, hence the reflection.
        AlertDialogUtil::class.java.getDeclaredField("isMessageDialogShowing").apply { isAccessible = true }
            .setBoolean(AlertDialogUtil, false)
    }

    @After
    fun stopApp() {
        // Koin is stopped so the next test's MyApplication can start it again.
        stopKoin()
        backend.shutdown()
    }

    fun answer(path: String, json: String) {
        answers[path] = MockResponse().setBody(json)
    }

    /** Starts the app; waits until the account row is on screen (the first bonus makes it). */
    fun launch(firstBonus: Boolean = true): MainActivity {
        // This is set before the activity is built, since it is read when MainActivity starts.
        AppPreferences.setFirstBonus(firstBonus)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without the bonus the tickets stay "0", so there is nothing to wait for.
        if (firstBonus) waitUntil { activity.text(R.id.tvTicket) != "0" } else settle()
        return activity
    }

    /** The app's one balance store, as Koin hands it to the screens. */
    fun repo(): BaseRepo = object : KoinComponent {}.getKoin().get()

    fun waitUntil(condition: () -> Boolean) {
        // 400 rounds of 20 ms looper time and 10 ms real sleep: about 4 s of wall time before
        // "timed out".
        repeat(400) {
            if (condition()) return
            // idleFor moves the paused looper's clock so delayed posts run, and the sleep lets
            // OkHttp and Room threads work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** Lets the main looper, Room and the backend finish what a tap started. */
    fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** Taps the carousel item with this action label, as a user swiping to it would. */
    fun MainActivity.play(actionName: String) {
        val carousel = findViewById<RecyclerView>(R.id.rcvGames)
        // Scrolls to each position in turn until its label matches. A missing label throws
        // NoSuchElementException.
        val position = (0 until carousel.adapter!!.itemCount).first {
            carousel.scrollToPosition(it)
            settle()
            carousel.findViewHolderForAdapterPosition(it)!!.itemView
                .findViewById<TextView>(R.id.tvAction).text == actionName
        }
        carousel.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    /** The text of the message dialog on screen. */
    fun dialogText(): String {
        val dialog = ShadowDialog.getLatestDialog()
        // The latest dialog may be an older one already dismissed, so isShowing is checked too.
        assertTrue("no dialog on screen", dialog != null && dialog.isShowing)
        return dialog.findViewById<TextView>(R.id.txtMessage).text.toString()
    }

    fun pressOk() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOK).performClick()
        settle()
    }
}
