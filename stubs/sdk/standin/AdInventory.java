// Stand-in support (no vendor code): the local ad inventory that the ad SDK stand-ins (TopOn
// com.anythink, BeiZi com.beizi.fusion, GDT com.qq.e) fill their requests from.
package standin;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The inventory is a JSON file named by the system property "talnedex.adInventory":
 * {"topon": {placementId: entry}, "beizi": {unitId: entry}, "gdt": {"apps": [...]}}.
 * A placement the file does not hold (or no file at all) is answered "no fill".
 * Entry fields: title, desc, cta, icon, image (URL, or a file relative to the inventory),
 * materialType ("1" video, "2" image), imageWidth/imageHeight, videoWidth/videoHeight,
 * networkFirmId, networkName, interactionType (1 = app download), adFrom, advertiser,
 * app {publisher, version, privacyUrl, permissionUrl, functionUrl}, ecpm, loadMs (how long a load
 * takes), showMs (how long a shown ad runs), watchMs (when the user closes it, default showMs),
 * click (the user clicks the shown ad), and for TopOn a custom adapter: adapter (class name),
 * serverExtra {...}, bidding (true: bid through startBiddingRequest), bidFloor.
 */
public class AdInventory {
    public static final String PROPERTY = "talnedex.adInventory";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The whole file, read anew on each call so that edits and a changed property take effect. */
    public static JSONObject root() {
        String path = System.getProperty(PROPERTY);
        if (path == null || path.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("ad inventory " + path + ": " + e, e);
        }
    }

    /** The entry for this id in a section ("topon", "beizi", "gdt", "baidu", "pangle"), or null. */
    public static JSONObject entry(String section, String id) {
        JSONObject s = root().optJSONObject(section);
        return s == null || id == null ? null : s.optJSONObject(id);
    }

    /** An image field: URLs stay as they are, file names become absolute paths. */
    public static String media(JSONObject entry, String key) {
        String value = entry.optString(key, "");
        if (value.isEmpty() || value.contains("://") || value.startsWith("/")) {
            return value;
        }
        File dir = new File(System.getProperty(PROPERTY)).getAbsoluteFile().getParentFile();
        return new File(dir, value).getAbsolutePath();
    }

    /** Runs on the main looper after ms, as SDK callbacks do, never inside the caller. */
    public static void later(long ms, Runnable runnable) {
        MAIN.postDelayed(runnable, Math.max(ms, 0));
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
