/*
 * Holds the four privacy and protocol strings that MyProtocolViewModel copies out of Data and
 * publishes through LiveData. The getters and setters only store and return values, so any field
 * the server left out stays null and observers must handle that.
 */
package com.dorronor.shbstaff.model;

public class ProtocolModel {
    private String privacy_policy;

    public String getPrivacy_protocol() {
        return privacy_protocol;
    }

    public void setPrivacy_protocol(String privacy_protocol) {
        this.privacy_protocol = privacy_protocol;
    }

    public String getPrivacy_protocol_content() {
        return privacy_protocol_content;
    }

    public void setPrivacy_protocol_content(String privacy_protocol_content) {
        this.privacy_protocol_content = privacy_protocol_content;
    }

    private String privacy_protocol_content;
    private String privacy_protocol;
    private String protocol;

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
