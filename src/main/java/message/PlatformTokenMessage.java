/*
 * A vendor push token (Xiaomi, Huawei, FCM...) of one platform, numbered by platform.
 */
package message;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformTokenMessage implements Parcelable {
    public byte platform;
    public String token;

    public PlatformTokenMessage() {
    }

    /**
     * The platform byte is read first and then the token, matching writeToParcel; the two must
     * change together.
     */
    protected PlatformTokenMessage(Parcel in) {
        platform = in.readByte();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(platform);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The token appears in the text as is, and a null token prints as "null".
        return "PlatformTokenMessage{platform=" + platform + ", token=" + token + "}";
    }

    /**
     * Android looks up this static field by name to rebuild the message from a Parcel.
     */
    public static final Creator<PlatformTokenMessage> CREATOR = new Creator<PlatformTokenMessage>() {
        @Override
        public PlatformTokenMessage createFromParcel(Parcel in) {
            return new PlatformTokenMessage(in);
        }

        @Override
        public PlatformTokenMessage[] newArray(int size) {
            return new PlatformTokenMessage[size];
        }
    };
}
