/*
 * Tests the manager object built from the application, against the singleton CommandClient's
 * server. Before start(), a configuration change from the application sends no command. After
 * start(), the landscape change is kept and a ConfigurationChangedCommand with the app's package
 * name reaches the server. A second test runs the exit hook directly and checks its log line and
 * exitReason.
 */
package com.vivo.unionsdk.f;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Configuration;

import com.gallavik.AppTestBase;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class UnionManagerTest extends AppTestBase {

    @Test
    public void configurationChangesReachTheServerOnlyOnceStarted() {
        Application app = RuntimeEnvironment.getApplication();
        CommandClient.Server server = CommandClient.getInstance().server;
        l manager = new l(app);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The last command before the change is saved, so assertSame proves that no new command
        // was sent.
        Object lastBefore = server.getLastCommand();
        app.onConfigurationChanged(landscape);
        assertNull(manager.士.getConfiguration());
        assertSame(lastBefore, server.getLastCommand());

        manager.start();
        app.onConfigurationChanged(landscape);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, manager.士.getConfiguration().orientation);
        assertEquals(app.getPackageName(), server.getLastPackageName());
        assertTrue(server.getLastCommand() instanceof ConfigurationChangedCommand);
    }

    @Test
    public void exitHookReportsJvmExit() {
        l manager = new l(RuntimeEnvironment.getApplication());
        // run() is called directly, so the hook's body finishes on the test thread before the
        // assertions read the log and exitReason.
        manager.hookThread.run();
        assertTrue(ShadowLog.getLogsForTag("UnionManager").stream().anyMatch(item -> item.msg.equals("HookThread: system exit!")));
        assertEquals("[JVM Exit]", manager.exitReason);
    }
}
