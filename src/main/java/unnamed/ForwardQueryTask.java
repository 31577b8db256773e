package unnamed;

import com.norvovel.antivirus.FamilyFilterService;

import java.io.FileOutputStream;

/**
 * Sends an allowed DNS query to the rules' upstream servers and writes the answer back to the tunnel
 * in a frame to the asker. When no upstream answers, nothing is written (the asker asks again).
 */
public final class ForwardQueryTask implements Runnable {
    public final FamilyFilterService service;
    public final FamilyRules rules;
    public final UdpPacket datagram;
    public final DnsQuestion question;
    public final FileOutputStream out;

    public ForwardQueryTask(FamilyFilterService service, FamilyRules rules, UdpPacket datagram,
                            DnsQuestion question, FileOutputStream out) {
        this.service = service;
        this.rules = rules;
        this.datagram = datagram;
        this.question = question;
        this.out = out;
    }

    @Override
    public void run() {
        byte[] answer = service.forwardQuery(rules, datagram.payload);
        if (answer != null) {
            PacketTask.write(out, datagram.buildReply(answer));
        }
    }
}
