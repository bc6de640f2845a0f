/*
 * Receives component callbacks. On each configuration change for which l.access$33200(outer,
 * false) returns true, it passes the new configuration to outer.士 and sends a
 * ConfigurationChangedCommand to the server under the package name from outer.始.
 */
package com.vivo.unionsdk.f;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;

/**
 * Forwards configuration changes to the union server.
 */
class w implements ComponentCallbacks {
    final l outer;

    w(l manager) {
        this.outer = manager;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (l.access$33200(this.outer, false)) {
            this.outer.士.驶(configuration);
            CommandClient.getInstance().sendCommandToServer(this.outer.始.getPackageName(), new ConfigurationChangedCommand());
        }
    }

    /**
     * Low-memory callbacks are ignored.
     */
    @Override
    public void onLowMemory() {
    }
}
