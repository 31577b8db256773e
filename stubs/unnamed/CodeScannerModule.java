package unnamed;

// Stand-in for the code scanner's optional module: MODULE is the module the scanner needs.
public final class CodeScannerModule {
    public static final OptionalModuleApi MODULE = new OptionalModuleApi(new Feature("barcode_ui"));
}
