// Stand-in for Google Play services' common.api.Result: what an API call answers.
package com.google.android.gms.common.api;

public interface Result {

	Status getStatus();
}
