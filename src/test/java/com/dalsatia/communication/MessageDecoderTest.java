/*
 * Feeds byte buffers to the MessageDecoder singleton as TCP reads and checks the listener events
 * it fires. Frames are built two ways: frame wraps encrypted JSON with CommandGen, and mesh puts a
 * mesh header before the text. The tests cut and join frames across reads to show that each frame
 * gives exactly one event, in order. They also check the verify timer and heartbeats arriving from
 * two threads at once.
 */
package com.dalsatia.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.generator.CommandGen;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.listener.HeartBeatListener;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.EncryptUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

import standin.AppTest;

/** The framing rules the TCP links rest on: what arrives on a link reaches the listeners whole. */
public class MessageDecoderTest extends AppTest {
    /**
     * Each listener call appends the device id and what arrived, so comparing lists checks both
     * the count and the order.
     */
    private final List<String> events = new ArrayList<>();
    private final EnwaveDevice device = new EnwaveDevice();

    @Before
    public void listen() {
        // Every event carries this id, because read passes this device with each buffer.
        device.setDeviceId("enwave5ccf7f0a1b09");
        MessageDecoder.getInstance().setStateListener(new DeviceStateListener() {
            @Override
            public void onStateChange(String deviceId, LampState state) {
                events.add(deviceId + " state3=" + state.getState3());
            }

            @Override
            public void onVersionGet(String deviceId, String version) {
                events.add(deviceId + " Ver=" + version);
            }
        });
        MessageDecoder.getInstance().setHeartBeatListener(new HeartBeatListener() {
            @Override
            public void onHeartBeatBack(String deviceId) {
                events.add(deviceId + " beat");
            }
        });
    }

    private static byte[] frame(String json) {
        return CommandGen.getInstance().getCompletePacket(EncryptUtil.pkcs5PaddingEncrypt(json).getBytes());
    }

    // as a lamp answers through a mesh root: 18 08, total length, two MACs, the payload
    private static byte[] mesh(String text) {
        byte[] payload = text.getBytes();
        // Bytes 2 and 3 hold the whole frame length, header included; the rest of the header
        // before the payload stays zero.
        byte[] out = new byte[payload.length + CommandGen.HEADER_LEN_MESH];
        out[0] = 0x18;
        out[1] = 0x08;
        System.arraycopy(DataUtil.int2bytesMesh(out.length), 0, out, 2, 2);
        System.arraycopy(payload, 0, out, CommandGen.HEADER_LEN_MESH, payload.length);
        return out;
    }

    private static byte[] join(byte[]... parts) {
        byte[] out = new byte[0];
        for (byte[] part : parts) {
            // Each part grows the array and is copied to its tail, so the parts keep their order.
            out = Arrays.copyOf(out, out.length + part.length);
            System.arraycopy(part, 0, out, out.length - part.length, part.length);
        }
        return out;
    }

    // one read of the link: the bytes in a receive buffer, as TCPConnection hands them on
    private void read(byte[] bytes, int from, int to) {
        // The buffer is always BUFFER_SIZE long, with zeros after the copied bytes, so only the
        // length argument tells the decoder how many bytes are real.
        byte[] buffer = new byte[TCPConnection.BUFFER_SIZE];
        System.arraycopy(bytes, from, buffer, 0, to - from);
        MessageDecoder.getInstance().decodeOrgMessage(buffer, to - from, device);
    }

    @Test
    public void framesDecodeWholeSplitAndJoined() {
        byte[] state = frame("{\"response\":6,\"data\":{\"state1\":1,\"state3\":42}}");
        read(state, 0, state.length);
        assertEquals(Arrays.asList("enwave5ccf7f0a1b09 state3=42"), events);

        events.clear();
        // Every cut point from 1 to length-1 sends the frame as two reads. Each pair must give one
        // event, so a 48-byte frame gives 47 identical events.
        for (int split = 1; split < state.length; split++) {
            read(state, 0, split);
            read(state, split, state.length);
        }
        assertEquals(state.length - 1, events.size());
        assertEquals(1, new java.util.HashSet<>(events).size());

        events.clear();
        byte[] joined = join(frame("{\"Ver\":\"2.1.0\"}"), state, frame("{\"response\":6,\"data\":{\"state3\":7}}"));
        // The last 20 bytes go in a second read, so a frame is cut and the decoder must carry its
        // start over; the events still come in frame order.
        read(joined, 0, joined.length - 20);
        read(joined, joined.length - 20, joined.length);
        assertEquals(Arrays.asList("enwave5ccf7f0a1b09 Ver=2.1.0", "enwave5ccf7f0a1b09 state3=42", "enwave5ccf7f0a1b09 state3=7"), events);
    }

