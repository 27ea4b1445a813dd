/*
 * The result of a set-mobile-number request: its sequence, the result code and the number.
 */
package message;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileNumberMessage implements Parcelable {
    public int sequence;
    public int code;
    public String mobileNumber;

    public MobileNumberMessage() {
    }

    /**
     * The fields are read in the order writeToParcel writes them: int sequence, int code, then
     * string mobileNumber. The two must be changed together.
     */
    protected MobileNumberMessage(Parcel in) {
        sequence = in.readInt();
        code = in.readInt();
        mobileNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence);
        dest.writeInt(code);
        dest.writeString(mobileNumber);
    }

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors among the fields.
        return 0;
    }

    @Override
    public String toString() {
        // Prints all three fields for logs. A null mobileNumber appears as "null".
        return "MobileNumberMessage{sequence=" + sequence + ", code=" + code + ", mobileNumber=" + mobileNumber + "}";
    }

    /**
     * The CREATOR rebuilds a MobileNumberMessage from a Parcel through the protected constructor.
     * newArray only sizes an array.
     */
    public static final Creator<MobileNumberMessage> CREATOR = new Creator<MobileNumberMessage>() {
        @Override
        public MobileNumberMessage createFromParcel(Parcel in) {
            return new MobileNumberMessage(in);
        }

        @Override
        public MobileNumberMessage[] newArray(int size) {
            return new MobileNumberMessage[size];
        }
    };
}
