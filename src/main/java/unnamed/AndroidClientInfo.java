/*
 * Immutable value object holding twelve descriptive fields for an Android client: SDK version,
 * several device and build strings, locale, country, mobile network code and application build.
 * The three overridden methods all walk the same twelve fields in declaration order. equals
 * compares them one by one, hashCode folds their hashes into one int, and toString lists them as
 * name=value pairs. Two instances are equal, and hash alike, only when every field matches.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfo {
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * Identity is checked first as a shortcut. After that, all twelve fields must be equal, and
     * the chain stops at the first mismatch. Every field of this object is dereferenced, so the
     * fields are expected to be non-null.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClientInfo)) {
            return false;
        }
        AndroidClientInfo androidClientInfo = (AndroidClientInfo) obj;
        if (this.sdkVersion.equals(androidClientInfo.sdkVersion) && this.model.equals(androidClientInfo.model) && this.hardware.equals(androidClientInfo.hardware) && this.device.equals(androidClientInfo.device) && this.product.equals(androidClientInfo.product) && this.osBuild.equals(androidClientInfo.osBuild) && this.manufacturer.equals(androidClientInfo.manufacturer) && this.fingerprint.equals(androidClientInfo.fingerprint) && this.locale.equals(androidClientInfo.locale) && this.country.equals(androidClientInfo.country) && this.mccMnc.equals(androidClientInfo.mccMnc) && this.applicationBuild.equals(androidClientInfo.applicationBuild)) {
            return true;
        }
        return false;
    }

    /**
     * Field hashes are combined in declaration order, so the result depends on which field holds
     * which value. Swapping the model and device strings, for example, generally changes the hash
     * even though the same strings are present.
     */
    public final int hashCode() {
        int hashCode = this.sdkVersion.hashCode();
        int hashCode2 = this.model.hashCode();
        int hashCode3 = this.hardware.hashCode();
        int hashCode4 = this.device.hashCode();
        int hashCode5 = this.product.hashCode();
        int hashCode6 = this.osBuild.hashCode();
        int hashCode7 = this.manufacturer.hashCode();
        int hashCode8 = this.fingerprint.hashCode();
        int hashCode9 = this.locale.hashCode();
        int hashCode10 = this.country.hashCode();
        int hashCode11 = this.mccMnc.hashCode();
        // Start with h = sdkVersion hash ^ 1000003. Then for each later field, h = (h * 1000003) ^
        // fieldHash, ending with applicationBuild. Multiplication wraps in 32-bit int arithmetic,
        // so overflow is expected and harmless. Because equals compares the same fields, equal
        // objects always get equal hashes.
        return ((((((((((((((((((((((hashCode ^ 1000003) * 1000003) ^ hashCode2) * 1000003) ^ hashCode3) * 1000003) ^ hashCode4) * 1000003) ^ hashCode5) * 1000003) ^ hashCode6) * 1000003) ^ hashCode7) * 1000003) ^ hashCode8) * 1000003) ^ hashCode9) * 1000003) ^ hashCode10) * 1000003) ^ hashCode11) * 1000003) ^ this.applicationBuild.hashCode();
    }

    /**
     * Builds text like "AndroidClientInfo{sdkVersion=..., model=..., ..., applicationBuild=...}".
     * The last value and the closing brace are handed to BarStyleUtils.appendValue, whose return
     * value becomes the result.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("AndroidClientInfo{sdkVersion=");
        sb.append(this.sdkVersion);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", hardware=");
        sb.append(this.hardware);
        sb.append(", device=");
        sb.append(this.device);
        sb.append(", product=");
        sb.append(this.product);
        sb.append(", osBuild=");
        sb.append(this.osBuild);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", fingerprint=");
        sb.append(this.fingerprint);
        sb.append(", locale=");
        sb.append(this.locale);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", mccMnc=");
        sb.append(this.mccMnc);
        sb.append(", applicationBuild=");
        return BarStyleUtils.appendValue(sb, this.applicationBuild, "}");
    }
}
