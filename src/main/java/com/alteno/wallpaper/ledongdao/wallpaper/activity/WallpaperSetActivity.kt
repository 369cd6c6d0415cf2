/*
 * Shows a chosen wallpaper image, lets the user download it to local storage and then apply it as
 * the system wallpaper. start stores the bean in a companion field before launching, and every
 * later step reads that shared field. Both the download and the wallpaper change disable ll_back,
 * which also acts as the busy flag checked by the set button and the back key. The wallpaper is
 * applied on a background thread, and the result returns through notifySetResult to onSetResult on
 * the UI thread.
 */
package com.alteno.wallpaper.ledongdao.wallpaper.activity

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.bumptech.glide.Glide

import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import com.alteno.wallpaper.ledongdao.wallpaper.bean.WallPaperBean

import java.io.File

import kotlinx.android.synthetic.main.activity_wallpaper_set.*

import unnamed.PhotoDownloader
import unnamed.WallpaperDao
import unnamed.extClick
import unnamed.loadNative
import unnamed.loadReward
import unnamed.showShortToast

class WallpaperSetActivity : BaseActivity() {

    companion object {
        /**
         * Shared across instances and must be set before the activity starts, since later calls
         * unwrap it with !! and would throw if it were null.
         */
        @JvmField
        var currentWallpaper: WallPaperBean? = null

        /**
         * Any exception, including a null url, reports result 1; the wallpaper is recorded in
         * WallpaperDao only after setBitmap succeeds.
         */
        private fun applyWallpaper(setManager: WallpaperManager, act: WallpaperSetActivity) {
            try {
                val photoFile =
                    PhotoDownloader.getLocalPhotoFile(act, currentWallpaper?.url!!)
                val bitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
                setManager.setBitmap(bitmap)
                WallpaperDao.insertWallpaper(currentWallpaper!!)
                // 0 means success and anything else means failure, matching the check in
                // onSetResult.
                act.notifySetResult(0)
            } catch (e: Exception) {
                act.notifySetResult(1)
            }
        }

        /**
         * Both branches re-enable back and hide the progress view, but only success closes the
         * activity.
         */
        internal fun onSetResult(result: Int, act: WallpaperSetActivity) {
            if (result == 0) {
                act.ll_back.isEnabled = true
                act.ll_set.visibility = View.GONE
                showShortToast(act, "设置成功")
                act.finish()
            } else {
                act.ll_back.isEnabled = true
                act.ll_set.visibility = View.GONE
                showShortToast(act, "设置失败")
            }
        }

        fun start(context: Context, wallPaperBean: WallPaperBean) {
            val intent = Intent(context, WallpaperSetActivity::class.java)
            // Assigned before startActivity so that initViews can read it.
            this.currentWallpaper = wallPaperBean
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_set
    }

    override fun initViews() {
        setupStatusBar(rl_video_top, true)
        ll_back.setOnClickListener(this::finishOnClick)

        if (currentWallpaper != null && currentWallpaper?.url != null) {
            Glide.with(iv_photo.context)
                .load(currentWallpaper?.url)
                .into(iv_photo)

        }
        ll_tv_download.extClick {
            startDownload()
        }
        tv_set.extClick {
            // A disabled ll_back means a download or set is running, so the tap is ignored;
            // otherwise setWallpaper runs from the loadReward callback.
            if (ll_back.isEnabled) {
                loadReward {
                    setWallpaper()
                }
            }
        }

        updateDownloadView()

        loadNative(fl_wall_set)

    }

    private fun finishOnClick(v: View) {
        finish()
    }

    private fun startDownload() {
        ll_download.visibility = View.VISIBLE
        // Re-enabled in both the success and the failure callback.
        ll_back.isEnabled = false
        PhotoDownloader.downloadPhotoWithProgress(this,
            currentWallpaper!!.url!!,
            { progress: Int ->
                tv_load_percent.text = progress.toString() + "%"
            },
            { _: File ->
                ll_download.visibility = View.GONE
                ll_back.isEnabled = true
                // Hides the download button now that the file exists locally.
                updateDownloadView()
            },
            { e: Exception? ->
                ll_download.visibility = View.GONE
                ll_back.isEnabled = true
                showShortToast(this, "下载失败,请重新再试")
                Log.e("123::", "msg=" + e?.message)
            })
    }

    internal fun setWallpaper() {
        val path = currentWallpaper!!.url!!
        // The file must already be downloaded; otherwise a toast asks the user to download it
        // first.
        if (PhotoDownloader.isLocalPhotoExists(this, path)) {
            val setManager = WallpaperManager.getInstance(this)
            ll_back.isEnabled = false
            ll_set.visibility = View.VISIBLE
            // Decoding and setBitmap run off the main thread, and the thread keeps a reference to
            // the activity until it finishes.
            Thread {
                applyWallpaper(setManager, this)
            }.start()
        } else {
            showShortToast(this, "请下载后再来设置哦")
        }

    }

    private fun updateDownloadView() {
        val url = currentWallpaper!!.url!!
        ll_tv_download.visibility =
            if (PhotoDownloader.isLocalPhotoExists(this, url)) View.GONE else View.VISIBLE
    }

    private fun notifySetResult(result: Int) {
        runOnUiThread {
            onSetResult(result, this)
        }
    }

    /**
     * While ll_back is disabled, returning true consumes the back key so the activity cannot close
     * mid-operation.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Block the back key while a download or wallpaper change is running
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_back.isEnabled) {
                return super.dispatchKeyEvent(event)
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
