package unnamed;

// Stand-in for ML Kit's code scanner options: the barcode formats to look for (256 = QR code).
public final class ScanBuffer {
    public static final int FORMAT_QR_CODE = 256;
    public final int formats;

    public ScanBuffer(int formats) {
        this.formats = formats;
    }
}
