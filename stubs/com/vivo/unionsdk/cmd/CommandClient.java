// Stand-in for the vivo union SDK's command client: hands commands to a stand-in union server.
package com.vivo.unionsdk.cmd;

import android.util.Log;

public final class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();

    /** The stand-in union server that receives the commands. */
    public final Server server = new Server();

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void sendCommandToServer(String packageName, Object command) {
        server.receive(packageName, command);
    }

    /** Logs each command and keeps the last one. */
    public static final class Server {
        private String lastPackageName;
        private Object lastCommand;

        private Server() {
        }

        void receive(String packageName, Object command) {
            Log.d("UnionServer", packageName + ": " + command);
            lastPackageName = packageName;
            lastCommand = command;
        }

        public String getLastPackageName() {
            return lastPackageName;
        }

        public Object getLastCommand() {
            return lastCommand;
        }
    }
}
