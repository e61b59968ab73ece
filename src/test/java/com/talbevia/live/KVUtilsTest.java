/*
 * Round-trips one value of each type KVUtils offers through the default store, then reads every
 * value back through a second getDefault handle, so the check does not rest on the first object.
 * It also covers a default for a key never written, removal of a key, and a store obtained with
 * get under another name keeping its keys apart from the default one. init must run first, with
 * the Robolectric application context, before any handle is taken.
 */
package com.talbevia.live;

import androidx.test.core.app.ApplicationProvider;

import com.galmeto.base.bean.config.ShowAdConf;
import com.galmeto.base.utils.KVUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** KVUtils stores and reads back each type it offers. */
@RunWith(RobolectricTestRunner.class)
public class KVUtilsTest {

    @Test
    public void storesAndReadsEachType() {
        KVUtils.init(ApplicationProvider.getApplicationContext());
        KVUtils kv = KVUtils.getDefault();
        // Only the parcelable save has its boolean result asserted; the remaining saves are
        // checked by reading the values back.
        assertTrue(kv.saveData("p", new ShowAdConf(1, 30, 237)));
        kv.saveData("b", true);
        kv.saveData("bytes", new byte[]{1, 2});
        kv.saveData("d", 1.5d);
        kv.saveData("f", 2.5f);
        kv.saveData("i", 7);
        kv.saveData("l", 8L);
        kv.saveData("s", "text");
        kv.saveData("set", Collections.singleton("a"));

        // A second handle is taken so the reads do not depend on any state held in kv.
        KVUtils again = KVUtils.getDefault();
        ShowAdConf conf = (ShowAdConf) again.readParcelable("p", ShowAdConf.class);
        assertEquals(30, conf.getRate());
        assertTrue(again.readBoolean("b", false));
        assertArrayEquals(new byte[]{1, 2}, again.readByteArray("bytes"));
        assertEquals(1.5d, again.readDouble("d"), 0);
        assertEquals(2.5f, again.readFloat("f"), 0);
        assertEquals(7, again.readInt("i"));
        assertEquals(8L, again.readLong("l"));
        assertEquals("text", again.readString("s"));
        assertEquals(Collections.singleton("a"), again.readStringSet("set"));
        // i exists but missing was never written, so the given default 5 comes back.
        assertEquals(5, again.readInt("missing", 5));

        again.remove("s");
        // After remove, readString returns null for the key and no longer returns the stored text.
        assertNull(again.readString("s"));
        // Writing i into the store named other must leave i in the default store at 7.
        KVUtils.get("other").saveData("i", 1);
        assertEquals(7, again.readInt("i"));
    }
}
