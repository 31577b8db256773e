package unnamed;

import com.norvovel.antivirus.FamilyFilterService;

import java.io.FileOutputStream;

/**
 * Sends an allowed DNS query to the rules' upstream servers and writes the answer back to the tunnel
 * in a frame to the asker. When no upstream answers (or the answer is not for this query), the asker
 * gets SERVFAIL so it need not wait.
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
        byte[] query = datagram.payload;
        byte[] answer = service.forwardQuery(rules, query);
        if (answer == null || answer.length < 12 || answer[0] != query[0] || answer[1] != query[1]) {
            answer = PacketTask.reply(query, question, 2, new byte[0], 0);
        }
        PacketTask.write(out, datagram.buildReply(answer));
    }
}
