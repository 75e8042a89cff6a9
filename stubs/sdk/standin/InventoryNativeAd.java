// Stand-in support for TopOn (AnyThink) SDK: a native ad filled straight from an inventory entry.
package standin;

import android.view.View;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.json.JSONObject;

import java.util.List;

class InventoryNativeAd extends CustomNativeAd {
    private View mediaView;

    InventoryNativeAd(JSONObject entry) {
        title = entry.optString("title", "");
        descriptionText = entry.optString("desc", "");
        callToActionText = entry.optString("cta", "");
        iconImageUrl = AdInventory.media(entry, "icon");
        mainImageUrl = AdInventory.media(entry, "image");
        adFrom = entry.optString("adFrom", "");
        advertiserName = entry.optString("advertiser", "");
        adType = entry.optString("materialType", "2");
        mainImageWidth = entry.optInt("imageWidth", 0);
        mainImageHeight = entry.optInt("imageHeight", 0);
        videoWidth = entry.optInt("videoWidth", 0);
        videoHeight = entry.optInt("videoHeight", 0);
        interactionType = entry.optInt("interactionType", 0);
        if (entry.optJSONObject("app") != null) {
            appInfo = new ATAdAppInfo(entry.optJSONObject("app"));
        }
    }

    /** Video ads play in a view of their own; image ads leave the image to the app. */
    @Override
    public View getAdMediaView(Object... obj) {
        if (!"1".equals(adType)) {
            return null;
        }
        if (mediaView == null && obj.length > 0 && obj[0] instanceof View) {
            mediaView = new View(((View) obj[0]).getContext());
        }
        return mediaView;
    }

    /** Clicks on the given views count as ad clicks; the impression follows on the main looper. */
    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        List<View> clickViews = nativePrepareInfo.getClickViewList();
        if (clickViews != null) {
            for (View clickView : clickViews) {
                if (clickView != null) {
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyAdClicked();
                        }
                    });
                }
            }
        }
        AdInventory.later(0, new Runnable() {
            @Override
            public void run() {
                notifyAdImpression();
            }
        });
    }
}
