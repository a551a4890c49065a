/*
 * Stand-in for the outside FLEXlm licence server client: names the licensed feature and version.
 */
package com.macrovision.flexlm;

public class FeatureSpecifier {
    private final String name;
    private final String version;

    public FeatureSpecifier(String name, String version) throws FlexlmException {
        if (name == null || name.length() == 0) {
            throw new FlexlmException(-5, 0, "No such feature exists");
        }
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
