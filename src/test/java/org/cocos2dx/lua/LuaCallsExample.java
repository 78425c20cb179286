/*
 * A JUnit test that asserts nothing. It feeds the lines of the -Dcalls file to AppActivity.callSDK
 * and lets Robolectric print the log that follows. It fails only when the property is missing, the
 * file can't be read, or a line can't be parsed.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The engine's part, under Robolectric: starts AppActivity, then calls AppActivity.callSDK as Lua
 * would for each line "apiType json" of the file named by -Dcalls, with a new function id per
 * line, and prints Android's log. Run it with: mvn -q test -Dtest=LuaCallsExample -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class LuaCallsExample {

    @Test
    public void run() throws Exception {
        // Every Android log line is printed as it is written, so each "Lua:" line is followed by
        // the SDK and bridge lines it caused.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        int luaFuncId = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // Blank lines are skipped and use up no function id.
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splits at the first run of whitespace only. "4 {"a": 1}" gives "4" and the JSON with
            // its inner space kept. A line holding only an apiType leaves no call[1] and throws.
            String[] call = line.trim().split("\\s+", 2);
            // Ids start at 1 and count only the non-blank lines.
            luaFuncId++;
            System.out.println("Lua: apiType " + call[0] + ", function " + luaFuncId + ", " + call[1]);
            AppActivity.callSDK(Integer.parseInt(call[0]), call[1], luaFuncId);
            // Idling after each line lets that call's answer print before the next line is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
