/*
 * Loads the app's resources under Robolectric with a plain Application and checks that the base
 * module's R ids resolve to the app's own drawables.
 */
package com.zentaro.sleep.first

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    /** BaseFragment reaches the app's resources through com.zentaro.base.R: the same ids. */
    @Test
    fun theBaseModulesRHasTheAppsIds() {
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        assertEquals("rain", res.getResourceEntryName(com.zentaro.base.R.drawable.rain))
        // Resolving by name is not enough: both R classes must hold the very same number for the
        // drawable.
        assertEquals(R.drawable.rain, com.zentaro.base.R.drawable.rain)
    }
}
