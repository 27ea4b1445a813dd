/*
 * Checks that the vendor importance is read from the "n_importance" object under the key for the
 * current device maker, and is -1 otherwise.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class VendorNotificationUtilTest {

    @Test
    public void importanceIsReadForTheDeviceMaker() throws Exception {
        JSONObject json = new JSONObject("{\"n_importance\":{\"xm\":3}}");
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(3, VendorNotificationUtil.getVendorImportance(json));
        // An empty object, a missing object, or a maker with no known key each give -1.
        assertEquals(-1, VendorNotificationUtil.getVendorImportance(new JSONObject("{\"n_importance\":{}}")));
        assertEquals(-1, VendorNotificationUtil.getVendorImportance(new JSONObject()));
        ShadowBuild.setManufacturer("Acme");
        assertEquals(-1, VendorNotificationUtil.getVendorImportance(json));
    }
}
