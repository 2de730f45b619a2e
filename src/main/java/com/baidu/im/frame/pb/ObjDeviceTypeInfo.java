/*
 * Holds a device description as a protocol buffer micro message: one integer platform field that
 * isInitialized requires, and seven optional string fields, each with a presence flag beside its
 * value. Setters raise a field's flag, clear methods reset the value to its default and drop the
 * flag, and only flagged fields reach the wire. writeTo and getSerializedSize walk the fields in
 * number order 1 to 8, and the size pass stores its total in cachedSize for getCachedSize.
 * mergeFrom reads tags until the input ends and passes each known field through its setter, so a
 * parsed message holds the same state as one built by calling the setters.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

/**
 * Outer holder that only namespaces DeviceTypeInfo; the private constructor keeps it from being
 * instantiated.
 */
public final class ObjDeviceTypeInfo {
    private ObjDeviceTypeInfo() {
    }
    /**
     * Message type where platform is the one field isInitialized requires; every string field may
     * be absent without failing that check.
     */
    public static final class DeviceTypeInfo extends MessageMicro {
        public static final int PLATFORM_FIELD_NUMBER = 1;
        /**
         * Presence is tracked apart from platform_ because the value starts at 1 even when unset,
         * so the value alone cannot tell an explicit 1 from the default.
         */
        private boolean hasPlatform;
        /**
         * Value returned by getPlatform while hasPlatform is false; clearPlatform restores this 1,
         * not 0.
         */
        private int platform_ = 1;
        public boolean hasPlatform() {
            return hasPlatform;
        }

        public int getPlatform() {
            return platform_;
        }

        /**
         * Raises the flag even when value equals the default 1, so writeTo still emits the field.
         */
        public DeviceTypeInfo setPlatform(int value) {
            hasPlatform = true;
            platform_ = value;
            return this;
        }

        public DeviceTypeInfo clearPlatform() {
            hasPlatform = false;
            platform_ = 1;
            return this;
        }

        public static final int MODEL_FIELD_NUMBER = 2;
        private boolean hasModel;
        /**
         * Empty string is the unset default here and for the other string fields; hasModel, not
         * the value, decides whether the field is serialized.
         */
        private String model_ = "";
        public boolean hasModel() {
            return hasModel;
        }

        public String getModel() {
            return model_;
        }

        /**
         * Stores value as given and returns this, so calls chain, as in
         * setPlatform(2).setModel("x").
         */
        public DeviceTypeInfo setModel(String value) {
            hasModel = true;
            model_ = value;
            return this;
        }

        public DeviceTypeInfo clearModel() {
            hasModel = false;
            model_ = "";
            return this;
        }

        public static final int OS_FIELD_NUMBER = 3;
        private boolean hasOs;
        private String os_ = "";
        public boolean hasOs() {
            return hasOs;
        }

        public String getOs() {
            return os_;
        }

        public DeviceTypeInfo setOs(String value) {
            hasOs = true;
            os_ = value;
            return this;
        }

        public DeviceTypeInfo clearOs() {
            hasOs = false;
            os_ = "";
            return this;
        }

        public static final int NETWORK_FIELD_NUMBER = 4;
        private boolean hasNetwork;
        private String network_ = "";
        public boolean hasNetwork() {
            return hasNetwork;
        }

        public String getNetwork() {
            return network_;
        }

        public DeviceTypeInfo setNetwork(String value) {
            hasNetwork = true;
            network_ = value;
            return this;
        }

        public DeviceTypeInfo clearNetwork() {
            hasNetwork = false;
            network_ = "";
            return this;
        }

        public static final int SDDOUBLE_FIELD_NUMBER = 5;
        private boolean hasSdDouble;
        private String sdDouble_ = "";
        public boolean hasSdDouble() {
            return hasSdDouble;
        }

        public String getSdDouble() {
            return sdDouble_;
        }

        public DeviceTypeInfo setSdDouble(String value) {
            hasSdDouble = true;
            sdDouble_ = value;
            return this;
        }

        public DeviceTypeInfo clearSdDouble() {
            hasSdDouble = false;
            sdDouble_ = "";
            return this;
        }

        public static final int DISPLAY_FIELD_NUMBER = 6;
        private boolean hasDisplay;
        private String display_ = "";
        public boolean hasDisplay() {
            return hasDisplay;
        }

        public String getDisplay() {
            return display_;
        }

        public DeviceTypeInfo setDisplay(String value) {
            hasDisplay = true;
            display_ = value;
            return this;
        }

        public DeviceTypeInfo clearDisplay() {
            hasDisplay = false;
            display_ = "";
            return this;
        }

        public static final int MANU_FIELD_NUMBER = 7;
        private boolean hasManu;
        private String manu_ = "";
        public boolean hasManu() {
            return hasManu;
        }

        public String getManu() {
            return manu_;
        }

        public DeviceTypeInfo setManu(String value) {
            hasManu = true;
            manu_ = value;
            return this;
        }

        public DeviceTypeInfo clearManu() {
            hasManu = false;
            manu_ = "";
            return this;
        }

