/*
 * Decodes a binary server reply into a ParseResult whose data object depends on the leading type
 * byte. The layout is a 1-byte type, a 4-byte checksum over all remaining bytes, then a
 * type-specific body. One ByteReader reads that body, so fields must be read exactly in sequence.
 * Type 1 yields a DeliveryInfo, 2 an OrderInfo, and 4 a ResponseMessage with an optional push or
 * URL payload; other types return the header only.
 */
package com.syvinex.sdk.offlinegame.util;

import com.syvinex.sdk.offlinegame.model.DeliveryInfo;
import com.syvinex.sdk.offlinegame.model.OrderInfo;
import com.syvinex.sdk.offlinegame.model.ParseResult;
import com.syvinex.sdk.offlinegame.model.PushBody;
import com.syvinex.sdk.offlinegame.model.ResponseMessage;
import com.syvinex.sdk.offlinegame.model.UrlPayload;

public class ResponseParser {

    public static ParseResult parse(byte[] data) throws Exception {
        ParseResult result = new ParseResult();
        try {
            ByteReader reader = new ByteReader(data, 0);
            byte type = reader.readByte();
            result.setType(type);
            int checksum = reader.readInt();
            result.setChecksum(checksum);
            // checksum covers everything after the 5-byte header
            int actual = Checksum.compute(data, 5, data.length - 5);
            // A 12-byte reply is checked over bytes 5 to 11, and a mismatch throws before any body
            // field is read.
            if (checksum != actual) {
                throw new Exception("checksum is error!");
            }
            switch (type) {
            case 1:
                DeliveryInfo delivery = new DeliveryInfo();
                delivery.setId(reader.readInt());
                // Masking reads the length byte as unsigned, 0 to 255: a byte of 0xC8 gives 200
                // rather than -56.
                int length = reader.readByte() & 0xff;
                String orderNo = reader.readString(length);
                delivery.setCode(orderNo);
                delivery.setTimestamp(reader.readInt());
                result.setData(delivery);
                break;
            case 2:
                OrderInfo order = new OrderInfo();
                // Type 2 body: a user type byte, then a length-prefixed order number, both used by
                // PayResponseHandler.
                order.setUserType(reader.readByte());
                length = reader.readByte() & 0xff;
                orderNo = reader.readString(length);
                order.setOrderNo(orderNo);
                result.setData(order);
                break;
            case 4:
                // Failures inside a type 4 body are logged and swallowed, so the result comes back
                // with the header but no data.
                try {
                    ResponseMessage notification = new ResponseMessage();
                    notification.setPushId(reader.readInt());
                    notification.setTimestamp(reader.readInt());
                    int len = reader.readByte() & 0xff;
                    byte[] bytes = reader.readBytes(len);
                    notification.setTitle(new String(bytes, "utf-8"));
                    len = reader.readByte() & 0xff;
                    bytes = reader.readBytes(len);
                    notification.setContent(new String(bytes, "utf-8"));
                    notification.setType(reader.readByte());
                    // Type 0 carries a PushBody and 1 a URL; other values leave the payload unset
                    // but still return the message.
                    switch (notification.getType()) {
                    case 0:
                        PushBody pushBody = new PushBody();
                        pushBody.setKind(reader.readByte());
                        pushBody.setId(reader.readInt());
                        len = reader.readByte() & 0xff;
                        bytes = reader.readBytes(len);
                        pushBody.setTitle(new String(bytes, "utf-8"));
                        len = reader.readByte() & 0xff;
                        String svalue = reader.readString(len);
                        pushBody.setSubtitle(svalue);
                        len = reader.readByte() & 0xff;
                        bytes = reader.readBytes(len);
                        pushBody.setIconUrl(new String(bytes, "utf-8"));
                        len = reader.readByte() & 0xff;
                        bytes = reader.readBytes(len);
                        pushBody.setSummary(new String(bytes, "utf-8"));
                        len = reader.readByte() & 0xff;
                        bytes = reader.readBytes(len);
                        pushBody.setContent(new String(bytes, "utf-8"));
                        len = reader.readByte() & 0xff;
                        svalue = reader.readString(len);
                        pushBody.setLink(svalue);
                        // Unlike the other fields, extra has a 4-byte length, so it can exceed 255
                        // bytes.
                        int extraLength = reader.readInt();
                        bytes = reader.readBytes(extraLength);
                        pushBody.setExtra(new String(bytes, "utf-8"));
                        len = reader.readByte() & 0xff;
                        svalue = reader.readString(len);
                        pushBody.setCategory(svalue);
                        pushBody.setTimestamp(reader.readInt());
                        // A count byte is followed by that many length-prefixed strings; a count
                        // of 0 leaves the item list empty.
                        len = reader.readByte() & 0xff;
                        for (int i = 0; i < len; i++) {
                            int itemLength = reader.readByte() & 0xff;
                            svalue = reader.readString(itemLength);
                            pushBody.getItems().add(svalue);
                        }
                        notification.setPayload(pushBody);
                        break;
                    case 1:
                        UrlPayload urlPayload = new UrlPayload();
                        len = reader.readByte() & 0xff;
                        svalue = reader.readString(len);
                        urlPayload.setUrl(svalue);
                        notification.setPayload(urlPayload);
                        break;
                    }
                    result.setData(notification);
                } catch (Exception e) {
                    ResourceUtil.log("parse get push data error: " 
                            + e.getMessage());
                }
            }
        } catch (Exception e) {
            // Every failure, including the checksum mismatch and a null data array, is rethrown as
            // a plain Exception whose message starts with the parse error prefix.
            throw new Exception("parse error: " + e.getMessage());
        }
        return result;
    }
}
