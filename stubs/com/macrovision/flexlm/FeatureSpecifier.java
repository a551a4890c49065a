/*
 * Stand-in for the outside FLEXlm licence server client: the licensed feature and version a
 * licence is requested for; a feature without a name is refused.
 */
package com.macrovision.flexlm;

public class FeatureSpecifier {
    public FeatureSpecifier(String name, String version) throws FlexlmException {
        if (name == null || name.length() == 0) {
            throw new FlexlmException(-5, 0, "No such feature exists");
        }
    }
}
