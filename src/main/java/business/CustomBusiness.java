/*
 * Custom messages: dispatchMessage hands a message to main as 3001 (UserReceiver.onCustomMessage);
 * onEvent reports what became of it to the server, the event code being the result.
 */
package business;

import android.content.Context;
import android.os.Bundle;

import env.AppEnv;
import ipc.InAppNotifier;
import message.CustomMessage;

public final class CustomBusiness {
    private static final CustomBusiness INSTANCE = new CustomBusiness();

    public static CustomBusiness getInstance() {
        return INSTANCE;
    }

    // bundle: "message" (JSON text), "message_id", "message_type".
    public void dispatchMessage(Context context, Bundle bundle) {
        CustomMessage message = new CustomMessage();
        message.messageId = bundle.getLong("message_id");
        message.messageType = bundle.getInt("message_type");
        message.content = bundle.getString("message");
        Bundle ubi = new Bundle();
        ubi.putParcelable("message", message);
        InAppNotifier.sendToMain(context, ubi, 3001);
    }

    // bundle: "message" (CustomMessage), as sent back by the main side.
    public void onEvent(Context context, Bundle bundle, int what) {
        bundle.setClassLoader(CustomMessage.class.getClassLoader());
        CustomMessage message = (CustomMessage) bundle.getParcelable("message");
        if (message != null) {
            MessageBusiness.reportMessageResult(context, String.valueOf(message.messageId), what,
                    AppEnv.getAppKey(context));
        }
    }
}
