/*
 * A binary protocol packet carried between the SDK's modules and its connection under the Bundle
 * key "protocol": longExtra is the packet's id (request id or sequence), type and action its
 * command, body the payload and tag the module it belongs to.
 */
package protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolPacket implements Parcelable {
    public long longExtra;
    public int type;
    public int action;
    public byte[] body;
    public String tag;

    public ProtocolPacket() {
    }

    protected ProtocolPacket(Parcel in) {
        longExtra = in.readLong();
        type = in.readInt();
        action = in.readInt();
        body = in.createByteArray();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(longExtra);
        dest.writeInt(type);
        dest.writeInt(action);
        dest.writeByteArray(body);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProtocolPacket> CREATOR = new Creator<ProtocolPacket>() {
        @Override
        public ProtocolPacket createFromParcel(Parcel in) {
            return new ProtocolPacket(in);
        }

        @Override
        public ProtocolPacket[] newArray(int size) {
            return new ProtocolPacket[size];
        }
    };
}
