package unnamed;

// Stand-in for Play services' ModuleAvailabilityResponse: whether the requested modules are
// usable, with the availability status code.
public final class tt {
    public final int availabilityStatus;
    public final boolean areModulesAvailable;

    public tt(int availabilityStatus, boolean areModulesAvailable) {
        this.availabilityStatus = availabilityStatus;
        this.areModulesAvailable = areModulesAvailable;
    }
}
