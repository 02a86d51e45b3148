/*
 * Application subclass that, at startup, points ActivityUtils.whitePath at a folder under external
 * downloads and creates it.
 */
package com.zentaro.sleep.first.base

import util.ActivityUtils
import app.injection.BaseSleepApplication
import android.os.Environment
import java.io.File

class AppApplication :BaseSleepApplication(){


    override fun onCreate() {
        super.onCreate()

        ActivityUtils.whitePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath+"/white/"
        val file = File(ActivityUtils.whitePath)
        // mkdirs also creates any missing parent directories.
        if (!file.exists()) {
            file.mkdirs()
        }
    }


}
