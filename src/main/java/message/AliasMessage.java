/*
 * The result of an alias request: its sequence, the result code (0 success, 6002 failed) and alias.
 */
package message;

import android.os.Parcel;
import android.os.Parcelable;

public class AliasMessage implements Parcelable {
    public int sequence;
    public int code;
    public String alias;

    public AliasMessage() {
    }

    /**
     * The fields are read in the same order writeToParcel writes them: int, int, then string.
     * Changing the order on one side alone shifts every later field.
     */
    protected AliasMessage(Parcel in) {
        sequence = in.readInt();
        code = in.readInt();
        alias = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence);
        dest.writeInt(code);
        dest.writeString(alias);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        // Gives sequence, code and alias on one line for logging. A null alias prints as "null".
        return "AliasMessage{sequence=" + sequence + ", code=" + code + ", alias=" + alias + "}";
    }

    /**
     * The static CREATOR that Parcelable needs to rebuild an AliasMessage. newArray only allocates
     * an empty array.
     */
    public static final Creator<AliasMessage> CREATOR = new Creator<AliasMessage>() {
        @Override
        public AliasMessage createFromParcel(Parcel in) {
            return new AliasMessage(in);
        }

        @Override
        public AliasMessage[] newArray(int size) {
            return new AliasMessage[size];
        }
    };
}
