// Stand-in for the Facebook SDK's share.model.AppInviteContent: what an app invite shares. The
// invite dialog never shows here, so the content keeps nothing.
package com.facebook.share.model;

public final class AppInviteContent {

	private AppInviteContent() {
	}

	public static final class Builder {

		public Builder setApplinkUrl(String applinkUrl) {
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent();
		}
	}
}
