/*
 * Holds one static SharedPreferences instance that PrefsBuilder opens. A caller sets a context
 * and, optionally, a name, a mode and the suffix flag, then build() fills in defaults and calls
 * openPrefs. Each build replaces the static instance, so the latest build wins.
 */
package com.belvofen.formationXFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class Prefs {

    private static SharedPreferences prefs;

    private static void openPrefs(
            Context context, String prefName, int mode) {
        prefs = context.getSharedPreferences(prefName, mode);
    }

    public static final class PrefsBuilder {

        private String name;
        private Context context;
        private int mode = -1;
        private boolean useSuffix = false;

        /**
         * A missing context throws at once. A null or empty name falls back to the package name
         * before the suffix is added, so setName("app") with the suffix on yields
         * "app_preferences". A mode of -1 means unset and becomes MODE_PRIVATE.
         */
        public void build() {
            if (context == null) {
                throw new RuntimeException(
                        "Context not set, please set context before building the Prefs instance.");
            }

            if (TextUtils.isEmpty(name)) {
                name = context.getPackageName();
            }

            if (useSuffix) {
                name += "_preferences";
            }

            if (mode == -1) {
                mode = Context.MODE_PRIVATE;
            }

            openPrefs(context, name, mode);
        }

        public PrefsBuilder setContext(Context context) {
            this.context = context;

            return this;
        }

        /**
         * Only the four listed constants are accepted; any other value, including -1, throws here
         * rather than in build().
         */
        public PrefsBuilder setMode(int mode) {
            if (mode == Context.MODE_PRIVATE
                    || mode == Context.MODE_WORLD_READABLE
                    || mode == Context.MODE_WORLD_WRITEABLE
                    || mode == Context.MODE_MULTI_PROCESS) {
                this.mode = mode;
            } else {
                throw new RuntimeException(
                        "The mode in the sharedpreference can only be set too ContextWrapper.MODE_PRIVATE, ContextWrapper.MODE_WORLD_READABLE, ContextWrapper.MODE_WORLD_WRITEABLE or ContextWrapper.MODE_MULTI_PROCESS");
            }
            return this;
        }

        public PrefsBuilder setName(String name) {
            this.name = name;

            return this;
        }

        public PrefsBuilder setUseSuffix(boolean useSuffix) {
            this.useSuffix = useSuffix;

            return this;
        }
    }
}
