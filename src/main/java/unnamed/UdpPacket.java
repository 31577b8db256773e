package unnamed;

/**
 * An IPv4/UDP datagram read from the tunnel: addresses (4 bytes each), ports and payload.
 * buildReply makes the frame going back to the sender.
 */
public final class UdpPacket {
    public final byte[] srcAddr;
    public final byte[] dstAddr;
    public final int srcPort;
    public final int dstPort;
    public final byte[] payload;

    public UdpPacket(byte[] srcAddr, byte[] dstAddr, int srcPort, int dstPort, byte[] payload) {
        this.srcAddr = srcAddr;
        this.dstAddr = dstAddr;
        this.srcPort = srcPort;
        this.dstPort = dstPort;
        this.payload = payload;
    }

    /**
     * An IPv4 frame (20-byte header, TTL 64, don't fragment) with a UDP datagram carrying data from
     * this datagram's destination back to its source; IPv4 header and UDP checksums filled in.
     */
    public byte[] buildReply(byte[] data) {
        int udpLength = 8 + data.length;
        int total = 20 + udpLength;
        byte[] frame = new byte[total];
        frame[0] = 0x45;
        frame[2] = (byte) (total >> 8);
        frame[3] = (byte) total;
        frame[6] = 0x40;
        frame[8] = 64;
        frame[9] = 17;
        System.arraycopy(dstAddr, 0, frame, 12, 4);
        System.arraycopy(srcAddr, 0, frame, 16, 4);
        int ipSum = checksum(0, frame, 0, 20);
        frame[10] = (byte) (ipSum >> 8);
        frame[11] = (byte) ipSum;

        frame[20] = (byte) (dstPort >> 8);
        frame[21] = (byte) dstPort;
        frame[22] = (byte) (srcPort >> 8);
        frame[23] = (byte) srcPort;
        frame[24] = (byte) (udpLength >> 8);
        frame[25] = (byte) udpLength;
        System.arraycopy(data, 0, frame, 28, data.length);
        // UDP checksum over the pseudo header (addresses, protocol, length) and the datagram.
        long pseudo = sum16(frame, 12, 8) + 17 + udpLength;
        int udpSum = checksum(pseudo, frame, 20, udpLength);
        if (udpSum == 0) {
            udpSum = 0xffff;
        }
        frame[26] = (byte) (udpSum >> 8);
        frame[27] = (byte) udpSum;
        return frame;
    }

    private static long sum16(byte[] b, int off, int len) {
        long sum = 0;
        for (int i = 0; i < len; i += 2) {
            int hi = b[off + i] & 0xff;
            int lo = i + 1 < len ? b[off + i + 1] & 0xff : 0;
            sum += hi << 8 | lo;
        }
        return sum;
    }

    /** The Internet checksum (ones' complement of the ones' complement sum) of b[off, off+len) plus start. */
    private static int checksum(long start, byte[] b, int off, int len) {
        long sum = start + sum16(b, off, len);
        while ((sum >> 16) != 0) {
            sum = (sum & 0xffff) + (sum >> 16);
        }
        return (int) (~sum & 0xffff);
    }
}
