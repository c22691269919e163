package com.solneto.xbqad

import com.solneto.xbqad.utils.AdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdConfigTest {

    @Test
    fun parsesBothCommasDropsMalformedPairsAndEnablesOnlyOnOneWithIds() {
        // "cp" is set by no other test: AdConfig keeps ids from earlier calls
        AdConfig.setConfigData(mapOf(
            "ad_config" to "type=csj，app=A7,xxl=X7,cp=c1=c2,kp",
            "ad_show_config" to "xxl=true，hp=1,cp=1"))
        // Pairs split on both the ASCII and the full-width comma. cp=c1=c2 has two equals signs
        // and kp has none, so both are dropped and cpId stays empty. AdConfig keeps its state
        // across calls.
        assertEquals("A7", AdConfig.appId)
        assertEquals("X7", AdConfig.xxlId)
        assertEquals("", AdConfig.cpId)
        assertTrue(AdConfig.isCsj())
        assertTrue(AdConfig.showHaoping())
        // xxl=true does not turn xxl on; only 1 does.
        assertFalse(AdConfig.showXxl())
        // cp=1 is ignored while cpId is empty.
        assertFalse(AdConfig.showCp())

        // With ids A7 and X7 kept from the first call, xxl=1 now turns xxl on, while hp= 1, with
        // its space, does not.
        AdConfig.setConfigData(mapOf("ad_show_config" to "xxl=1,hp= 1"))
        assertTrue(AdConfig.showXxl())
        assertFalse(AdConfig.showHaoping())

        // An empty app id turns xxl off even though xxl=1 is set.
        AdConfig.setConfigData(mapOf("ad_config" to "app=", "ad_show_config" to "xxl=1"))
        assertFalse(AdConfig.showXxl())
    }
}
