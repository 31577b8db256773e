package unnamed;

// Stand-in for Play services' module-install feature list: MODULE_INSTALL is the feature that the module
// availability call needs.
public final class ModuleInstallFeatures {
    public static final Feature MODULE_INSTALL = new Feature("module_install");
}
