/*
 * Stand-in for Firebase's options (com.google.firebase.FirebaseOptions): the sender and
 * application ids GcmRegister builds.
 */
package com.google.firebase;

public final class FirebaseOptions {
	final String gcmSenderId;
	final String applicationId;

	FirebaseOptions(String gcmSenderId, String applicationId) {
		this.gcmSenderId = gcmSenderId;
		this.applicationId = applicationId;
	}

	public static final class Builder {
		private String gcmSenderId;
		private String applicationId;

		public Builder setGcmSenderId(String gcmSenderId) {
			this.gcmSenderId = gcmSenderId;
			return this;
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		/**
		 * A missing or empty application id passes in this stub, unlike Firebase, which throws.
		 */
		public FirebaseOptions build() {
			return new FirebaseOptions(gcmSenderId, applicationId);
		}
	}
}
