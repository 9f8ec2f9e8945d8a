/*
 * init stores the engine and at once applies every codec from getCodecs; refreshCodecs can apply
 * them again later, and release only drops the engine.
 */
package com.jalvatra.sip;

public abstract class CodecManager {

	private SipEngine engine;

	public void init(final SipEngine engine) {
		this.engine = engine;
		refreshCodecs();
	}

	public void release() {
		engine = null;
	}

	public abstract Codec[] getCodecs();

	public abstract void applyCodec(Codec codec);

	public void refreshCodecs() {
		for (final Codec codec : getCodecs()) {
			applyCodec(codec);
		}
	}

}
