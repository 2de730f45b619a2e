/*
 * Holds the body of an IM message as seven repeated protobuf-micro fields: images, voices, files,
 * texts, URLs, generic data entries and raw extension byte strings. Each repeated field has its
 * own accessor group that starts from a shared immutable empty list and switches to a private
 * ArrayList on the first add. writeTo and getSerializedSize walk the lists in field-number order,
 * and getSerializedSize stores its result in cachedSize for getCachedSize. mergeFrom decodes tags
 * from a CodedInputStreamMicro and appends each decoded element to the matching list, so parsing
 * into a non-empty message adds to what is already there.
 */
package com.baidu.im.frame.pb;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ObjMsgContent {
    private ObjMsgContent() {
    }

    /**
     * Protobuf-micro message with no scalar fields. Every field is repeated and may appear any
     * number of times, including zero.
     */
    public static final class MsgContent extends MessageMicro {
        public static final int IMAGES_FIELD_NUMBER = 1;
        public static final int VOICES_FIELD_NUMBER = 2;
        public static final int FILES_FIELD_NUMBER = 3;
        public static final int TEXTS_FIELD_NUMBER = 4;
        public static final int URLS_FIELD_NUMBER = 5;
        public static final int DATAS_FIELD_NUMBER = 6;
        public static final int EXTCONTENT_FIELD_NUMBER = 7;
        /**
         * Each list starts as the shared immutable empty list, so no ArrayList is allocated until
         * an element is added.
         */
        private List<ObjImage.Image> images_ = Collections.emptyList();
        private List<ObjVoice.Voice> voices_ = Collections.emptyList();
        private List<ObjFile.File> files_ = Collections.emptyList();
        private List<ObjText.Text> texts_ = Collections.emptyList();
        private List<ObjUrl.URL> urls_ = Collections.emptyList();
        private List<ObjData.Data> datas_ = Collections.emptyList();
        private List<ByteStringMicro> extContent_ = Collections.emptyList();
        /**
         * A value of -1 means the size has not been computed yet, and getCachedSize treats any
         * negative value as a request to recompute.
         */
        private int cachedSize = -1;

        /**
         * Returns the stored list itself, not a copy. After the first add it is the backing
         * ArrayList, so changes made through it change the message.
         */
        public List<ObjImage.Image> getImagesList() {
            return this.images_;
        }

        public int getImagesCount() {
            return this.images_.size();
        }

        public ObjImage.Image getImages(int index) {
            return this.images_.get(index);
        }

        /**
         * Only replaces an element at an existing index. On a list that has never been added to,
         * any index fails because the list is the immutable empty one.
         */
        public MsgContent setImages(int index, ObjImage.Image value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.images_.set(index, value);
            return this;
        }

        /**
         * Null is rejected before the list is touched. The first add replaces the immutable empty
         * list with a fresh ArrayList so that add can succeed.
         */
        public MsgContent addImages(ObjImage.Image value) {
            if (value != null) {
                if (this.images_.isEmpty()) {
                    this.images_ = new ArrayList();
                }
                this.images_.add(value);
                return this;
            }
            throw new NullPointerException();
        }

        /**
         * Drops the reference to the current list rather than emptying it, so a list obtained
         * earlier from getImagesList keeps its elements.
         */
        public MsgContent clearImages() {
            this.images_ = Collections.emptyList();
            return this;
        }

        /**
         * The voice, file, text, URL and data groups below work exactly like the image group, each
         * on its own list.
         */
        public List<ObjVoice.Voice> getVoicesList() {
            return this.voices_;
        }

        public int getVoicesCount() {
            return this.voices_.size();
        }

        public ObjVoice.Voice getVoices(int index) {
            return this.voices_.get(index);
        }

        public MsgContent setVoices(int index, ObjVoice.Voice value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.voices_.set(index, value);
            return this;
        }

        public MsgContent addVoices(ObjVoice.Voice value) {
            if (value != null) {
                if (this.voices_.isEmpty()) {
                    this.voices_ = new ArrayList();
                }
                this.voices_.add(value);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgContent clearVoices() {
            this.voices_ = Collections.emptyList();
            return this;
        }

        public List<ObjFile.File> getFilesList() {
            return this.files_;
        }

        public int getFilesCount() {
            return this.files_.size();
        }

        public ObjFile.File getFiles(int index) {
            return this.files_.get(index);
        }

        public MsgContent setFiles(int index, ObjFile.File value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.files_.set(index, value);
            return this;
        }

        public MsgContent addFiles(ObjFile.File value) {
            if (value != null) {
                if (this.files_.isEmpty()) {
                    this.files_ = new ArrayList();
                }
                this.files_.add(value);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgContent clearFiles() {
            this.files_ = Collections.emptyList();
            return this;
        }

        public List<ObjText.Text> getTextsList() {
            return this.texts_;
        }

        public int getTextsCount() {
            return this.texts_.size();
        }

        public ObjText.Text getTexts(int index) {
            return this.texts_.get(index);
        }

        public MsgContent setTexts(int index, ObjText.Text value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.texts_.set(index, value);
            return this;
        }

        public MsgContent addTexts(ObjText.Text value) {
            if (value != null) {
                if (this.texts_.isEmpty()) {
                    this.texts_ = new ArrayList();
                }
                this.texts_.add(value);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgContent clearTexts() {
            this.texts_ = Collections.emptyList();
            return this;
        }

        public List<ObjUrl.URL> getUrlsList() {
            return this.urls_;
        }

        public int getUrlsCount() {
            return this.urls_.size();
        }

        public ObjUrl.URL getUrls(int index) {
            return this.urls_.get(index);
        }

        public MsgContent setUrls(int index, ObjUrl.URL value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.urls_.set(index, value);
            return this;
        }

        public MsgContent addUrls(ObjUrl.URL value) {
            if (value != null) {
                if (this.urls_.isEmpty()) {
                    this.urls_ = new ArrayList();
                }
                this.urls_.add(value);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgContent clearUrls() {
            this.urls_ = Collections.emptyList();
            return this;
        }

        public List<ObjData.Data> getDatasList() {
            return this.datas_;
        }

        public int getDatasCount() {
            return this.datas_.size();
        }

        public ObjData.Data getDatas(int index) {
            return this.datas_.get(index);
        }

        public MsgContent setDatas(int index, ObjData.Data value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.datas_.set(index, value);
            return this;
        }

        public MsgContent addDatas(ObjData.Data value) {
            if (value != null) {
                if (this.datas_.isEmpty()) {
                    this.datas_ = new ArrayList();
                }
                this.datas_.add(value);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgContent clearDatas() {
            this.datas_ = Collections.emptyList();
            return this;
        }

        /**
         * Extension content is kept as raw byte strings rather than nested messages, so
         * isInitialized has nothing to check for it.
         */
        public List<ByteStringMicro> getExtContentList() {
            return this.extContent_;
        }

        public int getExtContentCount() {
            return this.extContent_.size();
        }

        public ByteStringMicro getExtContent(int index) {
            return this.extContent_.get(index);
        }

        public MsgContent setExtContent(int index, ByteStringMicro value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.extContent_.set(index, value);
            return this;
        }

        public MsgContent addExtContent(ByteStringMicro value) {
            if (value != null) {
                if (this.extContent_.isEmpty()) {
                    this.extContent_ = new ArrayList();
                }
                this.extContent_.add(value);
                return this;
            }
            throw new NullPointerException();
        }

        public MsgContent clearExtContent() {
            this.extContent_ = Collections.emptyList();
            return this;
        }

        /**
         * Resets every list and forces the next getCachedSize call to recompute the size.
         */
        public final MsgContent clear() {
            clearImages();
            clearVoices();
            clearFiles();
            clearTexts();
            clearUrls();
            clearDatas();
            clearExtContent();
            this.cachedSize = -1;
            return this;
        }

        /**
         * True only when every nested message in the six message lists reports itself initialized.
         * It stops at the first one that does not, and a message with all lists empty is
         * initialized.
         */
        public final boolean isInitialized() {
            for (ObjImage.Image element : getImagesList()) {
                if (!element.isInitialized()) {
                    return false;
                }
            }
            for (ObjVoice.Voice element2 : getVoicesList()) {
                if (!element2.isInitialized()) {
                    return false;
                }
            }
            for (ObjFile.File element3 : getFilesList()) {
                if (!element3.isInitialized()) {
                    return false;
                }
            }
            for (ObjText.Text element4 : getTextsList()) {
                if (!element4.isInitialized()) {
                    return false;
                }
            }
            for (ObjUrl.URL element5 : getUrlsList()) {
                if (!element5.isInitialized()) {
                    return false;
                }
            }
            for (ObjData.Data element6 : getDatasList()) {
                if (!element6.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Emits every element under its field number in list order, grouping all images first,
         * then voices, and so on through field 7. The wire order therefore follows field number,
         * not insertion order across fields.
         */
        public void writeTo(CodedOutputStreamMicro output) throws IOException {
            for (ObjImage.Image element : getImagesList()) {
                output.writeMessage(1, element);
            }
            for (ObjVoice.Voice element2 : getVoicesList()) {
                output.writeMessage(2, element2);
            }
            for (ObjFile.File element3 : getFilesList()) {
                output.writeMessage(3, element3);
            }
            for (ObjText.Text element4 : getTextsList()) {
                output.writeMessage(4, element4);
            }
            for (ObjUrl.URL element5 : getUrlsList()) {
                output.writeMessage(5, element5);
            }
            for (ObjData.Data element6 : getDatasList()) {
                output.writeMessage(6, element6);
            }
            // Extension entries are written as length-delimited bytes under field 7 rather than as
            // nested messages.
            for (ByteStringMicro element7 : getExtContentList()) {
                output.writeBytes(7, element7);
            }
        }

        /**
         * Reuses the size from the last getSerializedSize or recomputes it when it is still
         * negative. Adds and sets do not reset it, so only clear or a new getSerializedSize call
         * refreshes a stale value.
         */
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                getSerializedSize();
            }
            return this.cachedSize;
        }

        /**
         * Sums the tagged encoded size of every nested message, then adds the bytes entries
         * separately, and stores the total in cachedSize.
         */
        public int getSerializedSize() {
            int size = 0;
            for (ObjImage.Image element : getImagesList()) {
                size += CodedOutputStreamMicro.computeMessageSize(1, element);
            }
            for (ObjVoice.Voice element2 : getVoicesList()) {
                size += CodedOutputStreamMicro.computeMessageSize(2, element2);
            }
            for (ObjFile.File element3 : getFilesList()) {
                size += CodedOutputStreamMicro.computeMessageSize(3, element3);
            }
            for (ObjText.Text element4 : getTextsList()) {
                size += CodedOutputStreamMicro.computeMessageSize(4, element4);
            }
            for (ObjUrl.URL element5 : getUrlsList()) {
                size += CodedOutputStreamMicro.computeMessageSize(5, element5);
            }
            for (ObjData.Data element6 : getDatasList()) {
                size += CodedOutputStreamMicro.computeMessageSize(6, element6);
            }
            // Counts only the length prefix plus payload of each bytes entry. The one-byte tag for
            // field 7 is added afterwards per entry.
            int dataSize = 0;
            for (ByteStringMicro element7 : getExtContentList()) {
                dataSize += CodedOutputStreamMicro.computeBytesSizeNoTag(element7);
            }
            // Tag 58 fits in one varint byte, hence one byte per entry. For example, two 3-byte
            // entries each give 1 length byte plus 3 bytes, so 4 each and 8 in total, plus 2 tag
            // bytes, which adds 10 to the message size.
            this.cachedSize = (size + dataSize) + (getExtContentList().size() * 1);
            return this.cachedSize;
        }

        /**
         * Reads tags until the input ends or an unrecognised field cannot be handled. Each nested
         * element is decoded into a new instance and appended, so existing list contents are kept.
         */
        public MsgContent mergeFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 marks the end of the input, and the message built so far is
                    // returned.
                    case 0:
                        return this;
                    // Each tag is the field number shifted left by 3 ORed with wire type 2
                    // (length-delimited). For field 1 that gives 1<<3|2 = 10, and fields 2 to 7
                    // give 18, 26, 34, 42, 50 and 58.
                    case 10:
                        ObjImage.Image subBuilder = new ObjImage.Image();
                        input.readMessage(subBuilder);
                        addImages(subBuilder);
                        break;
                    case 18:
                        ObjVoice.Voice subBuilder2 = new ObjVoice.Voice();
                        input.readMessage(subBuilder2);
                        addVoices(subBuilder2);
                        break;
                    case 26:
                        ObjFile.File subBuilder3 = new ObjFile.File();
                        input.readMessage(subBuilder3);
                        addFiles(subBuilder3);
                        break;
                    case 34:
                        ObjText.Text subBuilder4 = new ObjText.Text();
                        input.readMessage(subBuilder4);
                        addTexts(subBuilder4);
                        break;
                    case 42:
                        ObjUrl.URL subBuilder5 = new ObjUrl.URL();
                        input.readMessage(subBuilder5);
                        addUrls(subBuilder5);
                        break;
                    case 50:
                        ObjData.Data subBuilder6 = new ObjData.Data();
                        input.readMessage(subBuilder6);
                        addDatas(subBuilder6);
                        break;
                    // Field 7 is read as a plain byte string rather than a nested message.
                    case 58:
                        addExtContent(input.readBytes());
                        break;
                    // Other tags are passed to the inherited parseUnknownField. When it reports
                    // false, parsing stops and the partly filled message is returned.
                    default:
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * The byte-array mergeFrom is inherited and returns the base MessageMicro type, hence the
         * cast back to MsgContent.
         */
        public static MsgContent parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (MsgContent) new MsgContent().mergeFrom(data);
        }

        /**
         * Parses into a fresh instance, so nothing is appended to an existing message.
         */
        public static MsgContent parseFrom(CodedInputStreamMicro input) throws IOException {
            return new MsgContent().mergeFrom(input);
        }
    }
}
