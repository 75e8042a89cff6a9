// Stand-in support for TopOn (AnyThink) SDK: the one-ad cache of a full-screen placement
// (rewarded video, interstitial, splash), filled from the local ad inventory.
package standin;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;

public class TopOnCache {
    private final Context context;
    private final String placementId;
    private TopOnFill.Fill fill;
    private boolean loading;

    public TopOnCache(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public synchronized boolean isReady() {
        return fill != null;
    }

    public synchronized ATAdStatusInfo status() {
        return new ATAdStatusInfo(loading, fill != null, fill == null ? null : fill.adInfo);
    }

    /** Starts a load unless one is running or an ad is cached; the callback runs later on the main looper. */
    public void load(final TopOnFill.Callback callback) {
        synchronized (this) {
            if (loading || fill != null) {
                return;
            }
            loading = true;
        }
        TopOnFill.request(context, placementId, new HashMap<String, Object>(), false, new TopOnFill.Callback() {
            @Override
            public void onFilled(TopOnFill.Fill filled) {
                synchronized (TopOnCache.this) {
                    loading = false;
                    fill = filled;
                }
                callback.onFilled(filled);
            }

            @Override
            public void onFailed(AdError adError) {
                synchronized (TopOnCache.this) {
                    loading = false;
                }
                callback.onFailed(adError);
            }
        });
    }

    /** Takes the cached ad for showing, or null. */
    public synchronized TopOnFill.Fill take() {
        TopOnFill.Fill taken = fill;
        fill = null;
        return taken;
    }
}
