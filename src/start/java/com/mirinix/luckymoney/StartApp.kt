package com.mirinix.luckymoney

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import backend.BackendServer
import com.mirinix.luckymoney.remote.Setup

import java.io.File
import java.time.Duration

import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: Robolectric plays Android's part. The backend stand-in starts first and Setup.BASE_URL
 * points at it; then Android's own order runs, MyApplication and then MainActivity. It writes
 * target/screen.png of the main screen and prints the texts on it, then those of each carousel
 * item as a user swipes through them.  Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
class StartApp {

    @Test
    fun start() {
        val backend = BackendServer(File("stubs/backend/backend.json"))
        // BASE_URL must be set before buildActivity, because MyApplication and MainActivity only
        // start there.
        Setup.BASE_URL = backend.start()
        // setup() takes the activity through create, start and resume, and lays it out at the
        // qualifier size.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val banner = activity.findViewById<View>(R.id.startAppBanner)
        val tickets = activity.findViewById<TextView>(R.id.tvTicket)
        var waits = 0
        // Waits up to 300 rounds of 50 ms (about 15 s) for the banner and a ticket count other
        // than "0". After that it goes on anyway, so the picture may show an earlier state.
        while ((banner.visibility != View.VISIBLE || tickets.text == "0") && waits++ < 300) {
            // idle runs the queued main-looper work, and the sleep gives the network and database
            // threads real time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // The root already has its size from setup's layout, w411dp by h820dp.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Main screen (target/screen.png) ==")
        printTexts(root)

        println("== Carousel ==")
        val carousel = activity.findViewById<RecyclerView>(R.id.rcvGames)
        for (position in 0 until carousel.adapter!!.itemCount) {
            carousel.scrollToPosition(position)
            // Scrolling only queues a layout. Idling lets it run, and a holder still not laid out
            // gives null and is skipped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            carousel.findViewHolderForAdapterPosition(position)?.let { printTexts(it.itemView) }
        }
        backend.shutdown()
        // Koin is stopped so a later start in the same JVM can begin it again.
        stopKoin()
    }

    private fun printTexts(view: View) {
        // A hidden view's whole subtree is skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
