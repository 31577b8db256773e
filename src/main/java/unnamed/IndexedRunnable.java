package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.norvovel.antivirus.FamilyFilterService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Thread bodies. kind 15: the DNS filter's tunnel reader: reads each frame from the tunnel and hands
 * it to the filter with the tunnel's output, until the filter stops or the tunnel closes.
 */
public final class IndexedRunnable implements Runnable {
    public final FamilyFilterService service;
    public final int kind;
    public final ParcelFileDescriptor tunnel;

    public IndexedRunnable(FamilyFilterService service, int kind, ParcelFileDescriptor tunnel) {
        this.service = service;
        this.kind = kind;
        this.tunnel = tunnel;
    }

    @Override
    public void run() {
        if (kind != 15) {
            throw new IllegalStateException("IndexedRunnable kind " + kind);
        }
        FileInputStream in = new FileInputStream(tunnel.getFileDescriptor());
        FileOutputStream out = new FileOutputStream(tunnel.getFileDescriptor());
        byte[] buffer = new byte[32767];
        try {
            while (!service.stopping && !Thread.currentThread().isInterrupted()) {
                int length = in.read(buffer);
                if (length < 0) {
                    break;
                }
                if (length == 0) {
                    continue;
                }
                try {
                    service.handlePacket(Arrays.copyOf(buffer, length), out);
                } catch (RuntimeException e) {
                    // One bad frame must not end the filter.
                    Log.w("FamilyFilter", "Frame dropped", e);
                }
            }
        } catch (Exception e) {
            if (!service.stopping) {
                Log.w("FamilyFilter", "Tunnel read ended", e);
            }
        }
    }
}
