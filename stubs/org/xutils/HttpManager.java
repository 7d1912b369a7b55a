// Stand-in for xUtils3's HttpManager interface: only the POST the app makes.
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Here post returns void, while in xUtils3 it returns a Callback.Cancelable.
 */
public interface HttpManager {
    <T> void post(RequestParams entity, Callback.CommonCallback<T> callback);
}
