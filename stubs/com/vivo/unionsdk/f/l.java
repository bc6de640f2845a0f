// Stand-in for the vivo union SDK's union manager: registers the exit hook and the
// configuration callbacks.
package com.vivo.unionsdk.f;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.unionsdk.utils.j;

public class l {
    public final Context 始;
    public final Context 藛;
    public final ConfigHolder 士 = new ConfigHolder();
    public final Thread hookThread;
    public String exitReason;
    private boolean started;

    public l(Context context) {
        始 = context;
        藛 = context;
        hookThread = new Thread(new r(this));
        Runtime.getRuntime().addShutdownHook(hookThread);
        context.registerComponentCallbacks(new w(this));
    }

    public void start() {
        started = true;
    }

    static boolean access$33200(l manager, boolean flag) {
        return manager.started;
    }

    static void access$57500(l manager, Context context, long delay, String reason) {
        j.驶("UnionManager", reason);
        manager.exitReason = reason;
    }

    /** Keeps a copy of the last configuration applied. */
    public static final class ConfigHolder {
        private Configuration configuration;

        public void 驶(Configuration configuration) {
            this.configuration = new Configuration(configuration);
        }

        public Configuration getConfiguration() {
            return configuration;
        }
    }
}
