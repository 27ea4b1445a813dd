/*
 * Alias requests (3981 set, 3982 get, 3983 delete) go to the server as packet 29 with the user's
 * sequence; a set keeps its alias until the reply or failure comes back.
 */
package business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import codec.CryptoHash;
import errors.ErrorReporter;

public final class AliasBusiness {
    private static final AliasBusiness INSTANCE = new AliasBusiness();
    private static final String[] OPS = {"set", "get", "del"};

    public final ConcurrentHashMap<Integer, String> pendingAliases = new ConcurrentHashMap<>();

    public static AliasBusiness getInstance() {
        return INSTANCE;
    }

    // bundle: "sequence" (int) and, for set, "alias".
    public void onEvent(Context context, Bundle bundle, int what) {
        try {
            int sequence = bundle.getInt("sequence");
            String alias = bundle.getString("alias");
            JSONObject request = new JSONObject();
            request.put("op", OPS[what - 3981]);
            if (what == 3981 && !TextUtils.isEmpty(alias)) {
                pendingAliases.put(sequence, alias);
                request.put("alias", alias);
            }
            MessageBusiness.sendPacket(context, sequence, 29, CryptoHash.writeString(request.toString()));
        } catch (Throwable th) {
            ErrorReporter.log(th, new StringBuilder("onAliasEvent failed "), "MTAliasBusiness");
        }
    }
}
