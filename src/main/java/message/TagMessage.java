/*
 * The result of a tag request: its sequence, the result code (0 success, 6002 failed) and tags.
 */
package message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class TagMessage implements Parcelable {
    public int sequence;
    public int code;
    public String[] tags;

    public TagMessage() {
    }

    /**
     * Reads sequence, code and tags in the order writeToParcel writes them; the two methods must
     * stay in step.
     */
    protected TagMessage(Parcel in) {
        sequence = in.readInt();
        code = in.readInt();
        // writeStringArray of a null array reads back here as null, so a missing tag list comes
        // back as null rather than empty.
        tags = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence);
        dest.writeInt(code);
        dest.writeStringArray(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null tags array as "null" instead of throwing.
        return "TagMessage{sequence=" + sequence + ", code=" + code + ", tags=" + Arrays.toString(tags) + "}";
    }

    public static final Creator<TagMessage> CREATOR = new Creator<TagMessage>() {
        @Override
        public TagMessage createFromParcel(Parcel in) {
            return new TagMessage(in);
        }

        @Override
        public TagMessage[] newArray(int size) {
            return new TagMessage[size];
        }
    };
}
