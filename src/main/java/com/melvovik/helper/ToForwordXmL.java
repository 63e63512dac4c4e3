/*
 * Holds three values and renders them, in a fixed order, as one flat extraData XML string with
 * category, dataId and other elements.
 */
package com.melvovik.helper;

public class ToForwordXmL {
    private String category;

    private String dataId;

    private String other;

    public ToForwordXmL(String category, String dataId, String other) {
        super();
        this.category = category;
        this.dataId = dataId;
        this.other = other;
    }

    public String toXML() {

        // Values are inserted verbatim, so a null field appears as the text null and markup
        // characters pass through unchanged.
        return "<extraData><category>" + category + "</category><dataId>"
                + dataId + "</dataId><other>" + other + "</other></extraData>";

    }
}
