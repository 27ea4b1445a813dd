/*
 * Reads a vendor-specific notification importance from a JSON payload's "n_importance" object. The
 * device manufacturer picks the key through a static table filled at class load. Every path that
 * finds no value returns -1.
 */
package app.push;

import android.os.Build;

import java.util.HashMap;

import org.json.JSONObject;

import logging.Logger2;

public abstract class VendorNotificationUtil
{
    // Maps a lower-cased device manufacturer to its key in the "n_importance" object
    public static final HashMap vendorChannelCodes = new HashMap();

    static
    {
        vendorChannelCodes.put("google".toLowerCase(), "fc");
        vendorChannelCodes.put("huawei".toLowerCase(), "hw");
        vendorChannelCodes.put("honor".toLowerCase(), "hn");
        vendorChannelCodes.put("meizu".toLowerCase(), "mz");
        vendorChannelCodes.put("vivo".toLowerCase(), "vi");
        vendorChannelCodes.put("oppo".toLowerCase(), "op");
        // Several manufacturers share one code, so realme and oneplus devices read the same "op"
        // value as oppo.
        vendorChannelCodes.put("realme".toLowerCase(), "op");
        vendorChannelCodes.put("oneplus".toLowerCase(), "op");
        vendorChannelCodes.put("xiaomi".toLowerCase(), "xm");
        vendorChannelCodes.put("blackshark".toLowerCase(), "xm");
    }

    public static int getVendorImportance(JSONObject json)
    {
        JSONObject importances = json.optJSONObject("n_importance");

        if (importances != null)
        {
            int vendorImportance = -1;
            String manufacturer = Build.MANUFACTURER;

            if (manufacturer != null)
            {
                // Lower-casing matches the table keys, so "Xiaomi" becomes "xiaomi" and selects
                // "xm".
                manufacturer = manufacturer.toLowerCase();
                String vendorChannelCode = (String) vendorChannelCodes.get(manufacturer);

                if (vendorChannelCode != null)
                {
                    // A missing or unparseable key falls back to -1; for example, {"xm":3} on a
                    // xiaomi device yields 3.
                    vendorImportance = importances.optInt(vendorChannelCode, -1);
                    Logger2.debug("NotificationUtil", "im_v:" + vendorImportance);
                }
            }

            return vendorImportance;
        }

        // Also -1 when the payload has no "n_importance" object.
        return -1;
    }

}
