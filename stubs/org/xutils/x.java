// Stand-in for xUtils3's x (org.xutils): entry point; x.http() gives the HTTP manager, which
// does a real POST with HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply).
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManagerImpl;

public final class x {
    private static Application app;

    private x() {
    }

    public static HttpManager http() {
        return HttpManagerImpl.getInstance();
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }
}
