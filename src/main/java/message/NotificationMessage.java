/*
 * A notification shown by the SDK; its arrival, click and deletion reach the UserReceiver.
 * targetAppId and targetAppKey name the application a click opens (empty: this one).
 */
package message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a notification; fields are public and start as 0 or null until set or read
 * from a Parcel.
 */
public class NotificationMessage implements Parcelable {
    public long messageId;
    public int notificationId;
    public String title;
    public String content;
    public String targetAppId;
    public String targetAppKey;

    public NotificationMessage() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (long, int, then four
     * strings). Changing one order without the other shifts every later field. Any string may come
     * back null.
     */
    protected NotificationMessage(Parcel in) {
        messageId = in.readLong();
        notificationId = in.readInt();
        title = in.readString();
        content = in.readString();
        targetAppId = in.readString();
        targetAppKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeInt(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(targetAppId);
        dest.writeString(targetAppKey);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static field by this name; Android uses it to rebuild instances and
     * typed arrays.
     */
    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
