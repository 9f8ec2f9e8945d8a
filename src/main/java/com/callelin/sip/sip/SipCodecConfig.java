package com.callelin.sip.sip;

import com.callelin.sip.VippieApplication;
import com.callelin.sip.settings.SettingValue;
import com.callelin.sip.settings.SettingsStore;
import com.jalvatra.sip.Codec;
import com.jalvatra.sip.CodecManager;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.util.Logger;

public final class SipCodecConfig extends CodecManager {
	/**
	 * Each entry gives a name, a priority and a type. The type is 1 for the H264 and H263 entries
	 * and 0 for the rest. Some priorities repeat, such as 10 for both SILK/8000 and GSM/8000.
	 */
	private static final Codec codecs[] = { new Codec("G729", 14, 0), new Codec("G722/16000", 13, 0),
			new Codec("PCMU/8000", 12, 0), new Codec("PCMA/8000", 11, 0), new Codec("SILK/8000", 10, 0),
			new Codec("SILK/12000", 9, 0), new Codec("SILK/16000", 8, 0), new Codec("SILK/24000", 7, 0),
			new Codec("GSM/8000", 10, 0), new Codec("AMR/8000/1", 5, 0), new Codec("AMR-WB/16000/1", 4, 0),
			new Codec("speex/16000", 3, 0), new Codec("speex/8000", 2, 0), new Codec("iLBC/8000", 5, 0),
			new Codec("H264/116", 16, 1), new Codec("H264/117", 0, 1), new Codec("H263-1998/115", 4, 1),
			new Codec("H263/34", 2, 1) };

	protected SipCodecConfig() {
	}

	@Override
	public final void init(SipEngine engine) {
		super.init(engine);
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final Codec[] getCodecs() {
		return codecs;
	}

	/**
	 * Enables each codec whose settings entry is switched on.
	 */
	@Override
	public final void refreshCodecs() {
		SettingsStore settingsStore = VippieApplication.getSettings().getSettingsStore();
		for (Codec codec : codecs) {
			boolean enabled = false;
			if (!codec.isUnsupported()) {
				// The key replaces slashes and hyphens with underscores; for example,
				// AMR-WB/16000/1 is read from settings_key_AMR_WB_16000_1.
				SettingValue setting = settingsStore.get(("settings_key_" + codec.getName()).replace("/", "_")
						.replace("-", "_"));
				// A missing setting leaves the codec disabled, as does an unsupported codec.
				if (setting != null && setting.getBoolean())
					enabled = true;
			}
			codec.setEnabled(enabled);
		}
		// The base refresh runs only after every enabled flag has been set.
		super.refreshCodecs();
	}

	@Override
	public final void applyCodec(Codec codec) {
		try {
			Logger.debug(codec.getName() + " - priority: " + codec.getPriority() + " - type: " + codec.getType());
			SipManager.getInstance().setCodecPriority(codec.getName(), codec.getPriority(), codec.getType());
		} catch (Exception e) {
			// A failure is logged and swallowed, so applyCodec never throws.
			Logger.verbose(e);
		}
	}

}
