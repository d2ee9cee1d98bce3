/*
 * Declares no methods, so implementing it, as PlayerConnection and RateAppHelper do, adds only the
 * type.
 */
package com.pelvavel.onlineradiolatest.loader;

public interface Marker {
}
