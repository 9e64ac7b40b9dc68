// Stand-in for AdColony's AdColonyAdAvailabilityListener: hears a zone's ads come or go.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {

	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
