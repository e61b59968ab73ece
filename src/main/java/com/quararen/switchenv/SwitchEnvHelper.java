/*
 * Reads the environment type from preferences on every call and wraps it in a fresh Env; the
 * single shared instance holds no state.
 */
package com.quararen.switchenv;

import com.quararen.ut.SpUtil;

/**
 * The server environment the app talks to: 1 release (default), 2 test. It is kept in the
 * "config:server" preferences under KEY_ENVIRONMENT, where the debug tools switch it.
 */
public class SwitchEnvHelper {
    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();

    public static SwitchEnvHelper getInstance() {
        return INSTANCE;
    }

    public Env getCurrentEnv() {
        // The stored text is parsed as an int: "2" gives type 2, a missing key gives 1, and
        // non-numeric text throws NumberFormatException.
        return new Env(Integer.parseInt(SpUtil.getInstance("config:server").getString("KEY_ENVIRONMENT", "1")));
    }

    /** One server environment. */
    public static class Env {
        private final int envType;

        Env(int envType) {
            this.envType = envType;
        }

        public int getEnvType() {
            return envType;
        }
    }
}
