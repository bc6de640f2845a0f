package com.vivo.unionsdk.f;

import com.vivo.unionsdk.utils.j;

/**
 * Hook thread body run on system exit.
 */
class r implements Runnable {
    final l outer;

    r(l manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        j.驶("UnionManager", "HookThread: system exit!");
        l manager = this.outer;
        l.access$57500(manager, manager.藛, 0L, "[JVM Exit]");
    }
}
