/*
 * Checks the string helpers' joined results, and that logVerbose writes one verbose entry under
 * the given tag.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void buildersAndConcatsJoinTheirParts() {
        StringBuilder builder = StringUtils.newBuilder("a");
        // The builder already holds "a", and the two parts are appended after it. The result
        // compares equal to a String.
        assertEquals("abc", StringUtils.appendPair(builder, "b", "c"));
        assertEquals("n=5", StringUtils.concat("n=", 5));
        assertEquals("[5]", StringUtils.concat("[", 5, "]"));
        assertEquals("ab", StringUtils.concat("a", "b"));
    }

    @Test
    public void logVerboseLogsUnderTheTag() {
        // The first two arguments form the message "count 3", and the last is the tag.
        StringUtils.logVerbose("count ", 3, "Tag");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals(1, logs.size());
        assertEquals(Log.VERBOSE, logs.get(0).type);
        assertEquals("count 3", logs.get(0).msg);
    }
}
