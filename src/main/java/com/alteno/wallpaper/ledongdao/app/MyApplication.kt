/*
 * Keeps the application object for code that has no context of its own, and starts the ad SDK at
 * launch once the user has agreed.
 */
package com.alteno.wallpaper.ledongdao.app

import android.app.Application
import android.content.Context
import unnamed.initAds
import unnamed.isAgree

class MyApplication : Application() {

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getInstance(): MyApplication = instance

        @JvmStatic
        fun appContext(): Context = instance.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        // Set before isAgree, which reads the store through appContext(); until this line runs,
        // both companion getters throw.
        instance = this
        // 已同意用户协议时直接初始化SDK，否则在同意后由启动页初始化
        if (isAgree()) {
            initSdk()
        }
    }

    fun initSdk() {
        initAds(this)
    }
}
