// Stand-in for the vivo union SDK's command sent to the union server on a configuration change.
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand {
    @Override
    public String toString() {
        return "ConfigurationChangedCommand";
    }
}
