/*
 * A custom (pass-through) push message handed to UserReceiver.onCustomMessage.
 */
package message;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomMessage implements Parcelable {
    public long messageId;
    public int messageType;
    public String content;

    public CustomMessage() {
    }

    /**
     * The read order must mirror writeToParcel: long, int, then string. messageId takes a long, so
     * reading it as an int would misalign the fields after it.
     */
    protected CustomMessage(Parcel in) {
        messageId = in.readLong();
        messageType = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeInt(messageType);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the message holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to unparcel the message. newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<CustomMessage> CREATOR = new Creator<CustomMessage>() {
        @Override
        public CustomMessage createFromParcel(Parcel in) {
            return new CustomMessage(in);
        }

        @Override
        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };
}
