/*
 * Set-mobile-number requests (3978) go to the server as packet 26 with the user's sequence; the
 * number is kept until the reply or failure comes back.
 */
package business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import codec.CryptoHash;

public final class MobileNumberBusiness {
    private static final MobileNumberBusiness INSTANCE = new MobileNumberBusiness();

    public final ConcurrentHashMap<Integer, String> pendingNumbers = new ConcurrentHashMap<>();

    public static MobileNumberBusiness getInstance() {
        return INSTANCE;
    }

    // bundle: "sequence" (int) and "mobile_number".
    public void onEvent(Context context, Bundle bundle, int what) {
        int sequence = bundle.getInt("sequence");
        String mobileNumber = bundle.getString("mobile_number");
        if (TextUtils.isEmpty(mobileNumber)) {
            return;
        }
        pendingNumbers.put(sequence, mobileNumber);
        MessageBusiness.sendPacket(context, sequence, 26, CryptoHash.writeString(mobileNumber));
    }
}
