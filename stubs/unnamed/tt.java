package unnamed;

// Stand-in for Play services' ModuleAvailabilityResponse: whether the requested modules are
// usable, with the availability status code.
public final class tt {
    public final boolean areModulesAvailable;

    public tt(int availabilityStatus, boolean areModulesAvailable) {
        this.areModulesAvailable = areModulesAvailable;
    }
}
