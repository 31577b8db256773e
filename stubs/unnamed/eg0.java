package unnamed;

// Stand-in for Play services' module-install feature list: a is the feature that the module
// availability call needs.
public final class eg0 {
    public static final yg a = new yg("module_install");
}
