/*
 * Holds a protobuf-micro text message with five string fields: text id, content, title,
 * description and ext info, numbered 1 through 5. Each field has a presence flag that its setter
 * sets and its clear method resets. writeTo and getSerializedSize emit or count only the flagged
 * fields, in field order. mergeFrom reads tagged strings from a stream until end of input and
 * routes each to its setter. The id and content are required by isInitialized, while the other
 * three are optional. The cached serialized size is shared among getSerializedSize, getCachedSize
 * and clear.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ObjText {
    public static final class Text extends MessageMicro {
        public static final int TEXTID_FIELD_NUMBER = 1;
        public static final int CONTENT_FIELD_NUMBER = 2;
        public static final int TITLE_FIELD_NUMBER = 3;
        public static final int DESCRIPTION_FIELD_NUMBER = 4;
        public static final int EXTINFO_FIELD_NUMBER = 5;
        private boolean hasTextId;
        private String textId_ = "";
        private boolean hasContent;
        private String content_ = "";
        private boolean hasTitle;
        private String title_ = "";
        private boolean hasDescription;
        private String description_ = "";
        private boolean hasExtInfo;
        private String extInfo_ = "";
        /**
         * -1 means the size is unknown. Only getSerializedSize fills it and only clear resets it,
         * so values set after a size query are not reflected until getSerializedSize is called
         * again.
         */
        private int cachedSize = -1;
        
        public final boolean hasTextId() {
            return hasTextId;
        }
        public String getTextId() {
            return textId_;
        }
        /**
         * Setting a field to the empty string still marks it present. It is then written as a tag
         * with zero length instead of being omitted.
         */
        public Text setTextId(String value) {
            hasTextId = true;
            textId_ = value;
            return this;
        }
        public Text clearTextId() {
            hasTextId = false;
            textId_ = "";
            return this;
        }
        
        public final boolean hasContent() {
            return hasContent;
        }
        public String getContent() {
            return content_;
        }
        public Text setContent(String value) {
            hasContent = true;
            content_ = value;
            return this;
        }
        public Text clearContent() {
            hasContent = false;
            content_ = "";
            return this;
        }
        
        public final boolean hasTitle() {
            return hasTitle;
        }
        public String getTitle() {
            return title_;
        }
        public Text setTitle(String value) {
            hasTitle = true;
            title_ = value;
            return this;
        }
        public Text clearTitle() {
            hasTitle = false;
            title_ = "";
            return this;
        }
        
        public final boolean hasDescription() {
            return hasDescription;
        }
        public String getDescription() {
            return description_;
        }
        public Text setDescription(String value) {
            hasDescription = true;
            description_ = value;
            return this;
        }
        public Text clearDescription() {
            hasDescription = false;
            description_ = "";
            return this;
        }
        
        public final boolean hasExtInfo() {
            return hasExtInfo;
        }
        public String getExtInfo() {
            return extInfo_;
        }
        public Text setExtInfo(String value) {
            hasExtInfo = true;
            extInfo_ = value;
            return this;
        }
        public Text clearExtInfo() {
            hasExtInfo = false;
            extInfo_ = "";
            return this;
        }
        
        /**
         * Clears all five fields and their flags and invalidates the cached size, leaving the same
         * state as a new Text.
         */
        public final Text clear() {
            clearTextId();
            clearContent();
            clearTitle();
            clearDescription();
            clearExtInfo();
            cachedSize = -1;
            return this;
        }
        
        /**
         * Requires both the text id and the content. A message with only a title and description
         * returns false. Serialization does not consult this check.
         */
        public final boolean isInitialized() {
            if (!hasTextId) {
                return false;
            }
            if (!hasContent) {
                return false;
            }
            return true;
        }
        
        /**
         * Every field uses the length-delimited string encoding, written in field order 1 to 5.
         * Unset fields contribute nothing, so a message with no fields set writes zero bytes.
         */
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            if (hasTextId()) {
                output.writeString(1, getTextId());
            }
            if (hasContent()) {
                output.writeString(2, getContent());
            }
            if (hasTitle()) {
                output.writeString(3, getTitle());
            }
            if (hasDescription()) {
                output.writeString(4, getDescription());
            }
            if (hasExtInfo()) {
                output.writeString(5, getExtInfo());
            }
        }
        
        /**
         * If no size has been computed since construction or clear, this falls through to
         * getSerializedSize, which stores the result it then returns.
         */
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }
        
        /**
         * Example: id "t1" (tag, length, 2 bytes = 4) plus content "hello" (tag, length, 5 bytes =
         * 7) gives 11. With title, description and ext info unset, 11 is returned and cached.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasTextId()) {
                size += CodedOutputStreamMicro.computeStringSize(1, getTextId());
            }
            if (hasContent()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getContent());
            }
            if (hasTitle()) {
                size += CodedOutputStreamMicro.computeStringSize(3, getTitle());
            }
            if (hasDescription()) {
                size += CodedOutputStreamMicro.computeStringSize(4, getDescription());
            }
            if (hasExtInfo()) {
                size += CodedOutputStreamMicro.computeStringSize(5, getExtInfo());
            }
            cachedSize = size;
            return size;
        }
        public Text mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                // Each tag is (field << 3) | 2 for a length-delimited string: 10, 18, 26, 34 and
                // 42 map to fields 1 to 5. A zero tag ends the input. A field seen twice keeps its
                // last value.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        setTextId(input.readString());
                        break;
                    }
                    case 18: {
                        setContent(input.readString());
                        break;
                    }
                    case 26: {
                        setTitle(input.readString());
                        break;
                    }
                    case 34: {
                        setDescription(input.readString());
                        break;
                    }
                    case 42: {
                        setExtInfo(input.readString());
                        break;
                    }
                    default: {
                        // Unknown tags are skipped by the base class so unrecognized fields do not
                        // abort parsing. A false return stops reading and hands back the message
                        // as filled so far.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        
        /**
         * Delegates the byte array to the inherited overload, which runs it through the
         * stream-based mergeFrom. The cast narrows its base-type result to Text.
         */
        public static Text parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Text) new Text().mergeFrom(data);
        }

        /**
         * A new Text is created for every call, so fields never leak between separate parses.
         */
        public static Text parseFrom(CodedInputStreamMicro input) throws IOException {
            return new Text().mergeFrom(input);
        }
    }
    
    /**
     * The private constructor keeps the outer class from being instantiated, since it only groups
     * the Text message.
     */
    private ObjText() {
    }
}
