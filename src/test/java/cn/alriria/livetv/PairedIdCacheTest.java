package cn.alriria.livetv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.umeng.a.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paired id cache keeps a {type, id} pair in memory and in its store. */
@RunWith(RobolectricTestRunner.class)
public class PairedIdCacheTest {

    @Test
    public void keepsStoresReloadsAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        g.b(context);
        assertNull(g.a(context));

        // Without a context the pair is kept in memory only.
        g.a(null, "wx", "7");
        assertArrayEquals(new String[] {"wx", "7"}, g.a(null));
        g.b(null);
        assertNull(g.a(context));

        g.a(context, "qq", "42");
        g.b(null);
        assertNull(g.a(null));
        assertArrayEquals(new String[] {"qq", "42"}, g.a(context));
        assertArrayEquals(new String[] {"qq", "42"}, g.a(null));

        g.b(context);
        assertNull(g.a(null));
        assertNull(g.a(context));
    }
}
