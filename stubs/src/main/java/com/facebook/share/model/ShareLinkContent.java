// Stand-in for the Facebook Android SDK's com.facebook.share.model.ShareLinkContent (only the
// builder members the app calls).
package com.facebook.share.model;

import android.net.Uri;

/**
 * A link to share, with its description and image, built by Builder.
 */
public final class ShareLinkContent {

	private final String contentDescription;
	private final Uri contentUrl;
	private final Uri imageUrl;

	private ShareLinkContent(Builder builder) {
		this.contentDescription = builder.contentDescription;
		this.contentUrl = builder.contentUrl;
		this.imageUrl = builder.imageUrl;
	}

	@Override
	public String toString() {
		return contentUrl + " (" + contentDescription + ", " + imageUrl + ")";
	}

	public static final class Builder {
		private String contentDescription;
		private Uri contentUrl;
		private Uri imageUrl;

		public Builder setContentDescription(String contentDescription) {
			this.contentDescription = contentDescription;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
