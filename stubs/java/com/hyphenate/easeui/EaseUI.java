// Stand-in for EaseUI's entry point: initialises the chat client stand-in, keeps the settings
// provider and notifies (vibration, notification tone) as the provider allows.
package com.hyphenate.easeui;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final EaseNotifier notifier = new EaseNotifier();
    private Context context;
    private EaseSettingsProvider settingsProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public boolean init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        EMClient.getInstance().init(this.context, options);
        return true;
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public class EaseNotifier {
        public void vibrateAndPlayTone(EMMessage message) {
            // No default provider is set here, unlike EaseUI's init, so setSettingsProvider must
            // come before any alert; there is also no one-second throttle between alerts as in
            // EaseUI's notifier.
            EaseSettingsProvider p = settingsProvider;
            if (!p.isMsgNotifyAllowed(message)) {
                return;
            }
            if (p.isMsgVibrateAllowed(message)) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
            }
            if (p.isMsgSoundAllowed(message)) {
                Ringtone tone = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (tone != null) {
                    tone.play();
                }
            }
        }
    }
}
