package com.melsaro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

import app.events2.Packet;
import app.events2.PacketFormats;
import standin.StandInFrames;

/**
 * The frame rules both the client and the stand-in server rest on: optional fields
 * (enabled = false) decode when present and keep their defaults when absent; a frame without a
 * required field, of another command, or cut short decodes to nothing.
 */
public class PacketEncoderTest {

    @Test
    public void optionalFieldsDecodeWhenPresentAndKeepDefaultsWhenAbsent() {
        byte[] frame = PacketEncoder.encode(new Object[][]{
                {60, 0, 0},
                {130, "127.0.0.1", 2},
                {133, 18002, 1},
                {200, new int[]{1, 2}, 5},
        }, 1, 42);

        PacketFormats.LoginErrorEvent e = (PacketFormats.LoginErrorEvent)
                PacketEncoder.decode(frame, Packet.typeOf(1));

        assertEquals(0, e.status);
        assertEquals("127.0.0.1", e.host);
        assertEquals(18002, e.port);
        assertNull(e.loginToken);
        assertEquals(42, StandInFrames.readUid(frame));
        assertEquals(frame.length, ((frame[7] & 0xFF) << 8) | (frame[8] & 0xFF));
    }

    @Test
    public void framesMissingARequiredFieldOfAnotherCommandOrCutShortDecodeToNothing() {
        Packet.PacketType login = Packet.typeOf(1);
        byte[] noStatus = PacketEncoder.encode(new Object[][]{{130, "h", 2}}, 1, 0);
        byte[] otherCmd = PacketEncoder.encode(new Object[][]{{60, 0, 0}}, 2, 0);
        byte[] whole = PacketEncoder.encode(new Object[][]{{60, 0, 0}, {130, "host", 2}}, 1, 0);
        byte[] cut = Arrays.copyOf(whole, whole.length - 2);

        assertNull(PacketEncoder.decode(noStatus, login));
        assertNull(PacketEncoder.decode(otherCmd, login));
        assertNull(PacketEncoder.decode(cut, login));
        assertEquals("host", ((PacketFormats.LoginErrorEvent) PacketEncoder.decode(whole, login)).host);
    }
}
