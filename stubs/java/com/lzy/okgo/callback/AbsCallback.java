// Stand-in for OkGo 2.x (not served by any registry): the request callback; onSuccess/onError/onAfter run on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns a 2xx response into the result; called on the network thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** A failed call, a non-2xx answer (response is then set) or a failed convertSuccess. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Called last, after onSuccess (e is null) or onError (t is null). */
    public void onAfter(T t, Exception e) {
    }
}
