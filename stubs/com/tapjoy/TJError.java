// Stand-in for Tapjoy's TJError: why a placement request failed.
package com.tapjoy;

public final class TJError {

	private TJError() {
	}
}
