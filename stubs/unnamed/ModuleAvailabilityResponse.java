package unnamed;

// Stand-in for Play services' ModuleAvailabilityResponse: whether the requested modules are
// usable, with the availability status code.
public final class ModuleAvailabilityResponse {
    public final boolean areModulesAvailable;

    public ModuleAvailabilityResponse(int availabilityStatus, boolean areModulesAvailable) {
        this.areModulesAvailable = areModulesAvailable;
    }
}
