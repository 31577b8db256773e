package unnamed;

// Stand-in for the code scanner's optional module: a is the module the scanner needs.
public final class gh0 {
    public static final rv a = new rv(new yg("barcode_ui"));
}
