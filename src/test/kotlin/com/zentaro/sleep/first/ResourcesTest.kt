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
    /** AudioListAdapter uses sound icons and its row layout by number: aapt keeps those numbers. */
    @Test
    fun literalIdsKeepTheirResources() {
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        assertEquals("rain", res.getResourceEntryName(2131231009))
        assertEquals("rain_white", res.getResourceEntryName(2131231010))
        assertEquals("recycler_audio_list_item", res.getResourceEntryName(2131558544))
        assertEquals(R.drawable.rain, com.zentaro.base.R.drawable.rain)
    }
}