    @Test
    public void meshFramesAndHeartbeats() {
        byte[] version = mesh(EncryptUtil.pkcs5PaddingEncrypt("{\"Ver\":\"3.0.1\"}"));
        read(version, 0, version.length);
        // A plain "e" payload, wrapped either way, is a heartbeat and fires onHeartBeatBack
        // without any decryption.
        byte[] beat = CommandGen.getInstance().getCompletePacket("e".getBytes());
        read(beat, 0, beat.length);
        byte[] meshBeat = mesh("e");
        read(meshBeat, 0, meshBeat.length);
        assertEquals(Arrays.asList("enwave5ccf7f0a1b09 Ver=3.0.1", "enwave5ccf7f0a1b09 beat", "enwave5ccf7f0a1b09 beat"), events);

        events.clear();
        // Two mesh frames in one read must both be decoded, in order.
        byte[] joined = join(mesh(EncryptUtil.pkcs5PaddingEncrypt("{\"response\":6,\"data\":{\"state3\":5}}")), version);
        read(joined, 0, joined.length);
        assertEquals(Arrays.asList("enwave5ccf7f0a1b09 state3=5", "enwave5ccf7f0a1b09 Ver=3.0.1"), events);
    }

    @Test
    public void meshFramesFillingAReadOrCutInTheNextHeader() {
        // The 180-character pad makes each frame large enough that the pair ends within the last
        // HEADER_LEN_MESH bytes of a full buffer, which the next assertion checks.
        String pad = new String(new char[180]).replace('\0', 'x');
        byte[] first = mesh(EncryptUtil.pkcs5PaddingEncrypt("{\"response\":6,\"data\":{\"state3\":1,\"pad\":\"" + pad + "\"}}"));
        byte[] joined = join(first, mesh(EncryptUtil.pkcs5PaddingEncrypt("{\"response\":6,\"data\":{\"state3\":2,\"pad\":\"" + pad + "\"}}")));
        // the second frame ends within the last header length of a full read
        assertTrue(joined.length > TCPConnection.BUFFER_SIZE - CommandGen.HEADER_LEN_MESH && joined.length <= TCPConnection.BUFFER_SIZE);
        List<String> expected = Arrays.asList("enwave5ccf7f0a1b09 state3=1", "enwave5ccf7f0a1b09 state3=2");
        read(joined, 0, joined.length);
        assertEquals(expected, events);
        // a read that ends in the second frame's header
        for (int cut = 2; cut <= CommandGen.HEADER_LEN_MESH; cut++) {
            events.clear();
            // The first read ends cut bytes into the second frame's header, from 2 up to the whole
            // header, so the decoder must hold a partial header until the next read.
            read(joined, 0, first.length + cut);
            read(joined, first.length + cut, joined.length);
            assertEquals(expected, events);
        }
    }

    @Test
    public void aRepeatedSetupAnswerLeavesOneVerifyTimer() throws Exception {
        // A response 1 answer that carries a device id leaves a Timer in the decoder's
        // requestTimer; reflection takes the timer made by the first answer.
        byte[] answer = frame("{\"response\":1,\"data\":{\"deviceId\":\"enwave5ccf7f0a1b09\"}}");
        read(answer, 0, answer.length);
        Field field = MessageDecoder.class.getDeclaredField("requestTimer");
        field.setAccessible(true);
        Timer first = (Timer) field.get(MessageDecoder.getInstance());
        read(answer, 0, answer.length);
        MessageDecoder.getInstance().stopVerifyRequest();
        // java.util.Timer throws IllegalStateException on schedule once it is cancelled, so this
        // passes only if the second answer or stopVerifyRequest cancelled the first timer.
        try {
            first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the first answer's timer still runs");
        } catch (IllegalStateException e) {
            // cancelled
        } finally {
            // Cancelling here ends the first timer's thread even when the test fails.
            first.cancel();
        }
    }

    @Test
    public void heartbeatsOfTwoLinksAtOnceAllArrive() throws Exception {
        final AtomicInteger beats = new AtomicInteger();
        MessageDecoder.getInstance().setHeartBeatListener(new HeartBeatListener() {
            @Override
            public void onHeartBeatBack(String deviceId) {
                beats.incrementAndGet();
            }
        });
        final byte[] beat = CommandGen.getInstance().getCompletePacket("e".getBytes());
        // Exceptions on the link threads would not fail the test by themselves, so they are
        // collected and checked after join.
        final List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread[] links = new Thread[2];
        for (int i = 0; i < links.length; i++) {
            // each link thread reads into its own buffer, as TCPConnection does
            links[i] = new Thread(() -> {
                try {
                    for (int n = 0; n < 5000; n++) {
                        read(beat, 0, beat.length);
                    }
                } catch (Throwable e) {
                    failures.add(e);
                }
            });
            links[i].start();
        }
        for (Thread link : links) {
            link.join();
        }
        assertEquals(Collections.emptyList(), failures);
        // Two threads each send 5000 heartbeats, and every one must reach the listener, hence the
        // AtomicInteger count.
        assertEquals(10000, beats.get());
    }
}
