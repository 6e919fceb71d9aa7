// Stands in for a new lamp's SmartConfig (AirKiss) receiver: reads the lengths of the UDP packets sent to port 10000 and decodes the SSID and password they carry.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BiConsumer;

/**
 * Lengths below 0x80 are control fields: magic code (data length, CRC8 of the SSID) and prefix
 * (password length and its CRC8), four lengths each with the field in the high nibble; then
 * sequences: 0x80|CRC8 (7 bits) of index and block, 0x80|index, up to 4 data bytes as 0x100|byte.
 * The data is password, one random character, SSID. A pause of 2 s starts a new round.
 */
public class AirKissListener {
    private final DatagramSocket socket;
    private final BiConsumer<String, String> onNetwork;
    private final int[] window = new int[4];
    private final byte[] block = new byte[5];
    private byte[] data;
    private boolean[] received;
    private int ssidCrc;
    private int passwordLength;
    private int blockCrc;
    private int blockSize;
    private boolean done;

    public AirKissListener(String address, int port, BiConsumer<String, String> onNetwork) throws IOException {
        this.socket = StandIns.udp(address, port);
        this.onNetwork = onNetwork;
        reset();
    }

    public void start() {
        StandIns.thread("airkiss", this::run).start();
    }

    public void stop() {
        socket.close();
    }

    private void run() {
        byte[] buffer = new byte[2048];
        long last = 0;
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                if (System.currentTimeMillis() - last > 2000) {
                    reset();
                }
                last = System.currentTimeMillis();
                if (!done) {
                    take(packet.getLength());
                }
            }
        } catch (IOException e) {
            // socket closed
        }
    }

    private void reset() {
        Arrays.fill(window, 0);
        data = null;
        passwordLength = -1;
        blockCrc = -1;
        blockSize = -1;
        done = false;
    }

    private void take(int length) {
        if (length < 0x80) {
            System.arraycopy(window, 1, window, 0, 3);
            window[3] = length;
            blockCrc = blockSize = -1;
            int low = (window[2] & 0xF) << 4 | window[3] & 0xF;
            if (window[0] < 0x10 && window[1] >> 4 == 1 && window[2] >> 4 == 2 && window[3] >> 4 == 3) {
                int size = (window[0] == 8 ? 0 : window[0]) << 4 | window[1] & 0xF;
                if (data == null || data.length != size) {
                    data = new byte[size];
                    received = new boolean[(size + 3) / 4];
                }
                ssidCrc = low;
            } else if (window[0] >> 4 == 4 && window[1] >> 4 == 5 && window[2] >> 4 == 6 && window[3] >> 4 == 7) {
                int size = (window[0] & 0xF) << 4 | window[1] & 0xF;
                if (crc8(new byte[]{(byte) size}, 1) == low) {
                    passwordLength = size;
                }
            }
        } else if (length < 0x100) {
            if (blockCrc < 0 || blockSize >= 0) {
                blockCrc = length & 0x7F;
                blockSize = -1;
            } else if (data != null && (length & 0x7F) * 4 < data.length) {
                block[0] = (byte) (length & 0x7F);
                blockSize = 0;
            }
        } else if (blockSize >= 0) {
            int index = block[0];
            block[++blockSize] = (byte) length;
            if (blockSize == Math.min(4, data.length - index * 4)) {
                if ((crc8(block, blockSize + 1) & 0x7F) == blockCrc) {
                    System.arraycopy(block, 1, data, index * 4, blockSize);
                    received[index] = true;
                    complete();
                }
                blockCrc = blockSize = -1;
            }
        }
    }

    private void complete() {
        for (boolean r : received) {
            if (!r) {
                return;
            }
        }
        if (passwordLength >= 0 && passwordLength < data.length) {
            byte[] ssid = Arrays.copyOfRange(data, passwordLength + 1, data.length);
            if (crc8(ssid, ssid.length) == ssidCrc) {
                done = true;
                onNetwork.accept(new String(ssid, StandardCharsets.UTF_8), new String(data, 0, passwordLength, StandardCharsets.UTF_8));
            }
        }
    }

    // CRC-8/MAXIM (reflected polynomial 0x8C, initial value 0)
    private static int crc8(byte[] bytes, int count) {
        int crc = 0;
        for (int k = 0; k < count; k++) {
            crc ^= bytes[k] & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }
}
