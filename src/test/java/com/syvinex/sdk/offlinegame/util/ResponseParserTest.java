/*
 * Round-trips frames built by ResourceUtil.buildFrame through ResponseParser.parse. The first
 * argument selects the frame kind (1 delivery, 2 order, 4 push), the rest are its fields in order,
 * and getData gives the matching model. Also checks the checksum refusal and
 * OrderNoUtils.normalize.
 */
package com.syvinex.sdk.offlinegame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syvinex.sdk.offlinegame.model.OrderInfo;
import com.syvinex.sdk.offlinegame.model.PushBody;
import com.syvinex.sdk.offlinegame.model.ResponseMessage;
import com.syvinex.sdk.offlinegame.model.UrlPayload;

import java.util.Arrays;

import org.junit.Test;

public class ResponseParserTest {

    @Test
    public void parsesDeliveryAndOrderFrames() throws Exception {
        // The delivery's toString shows id 3, the code and timestamp 99 exactly as they were
        // built.
        assertEquals("{id: 3, code: 0000000000000007, timestamp: 99}",
                ResponseParser.parse(ResourceUtil.buildFrame(1, 3, "0000000000000007", 99)).getData().toString());
        OrderInfo order = (OrderInfo) ResponseParser.parse(ResourceUtil.buildFrame(2, (byte) 2, "42")).getData();
        assertEquals(2, order.getUserType());
        assertEquals("42", order.getOrderNo());
    }

    @Test
    public void parsesPushFramesWithABodyOrAUrl() throws Exception {
        ResponseMessage notice = (ResponseMessage) ResponseParser.parse(ResourceUtil.buildFrame(4, 101, 5, "标题", "内容",
                (byte) 0, (byte) 1, 501, "游戏", "sub", "http://x/i.png", "sum", "正文", "http://x/g.apk",
                "{}".getBytes(), "cat", 7, (byte) 2, "a", "b")).getData();
        assertEquals(101, notice.getPushId());
        assertEquals("内容", notice.getContent());
        PushBody body = (PushBody) notice.getPayload();
        assertEquals(501, body.getId());
        assertEquals("http://x/i.png", body.getIconUrl());
        assertEquals("http://x/g.apk", body.getLink());
        assertEquals(7, body.getTimestamp());
        assertEquals(Arrays.asList("a", "b"), body.getItems());

        // Fifty copies of one multi-byte character check that a long title comes back whole.
        String title = new String(new char[50]).replace("\0", "标");
        notice = (ResponseMessage) ResponseParser.parse(ResourceUtil.buildFrame(4, 102, 5, title, "c", (byte) 1, "http://x/e")).getData();
        // Type byte 1 makes the payload a UrlPayload, where type byte 0 in the frame above gave a
        // PushBody.
        assertEquals(1, notice.getType());
        assertEquals(title, notice.getTitle());
        assertEquals("http://x/e", ((UrlPayload) notice.getPayload()).getUrl());
    }

    @Test
    public void refusesAFrameWhoseChecksumDoesNotMatch() {
        byte[] frame = ResourceUtil.buildFrame(2, (byte) 0, "42");
        // Changing only the last byte must be caught, so the checksum covers it.
        frame[frame.length - 1]++;
        try {
            ResponseParser.parse(frame);
            fail();
        } catch (Exception e) {
            assertEquals("parse error: checksum is error!", e.getMessage());
        }
    }

    @Test
    public void orderNumberIsPaddedOrCutToSixteen() {
        assertEquals("0000000000000042", OrderNoUtils.normalize("42"));
        // Longer numbers keep their last sixteen characters: the 18 digits lose their leading 1
        // and 2.
        assertEquals("3456789012345678", OrderNoUtils.normalize("123456789012345678"));
    }
}