        public static final int SCREENSIZE_FIELD_NUMBER = 8;
        private boolean hasScreenSize;
        private String screenSize_ = "";
        public boolean hasScreenSize() {
            return hasScreenSize;
        }

        public String getScreenSize() {
            return screenSize_;
        }

        public DeviceTypeInfo setScreenSize(String value) {
            hasScreenSize = true;
            screenSize_ = value;
            return this;
        }

        public DeviceTypeInfo clearScreenSize() {
            hasScreenSize = false;
            screenSize_ = "";
            return this;
        }

        /**
         * Resets every field through its own clear method, then sets cachedSize to -1 so the next
         * getCachedSize recomputes for the empty message.
         */
        public final DeviceTypeInfo clear() {
            clearPlatform();
            clearModel();
            clearOs();
            clearNetwork();
            clearSdDouble();
            clearDisplay();
            clearManu();
            clearScreenSize();
            cachedSize = -1;
            return this;
        }

        /**
         * True as soon as platform is set, whatever the strings hold; a message built only with
         * setModel returns false.
         */
        public final boolean isInitialized() {
            if (!hasPlatform) return false;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStreamMicro output) throws java.io.IOException {
            // Fields go out in field-number order; each call writes the tag and then the value,
            // and absent fields add zero bytes.
            if (hasPlatform()) {
                output.writeInt32(1, getPlatform());
            }
            if (hasModel()) {
                output.writeString(2, getModel());
            }
            if (hasOs()) {
                output.writeString(3, getOs());
            }
            if (hasNetwork()) {
                output.writeString(4, getNetwork());
            }
            if (hasSdDouble()) {
                output.writeString(5, getSdDouble());
            }
            if (hasDisplay()) {
                output.writeString(6, getDisplay());
            }
            if (hasManu()) {
                output.writeString(7, getManu());
            }
            if (hasScreenSize()) {
                output.writeString(8, getScreenSize());
            }
        }

        /**
         * Last total computed by getSerializedSize; -1 means none computed yet, and only
         * getSerializedSize and clear change it.
         */
        private int cachedSize = -1;
        @Override
        public int getCachedSize() {
            // Computes a size only when none is cached; otherwise the stored value is returned as
            // is.
            if (cachedSize < 0) {
                // getSerializedSize sets cachedSize
                getSerializedSize();
            }
            return cachedSize;
        }

        @Override
        public int getSerializedSize() {
            // Example: platform 1 plus model "abc" gives 2 bytes for field 1 (tag byte, one varint
            // byte) plus 5 for field 2 (tag byte, length byte, three characters), 7 in total.
            int size = 0;
            if (hasPlatform()) {
                size += CodedOutputStreamMicro.computeInt32Size(1, getPlatform());
            }
            if (hasModel()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getModel());
            }
            if (hasOs()) {
                size += CodedOutputStreamMicro.computeStringSize(3, getOs());
            }
            if (hasNetwork()) {
                size += CodedOutputStreamMicro.computeStringSize(4, getNetwork());
            }
            if (hasSdDouble()) {
                size += CodedOutputStreamMicro.computeStringSize(5, getSdDouble());
            }
            if (hasDisplay()) {
                size += CodedOutputStreamMicro.computeStringSize(6, getDisplay());
            }
            if (hasManu()) {
                size += CodedOutputStreamMicro.computeStringSize(7, getManu());
            }
            if (hasScreenSize()) {
                size += CodedOutputStreamMicro.computeStringSize(8, getScreenSize());
            }
            cachedSize = size;
            return size;
        }

        @Override
        public DeviceTypeInfo mergeFrom(CodedInputStreamMicro input) throws java.io.IOException {
            // Loops until readTag returns 0, which marks the end of input; each known field goes
            // through its setter, so a field seen twice keeps its last value.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // Unrecognised tags are handed to parseUnknownField; a false return ends
                        // parsing and returns the message as built so far.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // A tag is the field number shifted left three bits plus the wire type: 8 is
                    // field 1 with type 0 (varint), 18 is field 2 with type 2 (length-delimited),
                    // and so on up to 66 for field 8.
                    case 8: {
                        setPlatform(input.readInt32());
                        break;
                    }
                    case 18: {
                        setModel(input.readString());
                        break;
                    }
                    case 26: {
                        setOs(input.readString());
                        break;
                    }
                    case 34: {
                        setNetwork(input.readString());
                        break;
                    }
                    case 42: {
                        setSdDouble(input.readString());
                        break;
                    }
                    case 50: {
                        setDisplay(input.readString());
                        break;
                    }
                    case 58: {
                        setManu(input.readString());
                        break;
                    }
                    case 66: {
                        setScreenSize(input.readString());
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a fresh message; the cast narrows the base-class return
         * of mergeFrom(byte[]). isInitialized is not called, so the result may lack platform.
         */
        public static DeviceTypeInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DeviceTypeInfo) new DeviceTypeInfo().mergeFrom(data);
        }

        /**
         * Fills a fresh message from the stream until its end tag, without an isInitialized check.
         */
        public static DeviceTypeInfo parseFrom(CodedInputStreamMicro input) throws java.io.IOException {
            return new DeviceTypeInfo().mergeFrom(input);
        }

    }

}
