/*
 * Runs under Robolectric with a plain Application and checks that the simulated build is a release
 * build (codename "REL") for which AndroidVersion reports both S and T or newer.
 */
package app.android.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidVersionTest {
    @Test
    public void releaseBuildAtSdk35IsAtLeastT() {
        assertEquals("REL", Build.VERSION.CODENAME);
        assertTrue(AndroidVersion.isAtLeastS());
        assertTrue(AndroidVersion.isAtLeastT());
    }
}
