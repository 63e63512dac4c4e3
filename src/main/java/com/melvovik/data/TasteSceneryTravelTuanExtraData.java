/*
 * Declares no fields, so a serialized instance carries only its class identity.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TasteSceneryTravelTuanExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

}
