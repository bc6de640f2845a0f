/*
 * Tests how Config builds its ad ID arrays from stored values, manifest meta-data and the debug
 * switch, and how logging follows the debug setting. Public static fields of Config are
 * snapshotted before each test and written back after it.
 */
package com.gallavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.gallavik.ad.AdUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ConfigTest extends AppTestBase {
    private final Map<Field, Object> saved = new HashMap<>();

    /** Config keeps its IDs in static fields, which outlive one test. */
    @Before
    public void saveConfig() throws IllegalAccessException {
        // getFields returns only public fields, so Config state held in any other field is not
        // restored.
        for (Field field : Config.class.getFields()) {
            saved.put(field, field.get(null));
        }
    }

    @After
    public void restoreConfig() throws IllegalAccessException {
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    @Test
    public void storedIdsOverrideTheBuiltInOnes() {
        // A stored comma list splits into the array, "b1,b2" giving two entries, while a type left
        // unset keeps its built-in ID.
        SPUtils.put("banner_id", "b1,b2");
        SPUtils.put("inter_id", "i1");
        Config.initArr();
        assertArrayEquals(new String[]{"b1", "b2"}, Config.AD_ID_BANNER_ARR);
        assertArrayEquals(new String[]{"i1"}, Config.AD_ID_INTER_ARR);
        assertArrayEquals(new String[]{"102312903"}, Config.AD_ID_NATIVE_ARR);
        SPUtils.put("banner_id", "0");
        Config.initArr();
        assertArrayEquals(new String[]{"102312705"}, Config.AD_ID_BANNER_ARR);
    }

    @Test
    public void idIsNullCountsEmptyAndOne() {
        assertFalse(Config.idIsNull("AS_AD_ID_BANNER"));
        // idIsNull is true for the half-screen video and feed keys from the start, and for the
        // banner only once an empty string is stored.
        assertTrue(Config.idIsNull("AS_AD_ID_HALFSCREEN_VIDEO"));
        assertTrue(Config.idIsNull("AS_AD_ID_FEED"));
        SPUtils.put("AS_AD_ID_BANNER", "");
        assertTrue(Config.idIsNull("AS_AD_ID_BANNER"));
    }

    @Test
    public void manifestMetaDataSetsDebugAndGameIds() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test edit the manifest meta-data that
        // initConfig then reads.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("OPEN_DEBUG");
        metaData.putString("IS_GAME", "id_GAME");
        metaData.putString("AD_ID_NATIVE", "id_777");
        metaData.putString("AD_ID_HALFSCREEN_VIDEO", "id_666");
        metaData.putString("AD_ID_REWARD_VIDEO", "id_555");
        metaData.putString("AD_ID_BANNER", "id_444");
        Config.initConfig(app);
        // The meta-data values carry an "id_" prefix that the arrays are expected without:
        // "id_777" gives {"777"}.
        assertArrayEquals(new String[]{"777"}, Config.AD_ID_NATIVE_ARR);
        assertArrayEquals(new String[]{"666"}, Config.AD_ID_HALFINTER_ARR);
        assertArrayEquals(new String[]{"555"}, Config.AD_ID_REWARD_ARR);
        assertArrayEquals(new String[]{"444"}, Config.AD_ID_BANNER_ARR);

        clearLogs();
        LogUtils.d("debug line");
        LogUtils.e("error line");
        XlabHelper.onEventCustom("EVENT", "key", "value");
        // With OPEN_DEBUG removed, debug lines and events stay out of the log while errors still
        // reach it.
        assertFalse(logged("debug line"));
        assertTrue(logged("error line"));
        assertFalse(logged("EVENT"));
        Config.IS_OPEN_DEBUG = "open";
        XlabHelper.onEventCustom("EVENT", "key", "value");
        assertTrue(logged("XlabHelper.event:EVENT,key=value"));
    }

    @Test
    public void debugBuildConfigUsesTheDebugIdsAndLogs() {
        Config.IS_OPEN_DEBUG = "0";
        Config.USE_DEBUG = "use_debug_true_6833";
        // With the USE_DEBUG marker value set, init logs the debug notice and stores the debug
        // native ID, which getMoreId then returns.
        Config.init();
        assertTrue(logged("Game is debug"));
        assertEquals("102313255", SPUtils.getString("AS_AD_ID_NATIVE"));
        assertEquals("102313255", AdUtils.getMoreId("native", 1));
    }
}
