/*
 * Runs a seven-page, story-style yearly summary that advances on its own, fills one progress bar
 * per page, lets taps step pages and shares the page on screen as a JPEG image. A single
 * CountDownTimer drives the auto-advance. Each tick posts the elapsed time to one LiveData and the
 * finish posts a page-change flag to another. Observers bound to the view lifecycle turn these
 * into progress-bar updates and a move to the next page. The timer starts in onResume, restarts on
 * every page selection and is cancelled in onPause, so each page gets a fresh 15-second run.
 * Sharing goes through the adapter's getItem, which returns the page fragment the pager has
 * actually attached.
 */
package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.mibemex.mobile.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class YearlySummaryWrapFragment : Fragment() {
    companion object {
        const val TAG = "nt.YearlySummaryWrap"

        /**
         * Time per page in milliseconds; with the 100 ms interval this gives about 150 ticks per
         * page.
         */
        const val MAX_PROGRESS = 15000L
        const val COUNT_DOWN_INTERVAL = 100L
        /**
         * Horizontal tolerance in pixels between finger down and up for a touch to count as a tap
         * rather than a swipe.
         */
        const val RANGE = 100f
        /**
         * Minimum gap in milliseconds between two accepted taps, so a quick double tap moves only
         * one page.
         */
        const val DELAY = 200L
    }

    /**
     * Time of the last accepted tap; starting at 0 means the first tap is always accepted.
     */
    private var savedTime = 0L

    /**
     * X coordinate of the last ACTION_DOWN, compared against the matching ACTION_UP.
     */
    private var savedPosition = 0f

    /**
     * Set to true when the timer runs out; the observer resets it to false before acting so the
     * flag is consumed once.
     */
    private val changePageLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val currentPageProgressLiveData: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * The callbacks never touch views directly; they post to LiveData, and the observers apply the
     * values only while the view lifecycle is active.
     */
    private val countdownTimer = object: CountDownTimer(MAX_PROGRESS, COUNT_DOWN_INTERVAL) {

        override fun onFinish() {
            changePageLiveData.postValue(true)
        }
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time on the current page, for example 15000 - 9000 = 6000 ms after six
            // seconds, which becomes the bar's progress value.
            currentPageProgressLiveData.postValue((MAX_PROGRESS - millisUntilFinished).toInt())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_yearly_summary_wrap, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close icon sends a back press to the activity instead of removing this fragment
        // itself.
        val deleteButton = view.findViewById<ImageView?>(R.id.close_icon)

        deleteButton?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        val viewPager = view.findViewById<ViewPager?>(R.id.banner_view_pager)

        if (viewPager != null) {

            // childFragmentManager makes the page fragments children of this fragment, so they are
            // saved and restored with it.
            val adapter = YearlySummaryWrapAdapter(requireContext(), childFragmentManager)
            viewPager.adapter = adapter

            viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Fires on swipes, taps and auto-advance alike. It redraws every bar for the new
                // position and restarts the countdown from zero. It is not called for the initial
                // page, whose timer comes from onResume.
                override fun onPageSelected(position: Int) {
                    changeIndicator(view, position)

                    countdownTimer.cancel()
                    countdownTimer.start()
                }
            })

            // Measures each gesture from ACTION_DOWN to ACTION_UP. Example: down at x=500 and up
            // at x=560 lies inside 400..600, so it is a tap. On a 1080 px wide pager, 560 > 540
            // goes forward and a smaller x goes back. Steps past either end are clamped by the
            // ViewPager.
            viewPager.setOnTouchListener { v, event ->

                val viewPagerView = view.findViewById<ViewPager?>(R.id.banner_view_pager)

                if (event.action == MotionEvent.ACTION_DOWN)
                    savedPosition = event.x
                if (event.action == MotionEvent.ACTION_UP) {
                    // A movement larger than RANGE is left to the pager as a normal swipe.
                    if (savedPosition - RANGE <= event.x && event.x <= savedPosition + RANGE) {

                        if (viewPagerView != null) {
                            val now = System.currentTimeMillis()
                            // A tap within DELAY of the previous accepted one is ignored but still
                            // reaches the pager below.
                            if (savedTime + DELAY < now) {
                                savedTime = now
                                if (event.x > viewPagerView.width / 2)
                                    viewPagerView.currentItem = viewPagerView.currentItem + 1
                                else
                                    viewPagerView.currentItem = viewPagerView.currentItem - 1
                            }
                        }

                        savedPosition = 0f
                    }
                }

                // Every event, taps included, is still handed to the pager's own touch handling so
                // swiping keeps working.
                v.onTouchEvent(event)
                v.performClick()
            }
        }

        // The flag is cleared before the page changes, so the page change, which restarts the
        // timer, cannot trigger a second advance from the same value.
        changePageLiveData.observe(viewLifecycleOwner) { shouldChangePage ->
            if (shouldChangePage == true) {
                changePageLiveData.value = false
                val viewPagerView = view.findViewById<ViewPager?>(R.id.banner_view_pager)

                if (viewPagerView != null) {
                    // On the last page this asks for position 7; the pager keeps it on the last
                    // page.
                    viewPagerView.currentItem = viewPagerView.currentItem + 1
                }
            }
        }

        // Each tick updates only the bar of the page shown when the tick is delivered.
        currentPageProgressLiveData.observe(viewLifecycleOwner) { currentValue ->
            val viewPagerView = view.findViewById<ViewPager?>(R.id.banner_view_pager)

            if (viewPagerView != null) {
                val currentPage = viewPagerView.currentItem

                changeCurrentPageProgress(view, currentPage, currentValue)
            }
        }

        val shareButton = view.findViewById<TextView?>(R.id.share_button)

        shareButton?.setOnClickListener {
            val viewPagerView = view.findViewById<ViewPager?>(R.id.banner_view_pager)

            if (viewPagerView != null) {
                // The cast relies on the adapter set above. getItem returns the fragment the pager
                // attached, so its view is the one on screen.
                val currentPage = (viewPagerView.adapter as YearlySummaryWrapAdapter).getItem(viewPagerView.currentItem)
                // If the page has no view yet, the button does nothing.
                currentPage.view?.let {
                    val storyLayoutBitmap = getBitmapFromView(it)

                    storyLayoutBitmap.let {
                        try {
                            val accessUri = generateUriFromBitmap(it)

                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND
                            shareIntent.putExtra(Intent.EXTRA_STREAM, accessUri)
                            shareIntent.type = "image/jpeg"
                            startActivity(Intent.createChooser(shareIntent, null))
                        } catch (exception: Exception) {
                            Log.e("nt.YearlySummaryWrap", exception.localizedMessage, exception)
                        }

                    }
                }
            }
        }
    }

    /**
     * Sets the running progress of the bar for one page. Positions outside 0..6 change nothing.
     */
    private fun changeCurrentPageProgress(view: View, currentPage: Int, currentValue: Int) {
        when (currentPage) {
            0 -> {
                val indicator = view.findViewById<ProgressBar?>(R.id.line_1)
                indicator?.progress = currentValue
            }
            1 -> {
                val indicator = view.findViewById<ProgressBar?>(R.id.line_2)
                indicator?.progress = currentValue
            }
            2 -> {
                val indicator = view.findViewById<ProgressBar?>(R.id.line_3)
                indicator?.progress = currentValue
            }
            3 -> {
                val indicator = view.findViewById<ProgressBar?>(R.id.line_4)
                indicator?.progress = currentValue
            }
            4 -> {
                val indicator = view.findViewById<ProgressBar?>(R.id.line_5)
                indicator?.progress = currentValue
            }
            5 -> {
                val indicator = view.findViewById<ProgressBar?>(R.id.line_6)
                indicator?.progress = currentValue
            }
            6 -> {
                val indicator = view.findViewById<ProgressBar?>(R.id.line_7)
                indicator?.progress = currentValue
            }
        }
    }

    /**
     * Puts the bars in a consistent state for a page. Bars before the page are set to the same
     * 15000 the timer counts to, and the page's own bar and all later ones are set to 0. Example:
     * position 3 fills line_1 to line_3 and clears line_4 to line_7. Going back to an earlier page
     * therefore empties the bars it passed.
     */
    private fun changeIndicator(view: View, position: Int) {
        when (position) {
            0 -> {
                val line_1 = view.findViewById<ProgressBar?>(R.id.line_1)
                line_1?.progress = 0

                val line_2 = view.findViewById<ProgressBar?>(R.id.line_2)
                line_2?.progress = 0

                val line_3 = view.findViewById<ProgressBar?>(R.id.line_3)
                line_3?.progress = 0

                val line_4 = view.findViewById<ProgressBar?>(R.id.line_4)
                line_4?.progress = 0

                val line_5 = view.findViewById<ProgressBar?>(R.id.line_5)
                line_5?.progress = 0

                val line_6 = view.findViewById<ProgressBar?>(R.id.line_6)
                line_6?.progress = 0

                val line_7 = view.findViewById<ProgressBar?>(R.id.line_7)
                line_7?.progress = 0
            }
            1 -> {
                val line_1 = view.findViewById<ProgressBar?>(R.id.line_1)
                line_1?.progress = 15000

                val line_2 = view.findViewById<ProgressBar?>(R.id.line_2)
                line_2?.progress = 0

                val line_3 = view.findViewById<ProgressBar?>(R.id.line_3)
                line_3?.progress = 0

                val line_4 = view.findViewById<ProgressBar?>(R.id.line_4)
                line_4?.progress = 0

                val line_5 = view.findViewById<ProgressBar?>(R.id.line_5)
                line_5?.progress = 0

                val line_6 = view.findViewById<ProgressBar?>(R.id.line_6)
                line_6?.progress = 0

                val line_7 = view.findViewById<ProgressBar?>(R.id.line_7)
                line_7?.progress = 0
            }
            2 -> {
                val line_1 = view.findViewById<ProgressBar?>(R.id.line_1)
                line_1?.progress = 15000

                val line_2 = view.findViewById<ProgressBar?>(R.id.line_2)
                line_2?.progress = 15000

                val line_3 = view.findViewById<ProgressBar?>(R.id.line_3)
                line_3?.progress = 0

                val line_4 = view.findViewById<ProgressBar?>(R.id.line_4)
                line_4?.progress = 0

                val line_5 = view.findViewById<ProgressBar?>(R.id.line_5)
                line_5?.progress = 0

                val line_6 = view.findViewById<ProgressBar?>(R.id.line_6)
                line_6?.progress = 0

                val line_7 = view.findViewById<ProgressBar?>(R.id.line_7)
                line_7?.progress = 0
            }
            3 -> {
                val line_1 = view.findViewById<ProgressBar?>(R.id.line_1)
                line_1?.progress = 15000

                val line_2 = view.findViewById<ProgressBar?>(R.id.line_2)
                line_2?.progress = 15000

                val line_3 = view.findViewById<ProgressBar?>(R.id.line_3)
                line_3?.progress = 15000

                val line_4 = view.findViewById<ProgressBar?>(R.id.line_4)
                line_4?.progress = 0

                val line_5 = view.findViewById<ProgressBar?>(R.id.line_5)
                line_5?.progress = 0

                val line_6 = view.findViewById<ProgressBar?>(R.id.line_6)
                line_6?.progress = 0

                val line_7 = view.findViewById<ProgressBar?>(R.id.line_7)
                line_7?.progress = 0
            }
            4 -> {
                val line_1 = view.findViewById<ProgressBar?>(R.id.line_1)
                line_1?.progress = 15000

                val line_2 = view.findViewById<ProgressBar?>(R.id.line_2)
                line_2?.progress = 15000

                val line_3 = view.findViewById<ProgressBar?>(R.id.line_3)
                line_3?.progress = 15000

                val line_4 = view.findViewById<ProgressBar?>(R.id.line_4)
                line_4?.progress = 15000

                val line_5 = view.findViewById<ProgressBar?>(R.id.line_5)
                line_5?.progress = 0

                val line_6 = view.findViewById<ProgressBar?>(R.id.line_6)
                line_6?.progress = 0

                val line_7 = view.findViewById<ProgressBar?>(R.id.line_7)
                line_7?.progress = 0
            }
            5 -> {
                val line_1 = view.findViewById<ProgressBar?>(R.id.line_1)
                line_1?.progress = 15000

                val line_2 = view.findViewById<ProgressBar?>(R.id.line_2)
                line_2?.progress = 15000

                val line_3 = view.findViewById<ProgressBar?>(R.id.line_3)
                line_3?.progress = 15000

                val line_4 = view.findViewById<ProgressBar?>(R.id.line_4)
                line_4?.progress = 15000

                val line_5 = view.findViewById<ProgressBar?>(R.id.line_5)
                line_5?.progress = 15000

                val line_6 = view.findViewById<ProgressBar?>(R.id.line_6)
                line_6?.progress = 0

                val line_7 = view.findViewById<ProgressBar?>(R.id.line_7)
                line_7?.progress = 0
            }
            6 -> {
                val line_1 = view.findViewById<ProgressBar?>(R.id.line_1)
                line_1?.progress = 15000

                val line_2 = view.findViewById<ProgressBar?>(R.id.line_2)
                line_2?.progress = 15000

                val line_3 = view.findViewById<ProgressBar?>(R.id.line_3)
                line_3?.progress = 15000

                val line_4 = view.findViewById<ProgressBar?>(R.id.line_4)
                line_4?.progress = 15000

                val line_5 = view.findViewById<ProgressBar?>(R.id.line_5)
                line_5?.progress = 15000

                val line_6 = view.findViewById<ProgressBar?>(R.id.line_6)
                line_6?.progress = 15000

                val line_7 = view.findViewById<ProgressBar?>(R.id.line_7)
                line_7?.progress = 0
            }
        }
    }

    /**
     * Draws the view into a bitmap of its current size, so the view must already be laid out with
     * a non-zero width and height.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background

        // Painting the background, or black when there is none, first gives the image an opaque
        // base before the view's content is drawn on top.
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.BLACK)

        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Writes the bitmap as a full-quality JPEG to a new temp file in the app's external pictures
     * directory. It then wraps the file in a content URI that the chooser's target app can read.
     * Each call creates another file.
     */
    @Throws(IOException::class)
    private fun generateUriFromBitmap(inImage: Bitmap): Uri {
        var tempFile = File.createTempFile("temp", ".jpeg", requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val bitmapData = bytes.toByteArray()

        val fileOutput = FileOutputStream(tempFile)

        fileOutput.write(bitmapData)

        fileOutput.flush()

        fileOutput.close()

        // This authority must match a FileProvider declared in the app manifest whose paths
        // include this directory, or getUriForFile throws.
        return FileProvider.getUriForFile(requireContext(), "com.mibemex.mobile.android.fileprovider", tempFile)
    }

    override fun onPause() {
        // Cancelling stops both auto-advance and bar updates while the screen is not in front.
        countdownTimer.cancel()

        super.onPause()
    }

    override fun onResume() {
        // start always begins a full 15-second countdown, so after a resume the current page's bar
        // restarts from 0.
        countdownTimer.start()

        super.onResume()
    }
}
